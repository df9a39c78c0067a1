/*
 * Shows one finished run, loaded from the local Realm store by user id and run id: stats in text
 * views, and the track on an AMap map as speed-coloured polylines with start, end and
 * per-kilometre markers plus an arrow walked along the path. If no track points are stored
 * locally, they are fetched on a pool thread, handed to mHandler, stored, and then drawn. When
 * opened with the screenshot flag, the map is captured after a short delay, written as a PNG,
 * uploaded, and the result record is then uploaded with the returned image URL, or an empty one if
 * any step fails. The share dialog either composes the map and bottom layout over a background
 * image and shares it as a picture, or fetches the user's teams and then a team ranking and shares
 * it as text. Results of background requests come back as mHandler messages, which are handled on
 * the main thread.
 */
package com.dravitro.record.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.MineRunResult;
import com.dravitro.record.commmon.bean.RunData;
import com.dravitro.record.commmon.bean.RunDataResult;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.bean.TeamRankResult;
import com.dravitro.record.commmon.bean.UpLoadShotResult;
import com.dravitro.record.commmon.http.ReponseListener;
import com.dravitro.record.commmon.http.RunHttpManager;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.DoubleUtil;
import com.dravitro.record.commmon.utils.FileUtils;
import com.dravitro.record.commmon.utils.LogUtils;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.record.RecordUtils;
import com.dravitro.record.share.WeChatShareUtil;
import com.dravitro.record.share.shareImpl.DataImpl;
import com.dravitro.record.share.view.ShareDialog;
import com.dravitro.record.share.view.ShareItemLayout;
import com.dravitro.record.share.view.ShareItemView;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.dialog.RunTeamDialog;
import com.dravitro.record.ui.manager.ShotScreenManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SportResultActivity extends BaseActivity {
    /**
     * Intent extra keys; StartActivity writes the first two and initData reads them back.
     */
    private static String SPORT_RECORD = "Sport_Record";
    private static String SCREEN_SHOT = "screen_shot";
    private static String EXTRADATA = "extraData";
    @BindView(R.id.mapView)
    MapView mapView;

    private AMap aMap;
    @BindView(R.id.mapLay)
    RelativeLayout mapLay;
    private Marker mOriginStartMarker;
    private Marker mOriginEndMarker;
    private List<LatLng> mOriginLatLngList;
    private Marker mMoveMarker;
    /**
     * Loaded in setupRecord; stays null when no record matches this user and run, in which case
     * stats are not filled and sharing is refused.
     */
    SportRecord sportMotionRecord;
    @BindView(R.id.tvUser)
    TextView tvUser;
    @BindView(R.id.user_photo)
    ImageView user_photo;
    @BindView(R.id.calorie)
    TextView tvCalorie;
    @BindView(R.id.tvMileage)
    TextView tvMileage;
    @BindView(R.id.cm_passtime)
    TextView cm_passtime;
    @BindView(R.id.tvAveSpeed)
    TextView tvAveSpeed;
    @BindView(R.id.tvPace)
    TextView tvPace;
    @BindView(R.id.tvStep)
    TextView tvStep;
    @BindView(R.id.tvStepSpeed)
    TextView tvStepSpeed;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.share_img)
    ImageView share_img;
    @BindView(R.id.title)
    LinearLayout titleLay;
    @BindView(R.id.bottom)
    LinearLayout bottomLay;
    @BindView(R.id.tv_title)
    TextView tv_title;
    ShareDialog shareDialog;
    private WeChatShareUtil weChatShareUtil;
    /**
     * Formats kilometres with two decimals, e.g. 5.234 becomes "5.23".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Formats calories with no decimals using DecimalFormat's default half-even rounding, e.g.
     * 312.5 becomes "312" and 313.5 becomes "314".
     */
    private DecimalFormat intFormat = new DecimalFormat("#");
    /**
     * The `what` codes below are posted by background tasks and handled in mHandler, each code by
     * exactly one case.
     */
    private static final int PATH_DETAIL = 300;
    private static final int MINE_TEAM_SUCCESS = 400;
    private static final int MINE_TEAM_FAIL = 500;
    private static final int TEAM_RANK_SUCCESS = 600;
    private static final int TEAM_RANK_FAIL = 700;
    private static final int UPLOADSCREEN_SUCCESS = 100;
    private static final int UPLOADSCREEN_FAIL = 200;
    private DataManager dataManager = null;
    /**
     * Id of the run being shown; 0 when the intent carries no id.
     */
    Long runid;
    /**
     * When true, upDataUI starts the screenshot-and-upload chain once the stats are shown.
     */
    boolean saveSreenShot = false;

    /**
     * Entry point for other screens: passes the run id and whether the result should be captured
     * and uploaded.
     */
    public static void StartActivity(Activity context, long recordid, boolean saveSreenShot) {
        Intent inte = new Intent();
        inte.putExtra(SPORT_RECORD, recordid);
        inte.putExtra(SCREEN_SHOT, saveSreenShot);
        inte.setClass(context, SportResultActivity.class);
        context.startActivity(inte);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // MapView needs the activity lifecycle forwarded to it; onCreate comes first, and
        // onResume, onPause, onSaveInstanceState and onDestroy below keep the rest in step.
        mapView.onCreate(savedInstanceState);
        tv_title.setText("户外跑");
        tvPace.setText("0\'00\"");
        share_img.setBackground(getResources().getDrawable(R.drawable.share_selector));
        share_img.setVisibility(View.VISIBLE);
        dataManager = new DataManager(new RealmHelper());
        weChatShareUtil = WeChatShareUtil.getInstance(this);
        // Both extras are read before setupRecord, which uses runid for the lookups and
        // saveSreenShot to decide on the upload.
        runid = getIntent().getLongExtra(SPORT_RECORD, 0);
        saveSreenShot = getIntent().getBooleanExtra(SCREEN_SHOT, false);
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The map is configured before setupRecord, because setupRecord may draw the trace at
        // once.
        setUpMap();
        setUserInfo();
        setupRecord();
    }

    private void setUserInfo() {
        // Reads a stored JSON profile string; getString throws when a key is missing, so a partial
        // profile leaves both views unchanged.
        String s = (String) sp.getParam("WXResponse", "");
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONObject jsonObject = new JSONObject(s);
                String nickname = jsonObject.getString("nickname");
                String headimgurl = jsonObject.getString("headimgurl");
                tvUser.setText(nickname);
                // Loads the avatar with the app context, so the request is not tied to this
                // activity, and crops it to a circle.
                Glide.with(SportApp.app).load(headimgurl).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(user_photo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存截屏
     */
    private void saveRecord() {
        // On a successful write, the local file path is saved on the record first, and then the
        // file goes to upload. If the file cannot be written, the result goes out without an image.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            // Only the two-argument callback is used here.
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int i) {
                // Timestamp with one-second resolution used to name the PNG file.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");// 设置日期格式
                FileOutputStream fos = null;
                try {
                    String fileName = "sport_" + df.format(new Date()) + ".png";// new Date()为获取当前系统时间
                    // Directory under external storage; mkdirs below also creates any missing
                    // parent folders.
                    String filePath = Environment.getExternalStorageDirectory() + "/Android/data/com.dravitro.record/mapScreen/";
                    File file = new File(filePath);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File takePhotoFile = new File(file.getAbsolutePath(), fileName);
                    fos = new FileOutputStream(takePhotoFile);
                    // PNG is lossless, so the quality argument is ignored; result is false when
                    // the bitmap could not be encoded.
                    boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 10, fos);
                    try {
                        fos.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Only a fully encoded file is recorded on the run and uploaded; otherwise the
                    // failure code still leads to the result upload with no image.
                    if (result) {
                        String fileUrl = filePath + fileName;
                        dataManager.updateSportRecord(sportMotionRecord, fileUrl);
                        File localFile = FileUtils.getFile(fileUrl);
                        upLoadScreenShot(localFile);
                    } else
                        mHandler.sendEmptyMessage(UPLOADSCREEN_FAIL);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(UPLOADSCREEN_FAIL);
                }
            }
        });
    }

    /**
     * Final step of the upload chain, reached from both UPLOADSCREEN cases: stores the image URL
     * (empty on failure) on the record, serialises the track with toString, and sends record,
     * track and URL together. Both callbacks end the progress shown in upDataUI.
     */
    private void upLoadScreenShot(String url) {
        dataManager.updateSportRecordFileUrl(sportMotionRecord, url);
        String list = dataManager.queryRunList(runid).toString();
        RunHttpManager.getInstance().uploadResult(sportMotionRecord, list, url, new ReponseListener() {
            @Override
            public void onSuccess() {
                hideProgress();
                ToastUtils.showShort("上传成功");
            }

            @Override
            public void onFailure(int statusCode, String error_msg) {
                hideProgress();
                ToastUtils.showShort(error_msg);
            }
        });
    }


    /**
     * 上传截屏
     */
    private void upLoadScreenShot(final File file) {
        // Without a network the chain stops here: progress is hidden and neither the image nor the
        // result record is sent.
        if (!SportUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(R.string.hjl_cloud_check_netword);
            hideProgress();
            return;
        }
        // Encoding and the upload run off the main thread; the outcome returns only as a message
        // to mHandler.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // 转换成base64
                    String base64File = SportUtils.encodeFileToBase64Binary(file);
                    //  上传截屏
                    UpLoadShotResult result = RunHttpManager.getInstance().uploadScreenShot(base64File);
                    // A null result counts as failure, the same as a non-success response.
                    if (null == result) {
                        mHandler.sendEmptyMessage(UPLOADSCREEN_FAIL);
                        return;
                    }
                    if (result.isSuccess()) {
                        // The server's image URL travels in Message.obj to the
                        // UPLOADSCREEN_SUCCESS case.
                        String imgurl = result.getData().getImg();
                        Message mes = new Message();
                        mes.obj = imgurl;
                        mes.what = UPLOADSCREEN_SUCCESS;
                        mHandler.sendMessage(mes);
                    } else {
                        mHandler.sendEmptyMessage(UPLOADSCREEN_FAIL);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(UPLOADSCREEN_FAIL);
                }
            }
        });
    }


    private void setupRecord() {
        // User id from preferences, 0 when unset; the record lookup is keyed by both user and run.
        int userid = (int) sp.getParam("userid", 0);
        sportMotionRecord = dataManager.queryRecordBySportId(userid, runid);
        List<RunData> runs = dataManager.queryRunList(runid);
        // Points are fetched remotely only when none are stored locally for this run.
        if (runs == null || runs.size() == 0) {
            showProgress("", "同步数据中...");
            if (!SportUtils.isNetworkConnected(this)) {
                ToastUtils.showShort(R.string.hjl_cloud_check_netword);
                hideProgress();
            } else {
                // The request runs on a pool thread; on success the point list is posted as
                // PATH_DETAIL, where it is stored and drawn.
                CommonThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                    RunDataResult resultDetail = RunHttpManager.getInstance().getRunResult(runid+"");
                        if (resultDetail != null && resultDetail.isSuccess()) {
                            Message message = new Message();
                            message.obj = resultDetail.getData();
                            message.what = PATH_DETAIL;
                            mHandler.sendMessage(message);
                        } else {
                            ToastUtils.showShort("获取轨迹失败，请重试");
                        }
                        hideProgress();
                    }
                });
            }
        }
        // Runs even while the fetch is pending: with an empty local list the stats are still
        // filled, and addOriginTrace returns early, so the trace appears later from the
        // PATH_DETAIL case. Any exception is logged and the screen is left as far as it got.
        try {
            if (sportMotionRecord != null) {
                upDataUI(runs);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "获取运动数据失败" + e);
        }
    }

    private void upDataUI(List<RunData> run) {
        // Stored distance is in metres; e.g. 5234 m becomes 5.234 km.
        double distance = sportMotionRecord.getDistance() / 1000.0;
        Long usetime = sportMotionRecord.getUsetime();
        Double calorie = sportMotionRecord.getCalorie();
        Double pace = sportMotionRecord.getAveragepace();
        int stepcount = sportMotionRecord.getStepcount();
        int stepfrequency = sportMotionRecord.getStepfrequency();
        long starttime = sportMotionRecord.getStarttime();
        tvMileage.setText(decimalFormat.format(distance) + "");
        cm_passtime.setText(RecordUtils.formatseconds(usetime));
        tvCalorie.setText(intFormat.format(calorie) + "");
        tvPace.setText(SportUtils.formatPace(pace) + "");
        tvStep.setText(stepcount + "");
        tvStepSpeed.setText(stepfrequency + "");
        // Formats the start time as month/day and hour:minute; SimpleDateFormat accepts the long
        // value as epoch milliseconds.
        Format format = new SimpleDateFormat("MM/dd  HH:mm");
        String time = format.format(starttime);
        tvTime.setText(time);
        // Average speed in km/h: dividing usetime by 3600 turns seconds into hours, e.g. 5.234 km
        // over 1800 s is 5.234 divided by 0.5, about 10.47, before DoubleUtil applies its own
        // rounding.
        double speed = DoubleUtil.divide(distance, (double) usetime / 3600);
        tvAveSpeed.setText(speed + "");
        addOriginTrace(run);
        // The capture is posted on the app handler 500 ms later, after the trace calls above have
        // been issued to the map, so it runs on that handler's thread rather than inline.
        if (saveSreenShot) {
            showProgress("", "上传中...");
            SportApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveRecord();
                }
            }, 500);
        }
    }


    /**
     * Created on the main thread when the activity is constructed, so every case runs there and
     * may touch views and the map.
     */
    private final Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case PATH_DETAIL:
                    List<RunData> data = (List<RunData>) msg.obj;
                    // One batch: single inserts take their ids from the clock, and points stored
                    // within the same millisecond would replace each other.
                    dataManager.insertRunRecord(data);
                    // The list is stored before this check, so an empty server reply only shows
                    // the notice and draws nothing.
                    if (data.size() == 0) {
                        ToastUtils.showShort("暂无路线记录");
                        return;
                    }
                    addOriginTrace(data);
                    break;
                case MINE_TEAM_SUCCESS:
                    // A screen left while the request ran opens no dialog.
                    if (isFinishing() || isDestroyed()) break;
                    List<MineRunResult.DataBean> teams = (List<MineRunResult.DataBean>) msg.obj;
                    showTeamDialog(teams);
                    break;
                // Failure cases carry the text to show in Message.obj: either a fixed message or
                // the server's message.
                case MINE_TEAM_FAIL:
                    ToastUtils.showShort((String) msg.obj);
                    break;
                case TEAM_RANK_SUCCESS:
                    List<TeamRankResult.DataBean> runRank = (List<TeamRankResult.DataBean>) msg.obj;
                    buildTeamShareContent(runRank);
                    break;
                case TEAM_RANK_FAIL:
                    ToastUtils.showShort((String) msg.obj);
                    break;
                // Both upload outcomes end in the result upload; failure passes an empty image
                // URL.
                case UPLOADSCREEN_SUCCESS:
                    String imgurl = (String) msg.obj;
                    upLoadScreenShot(imgurl);
                    break;
                case UPLOADSCREEN_FAIL:
                    upLoadScreenShot("");
                    break;
            }
        }
    };


    /**
     * Back closes the screen; share needs a loaded record, since the shared content is built from
     * its data.
     */
    @OnClick({R.id.re_back, R.id.share_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.re_back:
                finish();
                break;
            case R.id.share_img:
                if (sportMotionRecord != null) {
                    shareRunData();
                } else {
                    ToastUtils.showShort("获取运动数据失败!");
                }
                break;
        }
    }


    @Override
    public void initListener() {

    }


    /**
     * Turns off the my-location layer and hides its circle with transparent stroke and fill, and
     * removes the location, scale, zoom and compass controls, so the map shows only the drawn
     * trace.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        //设置默认缩放按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        //设置默认指南针是否显示
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.setMyLocationEnabled(false);
    }


    /**
     * Draws the whole trace once; an empty list returns before any marker, camera move or
     * animation, which is how the pending-fetch case in setupRecord waits for PATH_DETAIL.
     */
    private void addOriginTrace(List<RunData> runDataList) {
        if (runDataList.size() == 0) {
            return;
        }
        // sortRunData splits the points into groups keyed by Integer; each group becomes its own
        // polyline, so separate groups are never joined by a line.
        Map<Integer, ArrayList> mapData = RecordUtils.sortRunData(runDataList);
        List<LatLng> latlist = new ArrayList<>();
        for (Map.Entry<Integer, ArrayList> entry : mapData.entrySet()) {
            List<RunData> groupRunData = entry.getValue();
            List<LatLng> latLngList = new ArrayList<>();
            List<Integer> colorList = new ArrayList<>();
            for (RunData location : groupRunData) {
                double latitude = location.getLatitude();//纬度
                double longitude = location.getLongitude();//经度
                float speed = location.getSpeed();
                LatLng latLng = new LatLng(latitude, longitude);
                latLngList.add(latLng);
                // Per-point colour by speed: below 2.5 red, from 2.5 up to 3.5 orange, 3.5 and
                // above the third colour; e.g. speed 3.0 gives orange. With gradient on, colours
                // blend between neighbouring points.
                if (speed < 2.5) {
                    colorList.add(getResources().getColor(R.color.text_color_red));
                } else if (speed < 3.5 && speed >= 2.5) {
                    colorList.add(getResources().getColor(R.color.orange));
                } else {
                    colorList.add(getResources().getColor(R.color.yfbda02));
                }
                LogUtils.i("jank", speed + "");
            }
            // All groups are concatenated in map iteration order, and this combined list drives
            // the markers, camera bounds, arrow walk and kilometre markers.
            latlist.addAll(latLngList);
            PolylineOptions options = new PolylineOptions();
            options.colorValues(colorList);
            options.width(15);
            options.useGradient(true);
            options.addAll(latLngList);
            aMap.addPolyline(options);
        }

        mOriginLatLngList = latlist;

        if (mOriginLatLngList.size() > 0) {
            mOriginStartMarker = aMap.addMarker(new MarkerOptions().
                    position(mOriginLatLngList.get(0))
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.start))
            );
            mOriginEndMarker = aMap.addMarker(new MarkerOptions().
                    position(mOriginLatLngList.get(mOriginLatLngList.size() - 1))
                    .anchor(0.5f, 0.5f)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.end))
            );
        }

        // Flat marker with its icon centred on the point, so the arrow lies on the map and turns
        // with setRotateAngle.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.setFlat(true);
        markerOptions.anchor(0.5f, 0.5f);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_loc));
        // getAngle(0) needs a second point, so the arrow of a single point is not turned.
        markerOptions.position(mOriginLatLngList.get(0));
        mMoveMarker = aMap.addMarker(markerOptions);
        if (mOriginLatLngList.size() > 1)
            mMoveMarker.setRotateAngle((float) getAngle(0));
        try {
            // Fits all points with 300 px padding; a failure is logged and the camera stays where
            // it was.
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(), 300));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The arrow walk starts on its own thread, then the kilometre markers are added on this
        // thread.
        moveLooper();
        drawMilePoint();
    }

    /**
     * 绘制公里数
     */
    private void drawMilePoint() {
        // Sums straight-line distances between consecutive points; each time the sum reaches 1000
        // m, a numbered marker goes at the start point of that segment and the sum resets to 0,
        // dropping the overshoot. E.g. 990 m then a 30 m segment gives 1020, marker 1 at that
        // segment's start, and the next kilometre counts from zero.
        int kmIndex = 0;
        double mileDistance = 0;
        // With fewer than two points the loop body never runs and no marker is added.
        for (int i = 0; i < mOriginLatLngList.size() - 1; i++) {
            LatLng fromLatLng = mOriginLatLngList.get(i);
            LatLng toLatLng = mOriginLatLngList.get(i + 1);
            double lineDistance = AMapUtils.calculateLineDistance(fromLatLng, toLatLng);
            mileDistance += lineDistance;
            if (mileDistance >= 1000) {
                kmIndex++;
                Bitmap bitmap = getBitmap(kmIndex);
                aMap.addMarker(new MarkerOptions().
                        position(fromLatLng)
                        .anchor(0.5f, 0.5f)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                );
                mileDistance = 0;
            }
        }
    }

    /**
     * Renders the kilometre number into the marker layout and returns it as a bitmap for the
     * marker icon.
     */
    private Bitmap getBitmap(int mileIndex) {
        View view = LayoutInflater.from(this).inflate(R.layout.mile_point_layout, null);
        TextView et = view.findViewById(R.id.mile_index);
        et.setText(mileIndex + "");
        return convertViewToBitmap(view);
    }

    /**
     * Measures with UNSPECIFIED so the view takes its natural size, lays it out at that size, and
     * returns the drawing cache as the bitmap.
     */
    public static Bitmap convertViewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * Angle of the segment from startIndex to the next point; there must be a next point, or it
     * throws.
     */
    private double getAngle(int startIndex) {
        if ((startIndex + 1) >= mOriginLatLngList.size()) {
            throw new RuntimeException("index out of bonds");
        }
        LatLng startPoint = mOriginLatLngList.get(startIndex);
        LatLng endPoint = mOriginLatLngList.get(startIndex + 1);
        return getAngle(startPoint, endPoint);
    }

    /**
     * Heading from the latitude-over-longitude slope: equal longitudes give 0 going north and 180
     * going south. Otherwise atan of the slope in degrees minus 90, plus 180 when the latitude
     * change and the slope have opposite signs. E.g. from (0,0) to latitude 1, longitude 1: slope
     * 1, 45 minus 90 is -45; to latitude -1, longitude -1: 45 plus 180 minus 90 is 135; due east:
     * slope 0 gives -90.
     */
    private double getAngle(LatLng fromPoint, LatLng toPoint) {
        double slope = getSlope(fromPoint, toPoint);
        if (slope == Double.MAX_VALUE) {
            if (toPoint.latitude > fromPoint.latitude) {
                return 0;
            } else {
                return 180;
            }
        }
        float deltAngle = 0;
        if ((toPoint.latitude - fromPoint.latitude) * slope < 0) {
            deltAngle = 180;
        }
        double radio = Math.atan(slope);
        return 180 * (radio / Math.PI) + deltAngle - 90;
    }

    /**
     * Intercept b of the line latitude = slope * longitude + b through the point; used to get
     * longitude back from latitude during the walk.
     */
    private double getInterception(double slope, LatLng point) {

        return point.latitude - slope * point.longitude;
    }

    /**
     * Double.MAX_VALUE is the marker for a north–south segment, where the slope is undefined;
     * every caller checks for it before using the value in arithmetic.
     */
    private double getSlope(LatLng fromPoint, LatLng toPoint) {
        if (toPoint.longitude == fromPoint.longitude) {
            return Double.MAX_VALUE;
        }
        return ((toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude));

    }

    /**
     * Step size on the stepped axis: for horizontal or vertical segments the whole DISTANCE;
     * otherwise the latitude part of a DISTANCE-long step along the line, e.g. slope 1 gives
     * 0.0001 / sqrt(2), about 0.0000707.
     */
    private double getMoveDistance(double slope) {
        if (slope == Double.MAX_VALUE || slope == 0) {
            return DISTANCE;
        }
        return Math.abs((DISTANCE * slope) / Math.sqrt(1 + slope * slope));
    }

    /**
     * Arrow step in degrees and the pause in ms between steps, so the arrow moves about 0.0001
     * degree every 10 ms.
     */
    private static final double DISTANCE = 0.0001;
    private static final int TIME_INTERVAL = 10;

    /**
     * Horizontal segments step along longitude and all others along latitude; true when the start
     * value on that axis is larger, so stepping must go down.
     */
    private boolean isReverse(LatLng startPoint, LatLng endPoint, double slope) {
        boolean isReverse;
        if (slope == 0) {
            isReverse = (startPoint.longitude > endPoint.longitude);
        } else {
            isReverse = (startPoint.latitude > endPoint.latitude);
        }
        return isReverse;
    }


    /**
     * Start value on the stepped axis: longitude for a horizontal segment, latitude otherwise,
     * matching isReverse and getEnd.
     */
    private double getStart(LatLng startPoint, double slope) {
        double start = 0;
        if (slope == 0) {
            start = startPoint.longitude;
        } else {
            start = startPoint.latitude;
        }
        return start;
    }

    /**
     * End value on the same axis getStart uses, compared with the running value to stop the walk
     * on a segment.
     */
    private double getEnd(LatLng endPoint, double slope) {
        double end = 0;
        if (slope == 0) {
            end = endPoint.longitude;
        } else {
            end = endPoint.latitude;
        }
        return end;
    }

    /**
     * Walks the arrow along the trace once on a new thread, pausing TIME_INTERVAL ms per step.
     * When i reaches the start index of the last segment, the marker is removed and the flag
     * cleared, so the outer while runs only once.
     */
    public void moveLooper() {

        new Thread() {

            public void run() {
                // A single point has no segment to walk.
                boolean moveFlag = mOriginLatLngList.size() > 1;
                while (moveFlag) {
                    for (int i = 0; i < mOriginLatLngList.size() - 1; i++) {
                        if (i == mOriginLatLngList.size() - 2) {
                            mMoveMarker.remove();
                            moveFlag = false;
                            break;
                        }
                        final LatLng startPoint = mOriginLatLngList.get(i);
                        final LatLng endPoint = mOriginLatLngList.get(i + 1);
                        // Each segment starts by snapping the arrow to its first point and turning
                        // it to that segment's heading.
                        mMoveMarker.setPosition(startPoint);
                        mMoveMarker.setRotateAngle((float) getAngle(startPoint, endPoint));

                        double slope = getSlope(startPoint, endPoint);

                        boolean isReverse = isReverse(startPoint, endPoint, slope);
                        // Positive when stepping down, because the loop subtracts it; negative
                        // otherwise, so the value grows toward the end.
                        double moveDistance = isReverse ? getMoveDistance(slope) : -1 * getMoveDistance(slope);
                        double intercept = getInterception(slope, startPoint);

                        for (double j = getStart(startPoint, slope); ; j = j - moveDistance) {
                            // Keeps stepping while the value is still on the start side of the
                            // end: above it when reversed, at or below it otherwise.
                            if ((isReverse) == (j > getEnd(endPoint, slope))) {
                                LatLng next = null;
                                if (slope == 0) {
                                    next = new LatLng(startPoint.latitude, j);
                                } else if (slope == Double.MAX_VALUE) {
                                    next = new LatLng(j, startPoint.longitude);
                                } else {
                                    // Sloped segment: latitude is the stepped value and longitude
                                    // comes from the line equation, (lat - b) / slope.
                                    next = new LatLng(j, (j - intercept) / slope);
                                }
                                mMoveMarker.setPosition(next);
                            } else {
                                break;
                            }
                            try {
                                Thread.sleep(TIME_INTERVAL);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }.start();

    }


    /**
     * Smallest bounds holding every trace point, used to fit the camera; a null list yields an
     * empty builder's result.
     */
    private LatLngBounds getBounds() {
        //包含全部点的最小范围
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (mOriginLatLngList == null) {
            return b.build();
        }
        for (LatLng latlng :
                mOriginLatLngList) {
            b.include(latlng);
        }
        return b.build();
    }

    /**
     * Share items are matched by their title text. Both picture items hide the title bar, and any
     * dismissal of the dialog shows it again.
     */
    private void shareRunData() {
        shareDialog = new ShareDialog(this, new DataImpl(this).getData());
        shareDialog.setShareTitle("分享方式");
        shareDialog.setShareItemClickListener(new ShareItemLayout.ItemViewClickListener() {
            @Override
            public void onItemViewClick(ShareItemView.Item item) {
                if (item.titleRes.equals("微信好友分享")) {
                    titleLay.setVisibility(View.GONE);
                    // 0 for the friend item and 1 for the moments item, passed straight through to
                    // sharePic.
                    WeiXinShare(0);
                } else if (item.titleRes.equals("朋友圈分享")) {
                    titleLay.setVisibility(View.GONE);
                    WeiXinShare(1);
                } else if (item.titleRes.equals("跑团排行分享")) {
                    getMineTeam();
                }
            }
        });

        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                titleLay.setVisibility(View.VISIBLE);
            }
        });
        shareDialog.show();

    }

    /**
     * 分享
     */
    private void WeiXinShare(int i) {
        // Captures the map, combines it with the map container and bottom stats layout, places the
        // result on the share background, compresses it with limit 512 and shares it. Any
        // exception is logged and the dialog stays open.
        aMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {
            @Override
            public void onMapScreenShot(Bitmap bitmap) {
            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                try {
                    Bitmap bms = ShotScreenManager.getInstance().getMapAndViewScreenShot(bitmap, mapLay, mapView, bottomLay);
                    Bitmap bgBmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_bg);
                    Bitmap shareBmp = ShotScreenManager.getInstance().newBitmap(bms, bgBmp);
                    weChatShareUtil.sharePic(ShotScreenManager.getInstance().compressBitmap(shareBmp, 512), i);
                    shareDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the user's teams on a pool thread; a null result posts a fixed message and a
     * non-success result posts the server's message, both as MINE_TEAM_FAIL.
     */
    private void getMineTeam() {
        if (!SportUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(R.string.hjl_cloud_check_netword);
            return;
        }
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                showLoadingView();
                MineRunResult result = RunHttpManager.getInstance().getMineRun();
                dismissLoadingView();
                if (result == null) {
                    Message mes = new Message();
                    mes.what = MINE_TEAM_FAIL;
                    mes.obj = "获取跑团信息失败";
                    mHandler.sendMessage(mes);
                    return;
                }
                if (result.isSuccess()) {
                    Message mes = new Message();
                    mes.obj = result.getData();
                    mes.what = MINE_TEAM_SUCCESS;
                    mHandler.sendMessage(mes);
                } else {
                    Message mes = new Message();
                    mes.what = MINE_TEAM_FAIL;
                    mes.obj = result.getMsg();
                    mHandler.sendMessage(mes);
                }
            }
        });
    }


    /**
     * Builds one line per ranked member: position from 1, nickname, then finished and target
     * kilometres, ended by character 10 (newline); a link line follows the last member, and the
     * text is shared with target 0. The share dialog is closed when one is open.
     */
    private void buildTeamShareContent(List<TeamRankResult.DataBean> datas) {
        StringBuilder sbuffer = new StringBuilder();
        for (int i = 0; i < datas.size(); i++) {
            TeamRankResult.DataBean data = datas.get(i);
            int p = i + 1;
            sbuffer.append(p + "\t\t" + data.getNickname());
            sbuffer.append("\t\t\t\t");
            sbuffer.append(data.getFinishkm() + "/（" + data.getTargetkm() + "）公里");
            sbuffer.append((char) 10);
        }
        sbuffer.append("https://share.example/s/run");
        weChatShareUtil.shareText(sbuffer.toString(), 0);
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }


    /**
     * An empty team list shows a notice instead of the dialog. Choosing a team closes the dialog
     * and fetches that team's ranking on a pool thread, posting TEAM_RANK_SUCCESS or
     * TEAM_RANK_FAIL back in the same way getMineTeam does.
     */
    private void showTeamDialog(List<MineRunResult.DataBean> mData) {
        if (mData.size() == 0) {
            ToastUtils.showShort("你还未有加入任何跑团");
            return;
        }
        RunTeamDialog runTeamDialog = new RunTeamDialog(this, mData);
        runTeamDialog.setListener(new RunTeamDialog.ItemClickListener() {
            @Override
            public void onItemClick(int teamid) {
                runTeamDialog.dismiss();
                CommonThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingView();
                        TeamRankResult result = RunHttpManager.getInstance().getTeamRank(teamid + "");
                        dismissLoadingView();
                        if (result == null) {
                            Message mes = new Message();
                            mes.what = TEAM_RANK_FAIL;
                            mes.obj = "获取跑团排名失败";
                            mHandler.sendMessage(mes);
                            return;
                        }
                        if (result.isSuccess()) {
                            Message mes = new Message();
                            mes.obj = result.getData();
                            mes.what = TEAM_RANK_SUCCESS;
                            mHandler.sendMessage(mes);
                        } else {
                            Message mes = new Message();
                            mes.what = TEAM_RANK_FAIL;
                            mes.obj = result.getMsg();
                            mHandler.sendMessage(mes);
                        }
                    }
                });
            }
        });
        runTeamDialog.show();
    }


    @Override
    protected void onDestroy() {
        // The map is destroyed and the Realm handle closed before super.onDestroy.
        mapView.onDestroy();
        if (dataManager != null) {
            dataManager.closeRealm();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Writes the map state into the same bundle that initData later hands to mapView.onCreate.
        mapView.onSaveInstanceState(bundle);
    }

}
