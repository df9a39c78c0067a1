/*
 * Shows an about screen whose buttons check for an app update, open the user agreement and privacy
 * pages, and open a phone dialog once call permission is held. The update check first tests the
 * network. It then runs its request on CommonThreadPool and shows either the update dialog or a
 * toast, depending on the result. The phone dialog is reached in one of two ways: from the click
 * itself when permission is already granted, or from onRequestPermissionsResult after the user
 * grants it. Both paths share the single phoneDialog field.
 */
package com.dravitro.record.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.AppData;
import com.dravitro.record.commmon.bean.UpDateResult;
import com.dravitro.record.commmon.http.SystemHttpManager;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.dialog.AboutPhoneDialog;
import com.dravitro.record.ui.dialog.UpDataAppActivityDialog;
import com.dravitro.record.ui.view.webview.PublicWebView;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.header)
    View header;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Starts this screen from any context; the intent carries no extras.
     */
    public static void actionAboutActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData(Bundle mSavedInstance) {
        tv_title.setText("关于第一赛道");
        initImmersionBar(header);
    }

    /**
     * Nothing is sent while offline: the toast appears and the progress dialog is never shown, so
     * there is nothing to hide.
     */
    private void checkUpData() {
        if (!SportUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(R.string.hjl_cloud_check_netword);
            return;
        }
        showProgress("","正在加载...");
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                UpDateResult result = SystemHttpManager.getInstance().checkUpdate();
                if (result != null && result.isSuccess()){
                    AppData data = result.getData();
                    // A successful reply with no data, or with getIsUpgrade equal to 0, counts as
                    // up to date; any nonzero value, for example 1, opens the update dialog with
                    // that data.
                    if (data != null && result.getData().getIsUpgrade() != 0){
                        hideProgress();
                        UpDataAppActivityDialog.actionUpdataApp(AboutActivity.this,data);
                    }else{
                        hideProgress();
                        ToastUtils.showShort("已经是最新版本了");
                    }
                } else {
                    // No answer, or a refused one: the loading dialog closes with a message.
                    hideProgress();
                    ToastUtils.showShort(result == null ? "网络错误，请重试" : result.getMsg());
                }
            }
        });

    }

    @OnClick({R.id.re_back, R.id.protocol,R.id.privacy,R.id.phoneBg,R.id.check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.check:
                checkUpData();
                break;
            case R.id.re_back:
               finish();
                break;
            case R.id.protocol:
                // The app version is appended as the v query parameter, so each app version
                // requests its own page address.
                PublicWebView.actionWebView(this,"https://www.runway.example/agreement.html?v="+ SportApp.version,"用户协议");
                break;
            case R.id.privacy:
                PublicWebView.actionWebView(this,"https://www.runway.example/privacy.html?v="+ SportApp.version,"隐私政策");
                break;
            case R.id.phoneBg:
                // When permission is missing, this call only starts the request and returns false,
                // so the dialog opens later in onRequestPermissionsResult instead.
                if (checkReadPermission(Manifest.permission.CALL_PHONE, REQUEST_CALL_PERMISSION)) {
                    // The dialog is built once and reused; the isShowing test stops a second tap
                    // from showing it again.
                    if (phoneDialog == null){
                        phoneDialog = new AboutPhoneDialog(this);
                    }
                    if (!phoneDialog.isShowing()){
                        phoneDialog.show();
                    }
                }
                break;
        }
    }


    /**
     * 检查权限，如果没有权限，进行请求权限
     */
    public boolean checkReadPermission(String permission,int requestCode) {
        int flag = ContextCompat.checkSelfPermission(this,permission);
        if (flag != PackageManager.PERMISSION_GRANTED) {
            // 没有权限，进行申请
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    requestCode);
            // False means a system request is now pending under requestCode; its outcome arrives
            // in onRequestPermissionsResult.
            return false;
        } else {
            return true;
        }
    }
    /**
     * Request code passed by the phone click and matched in onRequestPermissionsResult; any other
     * code is ignored there.
     */
    public static final int REQUEST_CALL_PERMISSION = 10111;

    /**
     * Created lazily by whichever path first needs it and then kept for the activity's life.
     */
    AboutPhoneDialog phoneDialog;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CALL_PERMISSION:
                // Only the first result is read, because the request asked for a single
                // permission. The length check keeps the index in range; an empty (cancelled)
                // answer counts as refused.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.showShort("请允许拨号权限后再试");
                } else {
                    if (phoneDialog == null){
                        phoneDialog = new AboutPhoneDialog(this);
                    }
                    if (!phoneDialog.isShowing()){
                        phoneDialog.show();
                    }
                }
                break;
        }


    }
}
