/*
 * Shows up to five emergency contacts for running, fetched from the server, plus a QR code used to
 * bind new contacts to the stored user. initData collects the five rows into contactLays in
 * display order, starts the fetch and draws the QR code when a user id exists. The fetch runs on a
 * pooled thread, stores the result in list and hands drawing to setUI on the UI thread. Each row's
 * delete button removes its contact on the server and, on success, from list, then setUI redraws.
 * list is the state shared by the fetch and the delete callbacks.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.SosResult;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.http.SystemHttpManager;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.GlideImagSetUtil;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.commmon.utils.UIHelper;
import com.dravitro.record.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 跑步SOS活动
 */
public class RunSosActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.contactLay)
    LinearLayout contactLay;
    @BindView(R.id.contactLay1)
    LinearLayout contactLay1;
    @BindView(R.id.contactLay2)
    LinearLayout contactLay2;
    @BindView(R.id.contactLay3)
    LinearLayout contactLay3;
    @BindView(R.id.contactLay4)
    LinearLayout contactLay4;
    @BindView(R.id.code)
    ImageView code;
    @BindView(R.id.codeLay)
    View codeLay;
    /**
     * Rows in on-screen order; row i shows entry i of list.
     */
    private List<LinearLayout> contactLays = new ArrayList<>();
    /**
     * Replaced by each successful fetch and shrunk by deletions.
     */
    private List<SosResult.DataBean> list;

    public static void actionRunSosActivity(Context context){
        Intent intent = new Intent(context, RunSosActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        tv_title.setText("跑步SOS");
        contactLays.add(contactLay);
        contactLays.add(contactLay1);
        contactLays.add(contactLay2);
        contactLays.add(contactLay3);
        contactLays.add(contactLay4);
        getSosData();
        // A stored id of 0 is treated as no user. Only a non-zero id gets a bind code carrying
        // that id.
        int userid = (int) sp.getParam("userid", 0);
        if(userid!=0){
            codeLay.setVisibility(View.VISIBLE);
            String url = "https://api.runner-app.example/app/h5/sos/bind?uuid="+userid;
            createQRcodeImage(url);
        }else {
            codeLay.setVisibility(View.GONE);
        }

    }

    private void getSosData() {
        // 1.检查网络
        if (!SportUtils.isNetworkConnected(this)) {
            // With no network the fetch is skipped, so the rows keep their layout defaults.
            ToastUtils.showShort(R.string.hjl_cloud_check_netword);
            return;
        }
        showProgress("","正在加载...");
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The request blocks this pool thread, not the UI thread. The progress dialog is
                // hidden whatever the outcome.
                SosResult sos = SystemHttpManager.getInstance().getSos();
                hideProgress();
                if(sos!=null){
                    if(sos.isSuccess()){
                        // A successful reply with no data ends here silently, leaving list and the
                        // rows unchanged.
                        if(sos.getData()==null)return;
                        list = sos.getData();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The result may arrive after the user has left the screen, so the
                                // rows are drawn only while the activity is still live.
                                if(!isFinishing()){
                                    setUI();
                                }
                            }
                        });
                    }else {
                        ToastUtils.showShort("获取失败");
                    }
                }else {
                    ToastUtils.showShort("暂无数据");
                }

            }
        });
    }

    /**
     * Redraws every row from list. Entry i fills row i with its nickname and round avatar and arms
     * that row's delete button; rows past the end get a blank name and the default picture. With
     * three contacts, rows 0 to 2 are filled and rows 3 and 4 are cleared.
     */
    private void setUI() {
        int size = list.size();
        if(size>0){
            for (int i = 0; i < size; i++) {
                LinearLayout deleteLay = contactLays.get(i);
                // Row children are read by position: 1 is the avatar, 2 the name and 3 the delete
                // button, so the row layout must keep that order.
                ImageView contactImg = (ImageView) deleteLay.getChildAt(1);
                TextView contacTv = (TextView) deleteLay.getChildAt(2);
                ImageView delete = (ImageView) deleteLay.getChildAt(3);
                contacTv.setText(list.get(i).getNickname());
                GlideImagSetUtil.loadCicleCenterCrop(list.get(i).getAvatar(),contactImg);
                // The index is copied into an effectively final local so the listener can capture
                // the row it belongs to.
                int finalI = i;
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 该位置已无联系人
                        if(list.size()<=finalI)return;
                        showProgress("","正在加载...");
                        // The entry is taken before the request, so the success handler removes
                        // this exact object. Cleared rows keep their old listener, which is why an
                        // index past the end of list returns early above.
                        SosResult.DataBean dataBean = list.get(finalI);
                        SystemHttpManager.getInstance().delSos(dataBean.getId(), new ReponseListener() {
                            @Override
                            public void onSuccess() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        // Removal is by object, not by index. If the entry is
                                        // already gone, remove changes nothing and setUI just
                                        // redraws.
                                        if(list.size()==0)return;
                                        list.remove(dataBean);
                                        setUI();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(int code, String errorMsg) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        // The server's error text is shown as is, and list stays
                                        // unchanged.
                                        ToastUtils.showShort(errorMsg);
                                    }
                                });
                            }
                        });
                    }
                });
            }
            // 清空多余的位置
            for (int i = size; i < contactLays.size(); i++) {
                LinearLayout deleteLay = contactLays.get(i);
                ((TextView) deleteLay.getChildAt(2)).setText("");
                ((ImageView) deleteLay.getChildAt(1)).setImageResource(R.drawable.detault_user_img);
            }
        }else {
            // With no contacts every row is reset. Their old delete listeners stay attached, but
            // the size guard stops each of them.
            for (int i = 0; i < contactLays.size(); i++) {
                LinearLayout deleteLay = contactLays.get(i);
                ImageView contactImg = (ImageView) deleteLay.getChildAt(1);
                TextView contacTv = (TextView) deleteLay.getChildAt(2);
                ImageView delete = (ImageView) deleteLay.getChildAt(3);
                contacTv.setText("");
                contactImg.setImageResource(R.drawable.detault_user_img);
            }
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_run_sos;
    }


    public void createQRcodeImage(String url){
        // The code is drawn 103 dp square, converted to pixels for this screen.
        int codeWidth = UIHelper.dip2px(103);
        int codeHeight = UIHelper.dip2px(103);
        // A null or empty address leaves the image view as it was.
        if (url == null || "".equals(url) || url.length() < 1) {
            return;
        }
        Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, codeWidth, codeHeight, hst);
            // Pixels are stored row by row: column x of row y sits at y * width + x. With a width
            // of 300, column 5 of row 2 is index 605.
            int[] pixels = new int[codeWidth * codeHeight];
            for (int y = 0; y < codeHeight; y++) {
                for (int x = 0; x < codeWidth; x++) {
                    // Set modules become opaque black and all others opaque white.
                    if (matrix.get(x, y)) {
                        pixels[y * codeWidth + x] = 0xff000000;
                    }else{
                        pixels[y * codeWidth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(codeWidth, codeHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, codeWidth, 0, 0, codeWidth, codeHeight);
            code.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the trace is printed and the image view keeps its previous
            // content.
            e.printStackTrace();
        }
    }


}
