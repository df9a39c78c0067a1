/*
 * Records a run on a map. The pre-start screen centres on a location fix. Tapping start plays a
 * countdown, and its end calls beginWork, which starts a one-second clock, the location and step
 * services and the metronome. While ISSTARTUP is true, each LocationMapEvent passes through
 * updateLocation, which uses RunManager's RunModel to move the marker, fill the four stat slots,
 * draw the track and buffer RunData points. Pause stops the clocks and stores the buffer. Continue
 * and the recover dialog rebuild the track from stored points through reCoverRunData. The finish
 * long-press saves a SportRecord and opens the result screen. The "is_runing" and "start_time"
 * values set through sp let a later launch resume an unfinished run.
 */
package com.dravitro.record.ui.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.blankj.utilcode.util.ToastUtils;
import com.luoxudong.app.threadpool.ThreadPoolHelp;
import com.alvivel.watcherserver.daemon.DaemonEnv;
import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.ExcleData;
import com.dravitro.record.commmon.bean.ExcleSpetData;
import com.dravitro.record.commmon.bean.MapItemBean;
import com.dravitro.record.commmon.bean.RunData;
import com.dravitro.record.commmon.bean.RunModel;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.bean.UserAccount;
import com.dravitro.record.commmon.event.LocationMapEvent;
import com.dravitro.record.commmon.event.LockEvent;
import com.dravitro.record.commmon.http.RunHttpManager;
import com.dravitro.record.commmon.utils.BatteryUtils;
import com.dravitro.record.commmon.utils.CircularAnimUtil;
import com.dravitro.record.commmon.utils.DoubleUtil;
import com.dravitro.record.commmon.utils.LogUtils;
import com.dravitro.record.commmon.utils.MetronUtil;
import com.dravitro.record.commmon.utils.MyCountTimer;
import com.dravitro.record.commmon.utils.SpeekerUtil;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.commmon.utils.SystemUtil;
import com.dravitro.record.commmon.utils.UIHelper;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.record.LocationService;
import com.dravitro.record.record.PathSmoothTool;
import com.dravitro.record.record.RecordUtils;
import com.dravitro.record.step.StepCallback;
import com.dravitro.record.step.StepManager;
import com.dravitro.record.step.UpdateUiCallBack;
import com.dravitro.record.step.service.StepService;
import com.dravitro.record.step.utils.SharedPreferencesUtils;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.manager.MapItemDataManager;
import com.dravitro.record.ui.manager.RunManager;
import com.dravitro.record.ui.view.DialogButtonClickListener;
import com.dravitro.record.ui.view.DialogCommon;
import com.dravitro.record.ui.view.LongClickProgressButton;
import com.dravitro.record.ui.view.MapItemPopupWindow;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class RunningMapActivity extends BaseActivity implements AMap.OnMapTouchListener {

    /**
     * Used as the log tag when saving the record fails.
     */
    private static String TAG = RunningMapActivity.class.getSimpleName();
    /**
     * Set true one second after startService sends the start broadcast, just before
     * LocationService is started, and false again in unBindLocationService.
     */
    public static boolean isCanStartWorkService;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.lock_img)
    ImageView lock_img;
    @BindView(R.id.continue_img)
    ImageView continue_img;
    @BindView(R.id.finish_img)
    LongClickProgressButton finish_img;
    @BindView(R.id.stop_img)
    ImageView stop_img;
    @BindView(R.id.cm_passtime_map)
    TextView tvcm_passtime_map;
    @BindView(R.id.tvPace_map)
    TextView tvPace_map;
    @BindView(R.id.mile_map)
    TextView mile_map;

    @BindView(R.id.info_lay)
    RelativeLayout infoContainerView;//运动数据
    @BindView(R.id.rlMap)
    RelativeLayout mapContainerView;//地图

    @BindView(R.id.fl_count_timer)
    FrameLayout flCountTimer;

    @BindView(R.id.unlock)
    LongClickProgressButton tvUnlock;

    @BindView(R.id.sport_content)
    RelativeLayout sportContent;

    @BindView(R.id.near_friend)
    ImageView near_friend;
    @BindView(R.id.tv_mode)
    ImageView tvMode;

    /**
     * Only the pre-start client; tapping start, choosing to resume, or onDestroy stops and
     * destroys it, because positions during a run arrive as LocationMapEvent.
     */
    private AMapLocationClient mLocationClient;//发起定位的时候start，停止的时候stop, 销毁的时候释放onDestroy

    private AMap aMap;

    @BindView(R.id.set_stop_lock_lay)
    LinearLayout set_stop_lock_lay;
    @BindView(R.id.metron)
    ImageView metron_img;
    @BindView(R.id.mapStart_lay)
    RelativeLayout mapStart_lay;
    @BindView(R.id.map_function_lay)
    RelativeLayout map_function_lay;

    /**
     * Column headings. title2 matches the ten columns built by getRecordData, title the five of
     * getRecordData1, and title3 the four of getStepRecordData.
     */
    private static String[] title = {"序号", "时间", "运动时间", "地图返回的速度", "与上一秒距离"};
    private static String[] title2 = {"序号", "时间间隔", "时间", "运动时间", "经度", "纬度", "地图返回的速度", "与上一秒距离", "与前2秒距离", "悦跑圈配速"};
    private static String[] title1 = {"序号", "时间间隔", "运动时间", "步数（与5秒前的差值）", "距离（与5s前的差值）", "gps", "步幅", "配速"};
    private static String[] title3 = {"序号", "时间", "步数", "步幅"};


    @BindView(R.id.header_lay)
    LinearLayout header_lay;
    @BindView(R.id.header_tv)
    TextView header_tv;
    @BindView(R.id.header_unit)
    TextView header_unit;

    @BindView(R.id.first_lay)
    LinearLayout first_lay;
    @BindView(R.id.first_tv)
    TextView first_tv;
    @BindView(R.id.first_unit)
    TextView first_unit;

    @BindView(R.id.second_lay)
    LinearLayout second_lay;
    @BindView(R.id.second_tv)
    TextView second_tv;
    @BindView(R.id.second_unit)
    TextView second_unit;

    @BindView(R.id.third_lay)
    LinearLayout third_lay;
    @BindView(R.id.third_tv)
    TextView third_tv;
    @BindView(R.id.third_unit)
    TextView third_unit;

    @BindView(R.id.gpsText)
    TextView tvGps;

    @BindView(R.id.tv_number_anim)
    TextView tvNumberAnim;

    private MyCountTimer myCountTimer;//开始跑步之前的倒计时:3 2 1 ==>运动开始

    @Override
    public int getLayoutId() {
        return R.layout.activity_sportmap;
    }

    private Dialog tipDialog = null;
    /**
     * Two fixed decimals, so a mileage of 3.14159 shows as "3.14".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Written by the StepService callback in stepConn and restored from the "CurrentStep"
     * parameter on recovery; stored in each RunData and in the final record.
     */
    private int currentStep = 0;//从STEP SERVICE获取
    private ArrayList<ArrayList<String>> recordList;
    private ArrayList<ArrayList<String>> recordList1;
    private ArrayList<ArrayList<String>> stepRecordList;
    private ArrayList<ArrayList<String>> excelRecord;

    /**
     * Result of bindService; unBindStepService only unbinds when this is true and a service was
     * delivered.
     */
    private boolean isBind = false;
    private MetronUtil metronUtil;
    private StepService mStepService;
    private LocationSource.OnLocationChangedListener mListener = null;//定位监听器

    private DataManager dataManager = null;
    /**
     * Every recorded track point of the run; pause fits the camera to these bounds, and
     * reCoverRunData replaces the list with the stored track.
     */
    private List<LatLng> mSportLatLngs = new ArrayList<>(0);
    /**
     * Run clock in seconds; formatseconds adds one per tick, and reCoverRunData recomputes it from
     * the last stored point when it is zero.
     */
    private long seconds = 0;//运动记录总时间

    /**
     * Start of the run in milliseconds; it is also the run id stored in every RunData and in the
     * SportRecord.
     */
    private long mStartTime = 0;
    /**
     * Set on each pause, so the saved record's end time is the moment of the last pause.
     */
    private long mEndTime = 0;

    /**
     * True while a run is recording; location events, pace sampling and the back key all check it.
     */
    private boolean ISSTARTUP = false;//是否开始
    private boolean isMapMode = false;//是否地图模式"地"\地图的展开关闭按钮\mapContainerView显示状态
    private Marker locationMarker; // 根据定位实时更新
    PathSmoothTool pathSmoothTool;
    /**
     * Shared by the pre-start listener and updateLocation: whichever gets the first fix centres
     * the camera and clears it, so updateLocation creates the marker only if no fix arrived before
     * the run started.
     */
    private boolean isFirstRecord = true;
    List<MapItemBean> mapItemBeanList;//数据列表

    private int defaulttrideFrequency;//默认步频
    /**
     * Pace in seconds per kilometre used by calRun and controlPace; getUserConfig sets 435 or 375,
     * and it stays 0 when no user id is stored.
     */
    private int defaultPace;
    /**
     * Points that arrived while the map was hidden or the screen inactive; drawLines, onResume and
     * pause add them to the polyline later.
     */
    private List<LatLng> unDrawLatList = new ArrayList<>();//存储未绘制的点
    private MapItemPopupWindow mapItemPopupWindow;
    private RunManager runManager;

    private Projection projection;
    private boolean useMoveToLocationWithMapMode = true;//是否使用地图模式移动  使用关闭时候在moveCameral会卡顿
    private List<ExcleData> locationLog = new ArrayList();
    private List<ExcleData> logExcel2ExcelData = new ArrayList();
    private List<ExcleSpetData> stepList = new ArrayList();
    /**
     * Seconds value of the previous location log row, for the interval column.
     */
    private long lastTime = 0;//存储上一次GPS返回时间

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adding the lock-screen flags and then clearing them leaves only the translucent status
        // bar and the reset system UI flags in effect at creation; setLockView adds the flags
        // again when the screen is locked.
        setLockerWindow(getWindow());
        setUnLockerWindow();
        pathSmoothTool = new PathSmoothTool();
        pathSmoothTool.setIntensity(3);
        // Step totals from StepManager feed calRun through mineStep and mineDistance and are
        // appended to the step log list.
        StepManager.getInstances().initListener(new StepCallback() {
            @Override
            public void refreshStep(int steps, int strides, float sum_strides, float sum_run_distance) {
                mineStep = steps;
                mineDistance = sum_run_distance;
                log(System.currentTimeMillis() / 1000, sum_run_distance, steps);
            }
        });
        // Turns on the periodic upload, which reads this value on every run of its timer.
        sp.setParam("upload_check", true);
    }

    /**
     * Latest position from a location event; used for the finish message and for the step log
     * rows.
     */
    AMapLocation stepMapLocation;

    private void startActivity() {
        // Relaunches this screen with the flags from getIntent so that it comes to the front when
        // the lock event arrives.
        startActivity(getIntent(this));
    }

    /**
     * A lock event schedules the lock view and brings this screen forward; an unlock event cancels
     * the pending lock.
     */
    public void onEventMainThread(LockEvent event) {
        if (event.isLock()) {
            startTC();
            startActivity();
        } else {
            stopTC();
        }
    }

    /**
     * One-shot timer of 2 * 60 * 1000 = 120000 ms; the task runs on the Timer thread, so
     * setLockView is posted to the UI thread.
     */
    private void startTC() {
        lockTimer = new Timer();
        lockTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLockView();
                    }
                });
            }
        };
        if (lockTimer != null && lockTimerTask != null)
            lockTimer.schedule(lockTimerTask, 2 * 60 * 1000);
    }

    /**
     * Cancelling both the Timer and the task discards a pending lock; the fields are nulled so
     * that startTC can build new ones.
     */
    private void stopTC() {
        if (lockTimer != null) {
            lockTimer.cancel();
            lockTimer = null;
        }
        if (lockTimerTask != null) {
            lockTimerTask.cancel();
            lockTimerTask = null;
        }
    }

    @NonNull
    private Intent getIntent(Context context) {
        Intent i = new Intent();
        i.setClass(context, RunningMapActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);//防止将启动的页面置入最新任务列表中
        return i;
    }

    private void setLockerWindow(Window window) {//锁屏时显示
        WindowManager.LayoutParams lp = window.getAttributes();
        // FLAG_TRANSLUCENT_STATUS exists from KitKat, the first release above JELLY_BEAN_MR2.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(lp);//将attributes添加到对应的window中才有效
        //在decor view上设置我们想要的标志
        window.getDecorView().setSystemUiVisibility(0);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);//activity显示在锁屏上面
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);//解除锁屏
    }


    private void setUnLockerWindow() {//取消锁屏显示
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The AMap MapView must get onCreate before the map is used; initData() below calls
        // mapView.getMap().
        mapView.onCreate(savedInstanceState);
        // Registration makes the two onEventMainThread methods receive lock and location events;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        metronUtil = MetronUtil.getInstance(context);
        SystemUtil.getAssetsStream(getContext());
        dataManager = new DataManager(new RealmHelper());

        // An earlier run left "is_runing" true, so the user is offered recovery. The dialog's
        // buttons run only after initData() below has set runManager and aMap, which
        // reCoverRunData needs.
        boolean is_runing = (Boolean) sp.getParam("is_runing", false);
        if (is_runing)
            showRecoverRunDialog();

        // 4000 ms total with 1000 ms ticks shown in tvNumberAnim. On end the clock is zeroed and
        // the start time taken before beginWork persists it.
        myCountTimer = new MyCountTimer(4000, 1000, tvNumberAnim, new MyCountTimer.CountListener() {
            @Override
            public void end() {
                hideMapContainerView();
                seconds = 0;
                mStartTime = System.currentTimeMillis();
                beginWork();
            }
        });
        initView();
        initData();

    }

    /**
     * Order matters: the clock starts first, "is_runing" and "start_time" are stored so an
     * interrupted run can be recovered, and only then does ISSTARTUP let location events through.
     * reCoverRunData calls this too, re-storing the same start time.
     */
    private void beginWork() {// 3 2 1倒计时结束后 开始工作
        startTimer();
        startService();
        sp.setParam("is_runing", true);
        sp.setParam("start_time", String.valueOf(mStartTime));
        ISSTARTUP = true;
        playMetronome();
    }

    /**
     * Reads the metronome switch and rate, default 180, and starts playback after a one second
     * delay; when the switch is off it stops any playing metronome.
     */
    private void playMetronome() {
        boolean hasMetronome = (Boolean) sp.getParam("metronome", false);
        if (hasMetronome) {
            final int speed = (int) sp.getParam("metronome_frequency", 180);
            SportApp.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    metronUtil.playMetron(speed);
                }
            }, 1000);
        } else {
            metronUtil.stopMetron();
        }
    }

    /**
     * Pre-start layout: stats and map tools hidden, start and cancel bar shown.
     */
    private void initView() {
        infoContainerView.setVisibility(View.GONE);
        map_function_lay.setVisibility(View.GONE);
        mapStart_lay.setVisibility(View.VISIBLE);
    }


    /**
     * Continue calls this again. The null check keeps setUpMap from running twice, but the slot
     * labels are reset to their default values and the battery check is repeated.
     */
    private void initData() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        mapItemBeanList = MapItemDataManager.getInstance().getMapItemData();
        runManager = RunManager.getInstance();
        initMapItemData();
        checkBattery();
        getUserConfig();
    }

    /**
     * Each slot keeps its chosen item id as its view tag; the defaults are 1000 distance, 1002
     * pace, 1001 time and 1007 calories. A slot whose id matches no bean keeps its layout text.
     */
    private void initMapItemData() {
        int HeadPosition = (int) sp.getParam("HeadPosition", 1000);   //路程
        int FirstPosition = (int) sp.getParam("FirstPosition", 1002); //配速
        int SecondPosition = (int) sp.getParam("SecondPosition", 1001);//时间
        int ThirdPosition = (int) sp.getParam("ThirdPosition", 1007);//卡路里

        header_lay.setTag(HeadPosition);
        first_lay.setTag(FirstPosition);
        second_lay.setTag(SecondPosition);
        third_lay.setTag(ThirdPosition);
        for (MapItemBean bean : mapItemBeanList) {
            int itemId = bean.getItemId();
            if ((int) header_lay.getTag() == itemId) {
                header_tv.setText(bean.getDefaultVal());
                header_unit.setText(bean.getUnit());
            }
            if ((int) first_lay.getTag() == itemId) {
                first_tv.setText(bean.getDefaultVal());
                first_unit.setText(bean.getUnit());
            }
            if ((int) second_lay.getTag() == itemId) {
                second_tv.setText(bean.getDefaultVal());
                second_unit.setText(bean.getUnit());
            }
            if ((int) third_lay.getTag() == itemId) {
                third_tv.setText(bean.getDefaultVal());
                third_unit.setText(bean.getUnit());
            }
        }
    }

    /**
     * Only on Android 6.0 and later, and only when the app is not exempt from battery
     * optimisation; the right button opens SportPermissionsActivity.
     */
    private void checkBattery() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (BatteryUtils.isIgnoringBatteryOptimizations(this)) {

            } else {
                DialogCommon dialogCommon = new DialogCommon(this);
                dialogCommon.setTitle("非常重要！");
                dialogCommon.setMessage("检测到您的手机存在跑步进程被误杀的情况，建议您检查跑步权限!");
                dialogCommon.setLeftButtonText("取消");
                dialogCommon.setRightButtonText("去设置");
                dialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {
                    @Override
                    public void ClickLeft() {

                    }

                    @Override
                    public void ClickMid() {

                    }

                    @Override
                    public void ClickRight() {
                        Intent intent = new Intent(RunningMapActivity.this, SportPermissionsActivity.class);
                        startActivity(intent);
                    }
                });
                dialogCommon.show();
            }
        }
    }


    private Timer timer;
    private TimerTask timerTask;
    /**
     * Most recent point built by insertRunData; the upload timer sends it.
     */
    private RunData upLoadRunData;

    /**
     * Ticks every 1000 ms from no delay on the Timer thread; formatseconds advances seconds there,
     * and the text goes to startTimehandler for the UI thread. The upload timer is started
     * alongside.
     */
    private void startTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.obj = formatseconds();
                startTimehandler.sendMessage(message);
            }
        };
        if (timer != null && timerTask != null) {
            timer.scheduleAtFixedRate(timerTask, 0, 1000);
        }
        upLoadRunData();

    }

    /**
     * Created while the activity is built on the main thread, so it handles messages on the main
     * looper.
     */
    final Handler startTimehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String time = (String) msg.obj;
            tvcm_passtime_map.setText(time);
            updateTimeUI(time);

        }
    };

    /**
     * Gives the clock text to every slot; only slots set to 1001 show it.
     */
    private void updateTimeUI(String time) { //time 1001
        int headItemId = (int) header_lay.getTag();
        int FirstItemId = (int) first_lay.getTag();
        int secondItemId = (int) second_lay.getTag();
        int thirdItemId = (int) third_lay.getTag();

        setMapItemTimeUI(time, headItemId, header_tv);
        setMapItemTimeUI(time, FirstItemId, first_tv);
        setMapItemTimeUI(time, secondItemId, second_tv);
        setMapItemTimeUI(time, thirdItemId, third_tv);
    }

    /**
     * Only the time item (1001) is driven by the clock; the other ids are filled by setMapItemUI
     * on each location update.
     */
    private void setMapItemTimeUI(String time, int itemId, TextView value_tv) {
        switch (itemId) {
            case 1000:
                //路程
                break;
            case 1001:
                value_tv.setText(time);
                //时间
                break;
            case 1002:
                //配速
                break;
            case 1003:
                //平均配速
                break;

            case 1004:
                //当前速度
                break;

            case 1005:
                //平均速度
                break;
            case 1006:
                //步频
                break;

            case 1007:
                //卡路里
                break;
            case 1008:
                //步幅
                break;
            case 1009:
                //总步数
                break;
        }
    }


    /**
     * The map hides at once while the countdown circle collapses; the stats and the stop and lock
     * buttons appear only when that animation ends.
     */
    private void hideMapContainerView() {
        mapContainerView.setVisibility(View.GONE);
        CircularAnimUtil.hide(flCountTimer, new CircularAnimUtil.AnimatorLister() {
            @Override
            public void end() {
                infoContainerView.setVisibility(View.VISIBLE);
                map_function_lay.setVisibility(View.VISIBLE);
                mapStart_lay.setVisibility(View.GONE);
                set_stop_lock_lay.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Not cancelable, so the user must choose. Cancel clears the stored run flags so the prompt
     * does not return. Continue destroys the pre-start client as the start button does, rebuilds
     * the run, and raises runIndex so new points get a new segment index.
     */
    private void showRecoverRunDialog() {
        DialogCommon dialogCommon = new DialogCommon(this);
        dialogCommon.setMessage("您有未完成的跑步，是否继续?");
        dialogCommon.setRightButtonText("继续");
        dialogCommon.setLeftButtonText("取消");
        dialogCommon.setCancelable(false);
        dialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickLeft() {
                cleanDataCash();
                dialogCommon.dismiss();
            }

            @Override
            public void ClickRight() {
                //继续跑步
                if (mLocationClient != null) {
                    mLocationClient.stopLocation();
                    mLocationClient.unRegisterLocationListener(MyAMapLocationListener);
                    mLocationClient.onDestroy();//销毁定位客户端，同时销毁本地定位服务。
                    mLocationClient = null;
                }
                reCoverRunData();
                runIndex++;
            }

            @Override
            public void ClickMid() {

            }
        });
        dialogCommon.show();

    }

    /**
     * Pre-start only: an error code of 0 means a valid fix, and the first one centres the camera
     * at zoom 18.
     */
    private AMapLocationListener MyAMapLocationListener = location -> {
        if (location == null) {
            return;
        }
        if (location.getErrorCode() == 0) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            if (isFirstRecord) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 18));
                isFirstRecord = false;
            }


        }
    };
    /**
     * Incremented on start, continue and recovery and stored in each RunData, so stored points
     * carry the segment they belong to.
     */
    private int runIndex;//记录开始 暂停 继续次数


    private void reCoverRunData() {
        // Relies on "start_time" having been stored by beginWork; the stored run's points are
        // queried by this id.
        mStartTime = Long.valueOf((String) sp.getParam("start_time", ""));
        List<RunData> datas = runManager.getReCoverRunData(mStartTime, dataManager);
        if (datas != null && datas.size() > 0) {
            currentStep = (int) sp.getParam("CurrentStep", 0);
            Map<Integer, ArrayList> mapData = RecordUtils.sortRunData(datas);
            // Only a fresh recovery has seconds at zero. The clock is rebuilt from the last point,
            // e.g. a last point at 1,000,125,000 ms with a start of 1,000,000,000 gives 125 s. On
            // continue, the running clock is kept.
            if (seconds == 0) {
                seconds = (long) ((double) (datas.get(datas.size() - 1).getTime() - mStartTime) / (double) 1000);
                runIndex = datas.get(datas.size() - 1).getRunindex();
            }
            List<LatLng> totalLat = new ArrayList<>();
            // Each entry from RecordUtils.sortRunData is drawn as its own polyline, so separate
            // entries are not joined; on continue these lines are added again over the ones
            // already drawn.
            for (Map.Entry<Integer, ArrayList> entry : mapData.entrySet()) {
                int key = entry.getKey();
                List<RunData> mapData_Val = entry.getValue();
                List<LatLng> latLngList = new ArrayList<>();
                for (RunData data : mapData_Val) {
                    LatLng latLng = new LatLng(data.getLatitude(), data.getLongitude());
                    latLngList.add(latLng);
                }
                totalLat.addAll(latLngList);
                recoverLine(latLngList);
            }
            mSportLatLngs = totalLat;// the pause camera shows the stored track too
        }
        // Runs whether or not stored points were found, so recovery always restarts the clock and
        // the services.
        hideMapContainerView();//相当于重新来开始
        beginWork();
    }

    /**
     * Same red, width-15 style as drawLines, so recovered and live track look alike.
     */
    private void recoverLine(List<LatLng> latLngList) {
        PolylineOptions polylineOptions = new PolylineOptions();
        polylineOptions.color(getResources().getColor(R.color.red));
        polylineOptions.width(15);
        polylineOptions.useGradient(false);
        polylineOptions.addAll(latLngList);
        aMap.addPolyline(polylineOptions);
    }


    /**
     * The broadcast goes out first; LocationService starts one second later with
     * isCanStartWorkService set just before it. The step service and keep-screen-on start at once.
     */
    private void startService() {
        //发送广播播放无声音乐来保活
        DaemonEnv.sendStartWorkBroadcast(this);
        SportApp.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isCanStartWorkService = true;
                DaemonEnv.startServiceSafely(RunningMapActivity.this, LocationService.class);
            }
        }, 1000);
        stepService();
        if (mapView != null) {
            sportContent.setKeepScreenOn(true);//保持屏幕
        }
    }

    /**
     * Sends the stop broadcast and stops StepService; LocationService is not stopped by name here.
     */
    private void unBindLocationService() {
        DaemonEnv.sendStopWorkBroadcast(this);
        stopService(new Intent(this, StepService.class));// the step count ends with the run's work
        isCanStartWorkService = false;
        if (mapView != null) {
            sportContent.setKeepScreenOn(false);//取消保持屏幕
        }
    }

    /**
     * Unbinding without stopping leaves the started StepService running during a pause.
     */
    private void unBindStepService() {
        if (isBind && mStepService != null) {
            unbindService(stepConn);
            isBind = false;
        }
    }

    /**
     * The caller has already toggled isMapMode. Hiding the map reveals the stats only after the
     * circular animation; showing it hides the stats at once.
     */
    private void setMode() {
        if (!isMapMode) {
            int screenWidth = UIHelper.getScreenWidth(this);
            int screenHeight = UIHelper.getScreenHeight(this);
            CircularAnimUtil.hide(mapContainerView, screenWidth, screenHeight, new CircularAnimUtil.AnimatorLister() {
                @Override
                public void end() {
                    infoContainerView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            int screenWidth = UIHelper.getScreenWidth(this);
            int screenHeight = UIHelper.getScreenHeight(this);
            CircularAnimUtil.show(mapContainerView, screenWidth, screenHeight);
            infoContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化事件
     */
    @Override
    public void initListener() {

        // Long-press to unlock re-enables the controls locked by setLockView.
        tvUnlock.setListener(new LongClickProgressButton.ProgressButtonFinishCallback() {
            @Override
            public void onFinish() {
                // A paused run gets its continue and finish buttons back.
                if (ISSTARTUP)
                    stop_img.setVisibility(View.VISIBLE);
                else {
                    continue_img.setVisibility(View.VISIBLE);
                    finish_img.setVisibility(View.VISIBLE);
                }
                tvUnlock.setVisibility(View.GONE);
                tvMode.setEnabled(true);
                header_lay.setEnabled(true);
                first_lay.setEnabled(true);
                second_lay.setEnabled(true);
                third_lay.setEnabled(true);
                near_friend.setEnabled(true);
                metron_img.setEnabled(true);
                near_friend.setVisibility(View.VISIBLE);
            }
        });

        // Finish: stops pace sampling, clocks and services, and clears the stored flags so no
        // recovery is offered. ISSTARTUP becomes true here, so back presses keep showing the toast
        // until the screen closes. Buffered points are stored before saveRecord, which reads them
        // from the database. Distance uses RunModel's unit, which saveRecord divides by 1000 for
        // kilometres.
        finish_img.setListener(new LongClickProgressButton.ProgressButtonFinishCallback() {
            @Override
            public void onFinish() {
                runManager.endSport(getContext());
                logStop();
                ISSTARTUP = true;
                closeTimer();
                unBindLocationService();
                unBindStepService();
                cleanDataCash();
                // The closing message (type 1) is sent only if a location event already sent the
                // opening one (type 0).
                if (stepMapLocation != null && !isFirstRun) {
                    runManager.sosSend(getContext(), 1, stepMapLocation.getLongitude(), stepMapLocation.getLatitude());
                }
                storeRunDataList();
                isFirstRun = true;
                if (distance > 0.1)
                    saveRecord();
                else {
                    ToastUtils.showShort("没有记录到路径!");
                    finish();
                }
            }
        });
    }

    /**
     * Continue and the recover dialog rebuild the run from the stored points, so the buffered ones
     * are stored at pause, at finish and when the screen goes away.
     */
    private void storeRunDataList() {
        // Clearing after the insert keeps the same points from being stored twice when more than
        // one of pause, finish and onDestroy run.
        if (runDataList.size() > 0) {
            dataManager.insertRunRecord(runDataList);
            runDataList.clear();
        }
    }

    /**
     * Cancels both the clock and the upload timer. Nulling them lets upLoadRunData build a new
     * upload timer on the next start, since it only creates one when both fields are null.
     */
    private void closeTimer() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (upLoadTimerTask != null) {
            upLoadTimerTask.cancel();
            upLoadTimerTask = null;
        }
        if (upLoadTimer != null) {
            upLoadTimer.cancel();
            upLoadTimer = null;
        }
    }

    /**
     * Ends the six-second pace sampling; nulling lets logSpet subscribe again on the next location
     * event after continue.
     */
    private void logStop() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }


    /**
     * The location-problem dialog; showLocationFail replaces it, and a strong GPS signal dismisses
     * it.
     */
    private DialogCommon dialogCommon;

    @OnClick({R.id.tv_mode, R.id.lock_img, R.id.flat_map, R.id.close_map, R.id.satellite_map, R.id.night_map,
            R.id.mapView, R.id.continue_img, R.id.location_img, R.id.metron, R.id.near_friend,
            R.id.stop_img, R.id.header_lay, R.id.first_lay, R.id.second_lay, R.id.third_lay, R.id.tvCancel, R.id.tvStart})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Map-type buttons change only the current map; onResume sets the type again from the
            // "MapType" value.
            case R.id.satellite_map:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            case R.id.night_map:
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                break;
            case R.id.close_map:
            case R.id.tv_mode:
                isMapMode = isMapMode ? false : true;
                setMode();//切换地图模式
                break;

            case R.id.flat_map:
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;

            // privLocation is null before the first recorded point and after a pause. Resetting
            // lastShowTime bypasses the one-minute limit so the tip shows right away.
            case R.id.location_img://地图上的那个定位的功能
                if (privLocation != null)
                    aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(privLocation.latitude, privLocation.longitude)));
                else {
                    lastShowTime = 0;
                    showLocationFail();
                }
                break;

            case R.id.metron:
                Intent metron = new Intent(RunningMapActivity.this, SettingActivity.class);
                startActivity(metron);
                // Marks that onResume should restart the metronome with whatever the settings
                // screen leaves.
                isSettingClick = true;
                metronUtil.stopMetron();
                break;

            case R.id.near_friend:
                NearFriendActivity.actionToNearFriend(this);
                break;

            // Continue: initData() keeps the map but resets the labels. reCoverRunData reloads the
            // stored track, keeps the running clock and calls beginWork again, then runIndex moves
            // to a new segment.
            case R.id.continue_img://继续
                ISSTARTUP = true;
                finish_img.setVisibility(View.GONE);
                stop_img.setVisibility(View.VISIBLE);
                continue_img.setVisibility(View.GONE);
                initData();
                reCoverRunData();
                runIndex++;
                LogUtils.i("时间", "继续=" + seconds);
                break;


            // Pause: buffered points are flushed into the current polyline before it is dropped.
            // Nulling polylineOptions makes drawLines start a new line, so the track is not joined
            // across the pause. Points are stored so continue can reload them, and the camera is
            // fitted to the whole track with 250 px padding.
            case R.id.stop_img://暂停
                ISSTARTUP = false;
                finish_img.setVisibility(View.VISIBLE);
                stop_img.setVisibility(View.GONE);
                continue_img.setVisibility(View.VISIBLE);
                metronUtil.stopMetron();
                closeTimer();
                unBindStepService();
                if (unDrawLatList.size() > 0) {
                    polylineOptions.addAll(unDrawLatList);
                    aMap.addPolyline(polylineOptions);
                    unDrawLatList.clear();
                }
                runManager.cleanCache();
                storeRunDataList();
                polylineOptions = null;
                privLocation = null;
                mEndTime = System.currentTimeMillis();
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(mSportLatLngs), 250));
                break;
            case R.id.lock_img:
                setLockView();
                break;

            case R.id.header_lay://路程
                showPop(header_lay, header_tv, header_unit);
                break;
            case R.id.first_lay://配速
                showPop(first_lay, first_tv, first_unit);
                break;
            case R.id.second_lay://时间
                showPop(second_lay, second_tv, second_unit);
                break;
            case R.id.third_lay://卡路里
                showPop(third_lay, third_tv, third_unit);
                break;
            case R.id.tvCancel:
                finish();
                break;
            // Only GPS is checked before starting. The pre-start client is destroyed because run
            // positions come through LocationMapEvent. The countdown's end calls beginWork, and
            // runIndex goes from 0 to 1 for the first segment.
            case R.id.tvStart:
                if (!isGpsEnabled()) {//不管是不是没网络 就统一只判断GPS
                    lastShowTime = 0;
                    showLocationFail();
                    return;
                }
                if (mLocationClient != null) {
                    mLocationClient.stopLocation();
                    mLocationClient.unRegisterLocationListener(MyAMapLocationListener);
                    //销毁定位客户端，同时销毁本地定位服务。
                    mLocationClient.onDestroy();
                    mLocationClient = null;
                }
                flCountTimer.setVisibility(View.VISIBLE);
                myCountTimer.start();//在onfinish中会开始
                runIndex++;
                break;
        }
    }

    /**
     * Locks the controls: only the long-press unlock stays active. The lock-screen window flags
     * are added so the screen shows over the keyguard.
     */
    private void setLockView() {
        tvUnlock.setVisibility(View.VISIBLE);
        tvMode.setEnabled(false);
        header_lay.setEnabled(false);
        first_lay.setEnabled(false);
        second_lay.setEnabled(false);
        third_lay.setEnabled(false);
        metron_img.setEnabled(false);
        near_friend.setEnabled(false);
        continue_img.setVisibility(View.GONE);
        finish_img.setVisibility(View.GONE);
        stop_img.setVisibility(View.GONE);
        setLockerWindow(getWindow());
    }

    /**
     * Returns while locked, and within 60000 ms of the last shown tip. lastShowTime is updated
     * before the isActive check, so a call while inactive also starts a new minute. The message
     * covers the four network and GPS combinations, and any showing tip is replaced.
     */
    private void showLocationFail() {
        if (tvUnlock.getVisibility() == View.VISIBLE)
            return;
        long now = System.currentTimeMillis();
        if (now - lastShowTime < 1000 * 60)
            return;
        lastShowTime = now;
        if (!isActive)
            return;
        int content = 0;
        boolean isNet = SportUtils.isNetworkConnected(this);
        boolean isGps = isGpsEnabled();
        if (!isNet && !isGps)
            content = R.string.tip_no_network_gps;
        else if (isNet && !isGps)
            content = R.string.tip_no_gps;
        else if (!isNet && isGps)
            content = R.string.tip_no_network;
        else
            content = R.string.tip_network_gps;
        if (dialogCommon != null && dialogCommon.isShowing())
            dialogCommon.dismiss();
        dialogCommon = new DialogCommon(this);
        dialogCommon.setMessage(content);
        dialogCommon.setOnlyMidButtonVisible();
        dialogCommon.setMidButtonText(getString(com.dravitro.record.R.string.confirm));
        dialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {

            @Override
            public void ClickRight() {

            }

            @Override
            public void ClickMid() {
                dialogCommon.dismiss();
            }

            @Override
            public void ClickLeft() {

            }
        });
        dialogCommon.show();
    }

    private boolean isGpsEnabled() {
        LocationManager locationManager = (((LocationManager) this.getSystemService(Context.LOCATION_SERVICE)));
        // "gps" is the name of the GPS provider, so network positioning is not taken into account.
        return locationManager.isProviderEnabled("gps");
    }

    /**
     * A picked item changes the slot's tag and shows its default value until the next location
     * update; the slot's id is stored under its own key only when the popup closes.
     */
    private void showPop(LinearLayout clickLay, TextView value_tv, TextView unit_tv) {
        mapItemPopupWindow = new MapItemPopupWindow(this);
        mapItemPopupWindow.show(sportContent, (int) clickLay.getTag());
        mapItemPopupWindow.setOnMapClickListener(new MapItemPopupWindow.OnMapClickListener() {
            @Override
            public void onItemClick(MapItemBean bean) {
                clickLay.setTag(bean.getItemId());

                value_tv.setText(bean.getDefaultVal());
                unit_tv.setText(bean.getUnit());
            }

            @Override
            public void onDismiss() {
                int itemId = (int) clickLay.getTag();
                switch (clickLay.getId()) {
                    case R.id.header_lay:
                        sp.setParam("HeadPosition", itemId);
                        break;

                    case R.id.first_lay:
                        sp.setParam("FirstPosition", itemId);
                        break;
                    case R.id.second_lay:
                        sp.setParam("SecondPosition", itemId);
                        break;
                    case R.id.third_lay:
                        sp.setParam("ThirdPosition", itemId);
                        break;
                }
            }
        });
    }

    private void saveRecord() {
        // Reads the stored points of this run, which is why finish stores the buffer first.
        List<RunData> datas = dataManager.queryRunList(mStartTime);
        List<LatLng> latLngList = new ArrayList<>();
        for (RunData data : datas) {
            LatLng latLng = new LatLng(data.getLatitude(), data.getLongitude());
            latLngList.add(latLng);
        }
        try {
            SportRecord sportRecord = new SportRecord();
            sportRecord.setUuid((int) sp.getParam("userid", 0));
            sportRecord.setDistance(distance);
            sportRecord.setUsetime(seconds);
            sportRecord.setStarttime(mStartTime);
            sportRecord.setEndtime(mEndTime);
            // Calorie uses a fixed 65.0 together with the distance in kilometres.
            sportRecord.setCalorie(RecordUtils.calculationCalorie(65.0, distance / 1000.0));
            // Speed in km/h and average pace in seconds per km: 5000 m in 1800 s gives 5 / 0.5 =
            // 10 km/h and 1800 / 5 = 360 s per km.
            sportRecord.setSpeed((distance / 1000.0) / (seconds / 3600.00));
            sportRecord.setAveragepace(seconds / (distance / 1000));//单位暂定秒
            sportRecord.setDateTag(new Date(mEndTime));
            sportRecord.setStepcount(currentStep);
            sportRecord.setStepfrequency(stepSpeed);
            sportRecord.setMaxSpeed(maxSpeed);
            sportRecord.setMinSpeed(minSpeed);
            sportRecord.setRunid(mStartTime);
            // Stride is distance per step, e.g. 5000 / 6000 rounds to 0.83; zero steps stores 0 to
            // avoid dividing by zero.
            if (currentStep == 0)
                sportRecord.setStepstride(0);
            else
                sportRecord.setStepstride(DoubleUtil.round(distance / currentStep, 2));
            dataManager.insertSportRecord(sportRecord);//插入一条运动记录

            // The result screen opens and this one closes after 500 ms. When an exception is
            // caught it is only logged, and the screen stays open.
            SportApp.getHandler().postDelayed(() -> {
                SportResultActivity.StartActivity(RunningMapActivity.this, mStartTime, true);//启动运动结果activity
                finish();
            }, 500);

        } catch (Exception e) {
            LogUtils.e(TAG, "保存运动数据失败" + e);
        }
    }


    /**
     * Sets up the location dot style and map controls, then starts the pre-start client whose
     * listener centres the camera on the first fix.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_loc));
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationType(4);
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setZoomControlsEnabled(false);//隐藏缩略控制器
        aMap.getUiSettings().setCompassEnabled(false);//不显示罗盘
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);//设置为普通地图
        aMap.setOnMapTouchListener(this);
        mLocationClient = new AMapLocationClient(getApplicationContext());
        mLocationClient.setLocationListener(MyAMapLocationListener);
        //启动定位
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * Used after the user touches the map: only the marker moves, leaving the camera where the
     * user put it; an unchanged position is not set again.
     */
    private void startChangeLocation(LatLng latLng) {
        if (locationMarker != null) {
            LatLng marketLatLng = locationMarker.getPosition();
            if (marketLatLng == null || !marketLatLng.equals(latLng)) {
                locationMarker.setPosition(latLng);
            }
        }
    }

    /**
     * The marker is pinned to its current screen pixel while the camera animates 1000 ms toward
     * the new point. The shared callback then puts the marker on that point, even when a newer
     * animation cancels this one.
     */
    private void startMoveLocationAndMap(LatLng latLng) {
        if (projection == null)
            projection = aMap.getProjection();
        if (locationMarker != null && projection != null) {
            LatLng markerLatlng = locationMarker.getPosition();
            Point markerPoint = aMap.getProjection().toScreenLocation(markerLatlng);
            locationMarker.setPositionByPixels(markerPoint.x, markerPoint.y);
        }
        myCancelCallback.setTargetLatlng(latLng);
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng), 1000, myCancelCallback);
    }

    MyCancelCallback myCancelCallback = new MyCancelCallback();

    /**
     * 防止快速移动地图动画　取消后，直接将小蓝点移动到最新位置
     */
    class MyCancelCallback implements AMap.CancelableCallback {
        /**
         * One shared instance: each call overwrites the target, so a cancelled animation still
         * leaves the marker on the latest point.
         */
        LatLng targetLatlng;

        public void setTargetLatlng(LatLng targetLatlng) {
            this.targetLatlng = targetLatlng;
        }

        @Override
        public void onFinish() {
            if (locationMarker != null && targetLatlng != null) {
                locationMarker.setPosition(targetLatlng);
            }
        }

        @Override
        public void onCancel() {
            if (locationMarker != null && targetLatlng != null) {
                locationMarker.setPosition(targetLatlng);
            }
        }
    }

    /**
     * 地图的手势操作
     */

    @Override
    public void onTouch(MotionEvent motionEvent) {
        Log.i("amap", "onTouch 关闭地图和小蓝点一起移动的模式");
        useMoveToLocationWithMapMode = false;//放弃使用地图模式更新UI
    }

    /**
     * Lets the first location event of a run send the opening message; finish sets it back to
     * true.
     */
    private boolean isFirstRun = true;
    /**
     * Lets calRun force a slow starting pace exactly once.
     */
    boolean isfirst = true;

    /**
     * Ignored unless recording. The position is logged, pace sampling is started if not yet
     * running, and then the run state is updated.
     */
    public void onEventMainThread(LocationMapEvent location) {
        AMapLocation aMapLocation = location.getaMapLocation();
        if (!ISSTARTUP)
            return;
        if (isFirstRun) {
            isFirstRun = false;
            runManager.sosSend(getContext(), 0, aMapLocation.getLongitude(), aMapLocation.getLatitude());
        }
        stepMapLocation = location.getaMapLocation();
        log(aMapLocation, System.currentTimeMillis() / 1000);//记录LOG
        logSpet();//记录步数LOG
        updateLocation(aMapLocation, System.currentTimeMillis() / 1000);
    }


    /**
     * The first fix only creates the marker and centres the camera, and is not stored. Later fixes
     * go through RunManager with the clock, step count and time in seconds; a null model discards
     * the point entirely.
     */
    private void updateLocation(AMapLocation aMapLocation, long nowTime) {
        upDataGpsUi(aMapLocation);
        if (isFirstRecord) {
            LatLng currentLatlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            if (locationMarker == null) {
                locationMarker = aMap.addMarker(new MarkerOptions().
                        position(currentLatlng)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.arrow_loc))
                        .anchor(0.5f, 0.5f));
            }
            // 缩放级别（zoom）：地图缩放级别范围为【4-20级】，值越大地图越详细；
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(currentLatlng, 18);
            aMap.moveCamera(update);
            isFirstRecord = false;

        } else {
            RunModel runModel = runManager.getRunModel(aMapLocation, seconds, currentStep, nowTime);
            if (runModel == null)
                return;
            LatLng currentLatlng = runModel.getCurrentLat();
            if (useMoveToLocationWithMapMode)
                startMoveLocationAndMap(currentLatlng);
            else
                startChangeLocation(currentLatlng);
            //记录轨迹坐标点
            insertRunData(aMapLocation, currentLatlng);
            distance = runModel.getDistance();
            // privLocation is set before drawLines, so drawLines pairs the current point with
            // itself; the line stays continuous because polylineOptions keeps every earlier point.
            privLocation = currentLatlng;
            mSportLatLngs.add(currentLatlng);
            int headItemId = (int) header_lay.getTag();
            int FirstItemId = (int) first_lay.getTag();
            int secondItemId = (int) second_lay.getTag();
            int thirdItemId = (int) third_lay.getTag();
            mrunModel = runModel;
            setMapItemUI(runModel, headItemId, header_tv);
            setMapItemUI(runModel, FirstItemId, first_tv);
            setMapItemUI(runModel, secondItemId, second_tv);
            setMapItemUI(runModel, thirdItemId, third_tv);
            drawLines(currentLatlng);

            // Mileage announcements run on a pooled thread, and any exception from speech is
            // swallowed so it cannot affect tracking.
            ThreadPoolHelp.Builder.cached().builder().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        //语音播放
                        SpeekerUtil.getInstance().playMileSound(runModel.getSportMile(), seconds);
                    } catch (Exception e) {

                    }
                }
            });
        }
    }

    /**
     * locatBackCount counts every update and is never reset, so after more than 10 updates a weak
     * or missing signal calls showLocationFail (still limited to once a minute). A strong signal
     * closes the tip.
     */
    private void upDataGpsUi(AMapLocation aMapLocation) {
        int gpsStatus = aMapLocation.getGpsAccuracyStatus();
        locatBackCount++;
        if (gpsStatus == AMapLocation.GPS_ACCURACY_BAD) {//低
            tvGps.setText("GPS信号弱");
            tvGps.setTextColor(getResources().getColor(R.color.green0));
            // The second colour call wins, so weak signal shows red.
            tvGps.setTextColor(getResources().getColor(R.color.red));
            if (locatBackCount > 10)
                showLocationFail();
        } else if (gpsStatus == AMapLocation.GPS_ACCURACY_GOOD) {//高
            tvGps.setText("GPS信号强");
            tvGps.setTextColor(getResources().getColor(R.color.green0));
            if (dialogCommon != null && dialogCommon.isShowing()) {
                dialogCommon.dismiss();
            }
        } else {//无信号
            tvGps.setText("GPS无信号");
            if (locatBackCount > 10)
                showLocationFail();
            tvGps.setTextColor(getResources().getColor(R.color.gray));
        }

    }

    private int locatBackCount;

    /**
     * Latest RunModel distance; finish saves only above 0.1, and back asks for confirmation above
     * 0.01.
     */
    private double distance;
    /**
     * RunModel distance at the previous six-second sample, for calRun's difference.
     */
    private double lastDistance;
    /**
     * Last step frequency from RunModel, stored in the record; likewise maxSpeed and minSpeed
     * below.
     */
    private int stepSpeed;
    /**
     * Latest model; calRun does nothing until one exists.
     */
    RunModel mrunModel;
    private double minSpeed;
    /**
     * The id is the current time in milliseconds, and runid and runIndex tie the point to this run
     * and segment. Points are buffered and written in batches of 100, e.g. the 100th point stores
     * all 100 and empties the list.
     */
    private void insertRunData(AMapLocation aMapLocation, LatLng currentLatlng) {
        RunData data = new RunData();
        data.setId(System.currentTimeMillis());
        data.setLatitude(currentLatlng.latitude);
        data.setLongitude(currentLatlng.longitude);
        data.setAltitude(aMapLocation.getAltitude());
        data.setTime(aMapLocation.getTime());
        data.setSignal(aMapLocation.getGpsAccuracyStatus());
        data.setAngle(aMapLocation.getBearing());
        data.setRunid(mStartTime);
        data.setRunindex(runIndex);
        data.setSpeed(aMapLocation.getSpeed());
        data.setTotalStep(currentStep);
        upLoadRunData = data;
        runDataList.add(data);
        if (runDataList.size() >= 100) {
            dataManager.insertRunRecord(runDataList);
            runDataList.clear();
        }

    }

    private Timer upLoadTimer;
    private TimerTask upLoadTimerTask;

    /**
     * Builds the timer only when none exists, so a repeated start does not add a second one. First
     * run after 5000 ms, then every 900000 ms (15 minutes), sending the latest point while
     * "upload_check" is true.
     */
    private void upLoadRunData() {
        if (upLoadTimer == null && upLoadTimerTask == null) {
            upLoadTimer = new Timer();
            upLoadTimerTask = new TimerTask() {
                @Override
                public void run() {
                    boolean upload_check = (Boolean) sp.getParam("upload_check", false);
                    if (upLoadRunData != null && upload_check)
                        RunHttpManager.getInstance().immediatelyResult(upLoadRunData);
                }
            };

        }
        if (upLoadTimer != null && upLoadTimerTask != null) {
            upLoadTimer.scheduleAtFixedRate(upLoadTimerTask, 1000 * 5, 1000 * 60 * 15);
        }

    }

    private double maxSpeed;

    /**
     * Besides filling the slot, every call refreshes stepSpeed, maxSpeed and minSpeed for the
     * record. The pace under the map shows calRun's currentPaceStr rather than a RunModel value.
     */
    private void setMapItemUI(RunModel runModel, int itemId, TextView value_tv) {
        //均速
        double averageSpeed = runModel.getAverageSpeed();//单位是公里
        //均配
        double averagePace = runModel.getAveragePace();
        //里程
        double sportMile = runModel.getSportMile();//单位是公里
        //卡路里
        double calorie = runModel.getCalorie();
        //步频
        stepSpeed = runModel.getStepSpeed();
        //步幅
        double stepStride = runModel.getStepStride();
        //总步数
        int totalStep = runModel.getTotalStep();
        //当前速度
        double currentSpeed = runModel.getCurrentSpeed();
        maxSpeed = runModel.getMaxSpeed();
        minSpeed = runModel.getMinSpeed();

        String paceStr = SportUtils.formatPace(averagePace);//均配
        String mileStr = decimalFormat.format(sportMile);
        String calorieStr = decimalFormat.format(calorie);

        LogUtils.i("更新UI", "getRunModel:222" + currentPaceStr);

        tvPace_map.setText(currentPaceStr);
        mile_map.setText(mileStr);

        switch (itemId) {
            case 1000:
                //路程  分一个 _map
                value_tv.setText(mileStr);
                break;
            // Time is written by the clock in setMapItemTimeUI.
            case 1001:
                //时间
                break;
            case 1002:
                //配速
                value_tv.setText(currentPaceStr);
                break;
            case 1003:
                //平均配速
                value_tv.setText(paceStr);
                break;

            case 1004:
                //当前速度
                if (currentSpeed > 1)
                    value_tv.setText(currentSpeed + "");
                else
                    value_tv.setText("0.00");
                break;

            case 1005:
                //平均速度
                value_tv.setText(averageSpeed + "");
                break;
            case 1006:
                //步频
                value_tv.setText(stepSpeed + "");
                break;

            case 1007:
                //卡路里
                value_tv.setText(calorieStr);
                break;
            case 1008:
                //步幅
                value_tv.setText(stepStride + "");
                break;
            case 1009:
                //总步数
                value_tv.setText(totalStep + "");
                break;


        }
    }

    /**
     * Accumulates all points since the last pause; each addPolyline adds the whole set again as a
     * new polyline.
     */
    private PolylineOptions polylineOptions;
    private LatLng privLocation;
    private LatLng logOldLatLng;
    /**
     * Set once from currentStep on the first step log row.
     */
    private int loglastSetpDistance;
    Timer lockTimer;
    TimerTask lockTimerTask;
    private long loglastSetpTime;
    /**
     * Subscription to the six-second pace sampling; logSpet subscribes only when this is null.
     */
    Disposable mDisposable;

    /**
     * Skips points with a zero coordinate. The line is drawn only while the screen is active and
     * the map is shown; otherwise points wait in unDrawLatList and are added at the next draw.
     */
    public void drawLines(LatLng currentLatlng) {
        if (privLocation == null)
            return;
        if (currentLatlng.latitude == 0 || currentLatlng.longitude == 0 || privLocation.longitude == 0 || privLocation.latitude == 0)
            return;

        if (polylineOptions == null) {
            polylineOptions = new PolylineOptions();
            polylineOptions.color(getResources().getColor(R.color.red));
            polylineOptions.width(15);
            polylineOptions.useGradient(false);
        }
        if (isActive && isMapMode) {//当处于地图模式的时候才绘制轨迹
            if (unDrawLatList.size() > 0) {
                polylineOptions.addAll(unDrawLatList);
                unDrawLatList.clear();
            }
            polylineOptions.add(privLocation, currentLatlng);
            aMap.addPolyline(polylineOptions);
        } else
            unDrawLatList.add(currentLatlng);
    }


    private long lastShowTime;//最后一次的显示提示的时间

    private float lastStepDistance;
    List<RunData> runDataList = new ArrayList<RunData>();


    /**
     * Stops timers, pace sampling, the pre-start client, services and the metronome. Buffered
     * points are stored before the Realm is closed, since storing needs it.
     */
    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        if (tvNumberAnim != null)
            tvNumberAnim.clearAnimation();
        if (finish_img != null)
            finish_img.clearAnimation();
        if (stop_img != null)
            stop_img.clearAnimation();
        if (continue_img != null)
            continue_img.clearAnimation();
        closeTimer();
        stopTC();
        logStop();
        if (mLocationClient != null)
            mLocationClient.onDestroy();// the pre-start client, when no run was started
        unBindLocationService();
        unBindStepService();
        metronUtil.stopMetron();
        storeRunDataList();
        if (dataManager != null)
            dataManager.closeRealm();
        runManager.cleanCache();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private boolean isSettingClick = false;

    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，实现地图生命周期管理
        mapView.onResume();
        // Set by the metronome button, so coming back from settings restarts playback with the new
        // values.
        if (isSettingClick) {
            playMetronome();
            isSettingClick = false;
        }
        useMoveToLocationWithMapMode = true;
        // Flushes points buffered while away. If polylineOptions has not been created yet, the
        // exception is swallowed and the points stay buffered for drawLines.
        try {
            if (unDrawLatList.size() > 0) {
                polylineOptions.addAll(unDrawLatList);
                aMap.addPolyline(polylineOptions);
                unDrawLatList.clear();
            }
        } catch (Exception e) {
        }
        // Restores the map type from the "MapType" value, defaulting to the normal map.
        String mapType = (String) sp.getParam("MapType", "flat_type");
        switch (mapType) {
            case "flat_type":
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case "satellite_type":
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            case "nitght_type":
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，实现地图生命周期管理
        mapView.onPause();
        // Keeps the camera still while the screen is not visible; onResume turns following back
        // on.
        useMoveToLocationWithMapMode = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }

    /**
     * Runs on the clock's Timer thread and returns the value before the increment: seconds = 3725
     * gives 3725/3600 = 1 hour, 125/60 = 2 minutes, 125%60 = 5, so "01:02:05", and seconds becomes
     * 3726.
     */
    public String formatseconds() {
        String h = seconds / 3600 > 9 ? (seconds / 3600 + "") : ("0" + seconds / 3600);//小时
        String m = seconds % 3600 / 60 > 9 ? (seconds % 3600 / 60 + "") : "0" + (seconds % 3600 / 60);//分钟
        String s = seconds % 3600 % 60 > 9 ? (seconds % 3600 % 60 + "") : "0" + (seconds % 3600 % 60);//秒

        seconds += 1;
        return h + ":" + m + ":" + s;
    }

    /**
     * A null list builds bounds from no points.
     */
    private LatLngBounds getBounds(List<LatLng> points) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        if (points == null) {
            return b.build();
        }
        for (LatLng point : points) {
            b.include(point);
        }
        return b.build();
    }


    /**
     * Back is blocked while recording or counting down. With more than 0.01 distance the user must
     * confirm, and confirming clears the stored run flags so no recovery is offered. Returning
     * true consumes the key; other cases go on to onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent key) {
        if (key.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (ISSTARTUP || flCountTimer.getVisibility() == View.VISIBLE) {
                    ToastUtils.showShort("退出请点击暂停按钮，结束运动!");
                    return true;
                } else {
                    if (distance > 0.01) {
                        showTipDialog("确定退出?", "退出将删除本次运动记录,如要保留运动数据,请点击完成!",
                                new TipCallBack() {
                                    @Override
                                    public void confirm() {
                                        cleanDataCash();
                                        finish();
                                    }

                                    @Override
                                    public void cancle() {

                                    }
                                });
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, key);
    }

    /**
     * Drops the flags that make the next launch offer recovery, together with the stored step
     * count and "has_speek".
     */
    private void cleanDataCash() {
        sp.setParam("is_runing", false);
        sp.remove("CurrentStep");
        sp.remove("has_speek");
    }


    @Override
    public void onBackPressed() {
        if (ISSTARTUP || flCountTimer.getVisibility() == View.VISIBLE) {
            ToastUtils.showShort("退出请点击暂停按钮，在结束运动!");
            return;
        }
        if (distance > 0.01) {
            showTipDialog("确定退出?", "退出将删除本次运动记录,如要保留运动数据,请点击完成!", new TipCallBack() {
                @Override
                public void confirm() {
                    cleanDataCash();
                    finish();
                }

                @Override
                public void cancle() {

                }
            });
        } else
            super.onBackPressed();
    }

    /**
     * Builds a new dialog each call; the callback runs before the dialog is dismissed.
     */
    private void showTipDialog(String title, String content, TipCallBack cb) {
        tipDialog = new Dialog(context, R.style.matchDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.tip_dialog_layout, null);
        TextView titleTV = view.findViewById(R.id.title);
        titleTV.setText(title);
        TextView contentTV = view.findViewById(R.id.tips);
        contentTV.setText(content);
        View cancleV = view.findViewById(R.id.cancelTV);
        cancleV.setOnClickListener((view1) -> {
            cb.cancle();
            tipDialog.dismiss();
        });
        View confirmV = view.findViewById(R.id.confirmTV);
        confirmV.setOnClickListener((view1) -> {
            cb.confirm();
            tipDialog.dismiss();
        });
        tipDialog.setContentView(view);
        tipDialog.show();
    }

    ServiceConnection stepConn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            StepService.StepBinder binder = (StepService.StepBinder) service;
            mStepService = binder.getService();

            // Step counts from the service overwrite currentStep.
            mStepService.registerCallback(new UpdateUiCallBack() {
                @Override
                public void updateUi(int stepCount) {
                    currentStep = stepCount;
                }
            });

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Binding and also starting the service keeps it alive after unbind on pause; Android 8.0 and
     * later need startForegroundService.
     */
    private void stepService() {
        Intent intent = new Intent(this, StepService.class);
        isBind = bindService(intent, stepConn, Context.BIND_AUTO_CREATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }


    private interface TipCallBack {

        void confirm();

        void cancle();

    }


    /**
     * One row per location log entry with a 1-based index and ten columns.
     */
    private ArrayList<ArrayList<String>> getRecordData() {
        recordList = new ArrayList<>();
        for (int i = 0; i < locationLog.size(); i++) {
            ExcleData entry = locationLog.get(i);
            ArrayList<String> record = new ArrayList<>();
            record.add((i + 1) + "");
            record.add(entry.getInterval());
            record.add(entry.getTime());
            record.add(entry.getRunTime());
            record.add(entry.getLat());
            record.add(entry.getLng());
            record.add(entry.getSpeed());
            record.add(entry.getDistance1());
            record.add(entry.getDistance2());
            record.add(entry.getOther());
            recordList.add(record);
        }
        return recordList;
    }

    /**
     * Five columns per location log entry: index, time, run time, speed and distance from the
     * previous fix.
     */
    private ArrayList<ArrayList<String>> getRecordData1() {
        recordList1 = new ArrayList<>();
        for (int i = 0; i < locationLog.size(); i++) {
            ExcleData entry = locationLog.get(i);
            ArrayList<String> record = new ArrayList<>();
            record.add((i + 1) + "");
            record.add(entry.getTime());
            record.add(entry.getRunTime());
            record.add(entry.getSpeed());
            record.add(entry.getDistance1());
            recordList1.add(record);
        }
        return recordList1;
    }

    /**
     * Same ten columns as getRecordData from logExcel2ExcelData, plus a trailing "0".
     */
    private ArrayList<ArrayList<String>> getExcelRecordData() {
        excelRecord = new ArrayList<>();
        for (int i = 0; i < logExcel2ExcelData.size(); i++) {
            ExcleData entry = logExcel2ExcelData.get(i);
            ArrayList<String> record = new ArrayList<>();
            record.add((i + 1) + "");
            record.add(entry.getInterval());
            record.add(entry.getTime());
            record.add(entry.getRunTime());
            record.add(entry.getLat());
            record.add(entry.getLng());
            record.add(entry.getSpeed());
            record.add(entry.getDistance1());
            record.add(entry.getDistance2());
            record.add(entry.getOther());
            record.add("0");
            excelRecord.add(record);
        }
        return excelRecord;
    }

    /**
     * Rows from the StepManager callback log: index, time, steps and distance.
     */
    private ArrayList<ArrayList<String>> getStepRecordData() {
        stepRecordList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            TempData1 entry = list.get(i);
            ArrayList<String> record = new ArrayList<>();
            record.add((i + 1) + "");
            record.add(entry.getTime());
            record.add(entry.getSpet() + "");
            record.add(entry.getDistence() + "");
            stepRecordList.add(record);
        }
        return stepRecordList;
    }

    /**
     * Observable.interval runs on RxJava's computation scheduler by default, so calRun executes
     * off the main thread every 6 seconds.
     */
    private void logSpet() {
        if (mDisposable == null)
            mDisposable = Observable.interval(6, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
                @Override
                public void accept(@NonNull Long aLong) throws Exception {
                    calRun();
                }
            });

    }


    /**
     * One row of the StepManager step log.
     */
    class TempData1 {

        String time;
        int spet;
        double distence;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getSpet() {
            return spet;
        }

        public void setSpet(int spet) {
            this.spet = spet;
        }

        public double getDistence() {
            return distence;
        }

        public void setDistence(double distence) {
            this.distence = distence;
        }
    }

    /**
     * Accepted pace samples in seconds per km; the last entry is the reference for controlPace.
     */
    private List<TempData> tempList = new ArrayList<>();
    private int mineStep;
    private float mineDistance;
    private int lastStep = 0;
    /**
     * Pace text shown under the map; stays "--" until calRun sets it.
     */
    String currentPaceStr = "--";

    /**
     * Pace in seconds per km from the distance gained in 6 s. A 15 m gain gives 15 / 6 = 2.5 m/s,
     * and 1000 / 2.5 = 400. No gain gives 1000 / 0.0 = Infinity, which the int cast turns into
     * Integer.MAX_VALUE, and that is later capped to 1080.
     */
    private void calRun() {
        if (!ISSTARTUP) {
            return;
        }
        TempData model = new TempData();
        if (mrunModel == null)
            return;
        model.setSetpInterval(mineStep - lastStep);
        model.setSetpDistance(mineDistance - lastStepDistance);
        model.setSpeedSeconds((int) (1000 / ((distance - lastDistance) / 6.0)));
        boolean is_runing = (Boolean) sp.getParam("is_runing", false);
        // "is_runing" is true throughout a run, so the first sample is forced to 18 * 60 = 1080.
        // Exactly 1080 matches neither pace branch below, so the text stays "--", and the sample
        // is appended twice.
        if (is_runing && isfirst) {
            isfirst = false;
            model.setSpeedSeconds(18 * 60);
        }

        if (model.getSpeedSeconds() != 0) { // 1000/(距离/6.0)
            // A sample under 480 and within 20 of the last one is accepted directly.
            if (tempList.size() != 0) {
                double lastSpeed = tempList.get(tempList.size() - 1).getSpeedSeconds();
                if (model.getSpeedSeconds() < 8 * 60 && model.getSpeedSeconds() > 0 && (model.getSpeedSeconds() >= lastSpeed - 20 && model.getSpeedSeconds() <= lastSpeed + 20)) {
                    tempList.add(model);
                    currentPaceStr = SportUtils.formatPace(model.getSpeedSeconds());
                }
            }
            // Otherwise the change is limited by controlPace. With last 1080 and new 400,
            // defaultPace 375: 1080 > 465 and the jump 680 > 120, so the sample becomes 960. 960
            // lies between 600 and 1080, so it is also shown.
            if (tempList.size() >= 1) {
                controlPace(tempList.get(tempList.size() - 1), model);
                currentPaceStr = SportUtils.formatPace(model.getSpeedSeconds());
            }
            if (model.getSpeedSeconds() > 0)
                tempList.add(model);
            if (model.getSpeedSeconds() > 10 * 60 && model.getSpeedSeconds() < 18 * 60)
                currentPaceStr = SportUtils.formatPace(model.getSpeedSeconds());
            else if (model.getSpeedSeconds() > 18 * 60) {
                model.setSpeedSeconds(18 * 60);
                currentPaceStr = SportUtils.formatPace(18 * 60);
            }
        } else { // 不移动 使用默认配速
            model.setSpeedSeconds(defaultPace);//将默认配作为当前配速
            currentPaceStr = SportUtils.formatPace(defaultPace);
        }
        if (model.getSpeedSeconds() > 0)
            tempList.add(model);
        // Baselines for the next six-second difference.
        lastStepDistance = mineDistance;
        lastStep = mineStep;
        lastDistance = mrunModel.getDistance();
        logStep(stepMapLocation, System.currentTimeMillis() / 1000, model);

    }

    /**
     * Sex value 2 gets 435 s per km, every other stored account 375; with no user id stored the
     * pace stays 0.
     */
    private void getUserConfig() {
        int userId = (int) SharedPreferencesUtils.getInstance(getContext()).getParam("userid", 0);
        if (userId != 0) {
            UserAccount userAccount = dataManager.queryAccount(userId);
            if (userAccount != null) {
                if (userAccount.getSex() == 2)
                    defaultPace = 435;
                else
                    defaultPace = 375;
            } else
                defaultPace = 375;
        }

    }

    /**
     * Limits how far a sample may move from the last one, with a step that grows the further the
     * last pace is above defaultPace: over +90 up to 120, over +30 up to 60, over 0 up to 30,
     * otherwise 15. With defaultPace 375, last 420 and new 300, the gap 120 exceeds 60, so the
     * sample becomes 360.
     */
    private void controlPace(TempData lastData, TempData model) {

        double v = Math.abs(lastData.getSpeedSeconds() - model.getSpeedSeconds());
        boolean isLastBigger = lastData.getSpeedSeconds() > model.getSpeedSeconds();//true : 上次>这次
        if (isLastBigger) {//开始变快
            if (lastData.getSpeedSeconds() > defaultPace + 90) {//>7
                if (v > 120)
                    model.setSpeedSeconds(lastData.getSpeedSeconds() - 120);
            } else if (lastData.getSpeedSeconds() > defaultPace + 30) {//6
                if (v > 60)
                    model.setSpeedSeconds(lastData.getSpeedSeconds() - 60);
            } else if (lastData.getSpeedSeconds() > defaultPace) {//5.5
                if (v > 30)
                    model.setSpeedSeconds(lastData.getSpeedSeconds() - 30);
            } else {//<5
                if (v > 15)
                    model.setSpeedSeconds(lastData.getSpeedSeconds() - 15);
            }
        } else {//变慢
            if (lastData.getSpeedSeconds() > defaultPace + 90) {//>7
                if (v > 120)
                    model.setSpeedSeconds(lastData.getSpeedSeconds() + 120);
            } else if (lastData.getSpeedSeconds() > defaultPace + 30) {//6
                if (v > 60)
                    model.setSpeedSeconds(lastData.getSpeedSeconds() + 60);
            } else if (lastData.getSpeedSeconds() > defaultPace) {//5.5
                if (v > 30)
                    model.setSpeedSeconds(lastData.getSpeedSeconds() + 30);
            } else {//<5
                if (v > 15)
                    model.setSpeedSeconds(lastData.getSpeedSeconds() + 15);
            }

        }
    }


    class TempData {
        private int speedSeconds;

        public int getSpeedSeconds() {
            return speedSeconds;
        }

        public void setSpeedSeconds(int speedSeconds) {
            this.speedSeconds = speedSeconds;
        }

        private int setpInterval;//步数时间间隔
        private float setpDistance;//步数距离

        public int getSetpInterval() {
            // Returns the stored step difference times 12, e.g. 15 steps gives 180.
            return setpInterval * 12;  //单位：步数/min
        }

        public void setSetpInterval(int setpInterval) {
            this.setpInterval = setpInterval;
        }

        /**
         * Distance per step when both values are positive, e.g. 9.0 / 12 = 0.75; otherwise 0.
         */
        public float getSetpDistance() {
            if (setpInterval > 0 && setpDistance > 0) {
                return setpDistance / setpInterval;
            }
            return 0;
        }

        public void setSetpDistance(float setpDistance) {
            this.setpDistance = setpDistance;
        }
    }


    /**
     * The first call sets the baselines, so its interval and distance are 0. Distance to the
     * previous fix is AMapUtils.calculateLineDistance in metres, and the time is formatted in
     * local time.
     */
    private void log(AMapLocation aMapLocation, long nowTime) {
        LatLng latlng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        if (lastTime == 0)
            lastTime = nowTime;
        if (lastMineDistance == 0)
            lastMineDistance = mineDistance;
        if (logOldLatLng == null)
            logOldLatLng = latlng;
        ExcleData excleData = new ExcleData();
        excleData.setInterval(nowTime - lastTime + "");
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        excleData.setTime(format.format(nowTime * 1000));
        excleData.setLat(aMapLocation.getLatitude() + "");
        excleData.setLng(aMapLocation.getLongitude() + "");
        excleData.setSpeed(aMapLocation.getSpeed() + "");
        excleData.setRunTime(seconds);
        excleData.setDistance1(AMapUtils.calculateLineDistance(logOldLatLng, latlng) + "");
        excleData.setDistance2("");
        excleData.setOther("");
        locationLog.add(excleData);
        lastTime = nowTime;
        logOldLatLng = latlng;
    }

    private List<TempData1> list = new ArrayList<>();

    /**
     * Called from the StepManager callback set in onCreate; appends one timestamped row of steps
     * and distance.
     */
    private void log(long nowTime, double mineDistance, int setp) {
        TempData1 model = new TempData1();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        model.setTime(format.format(nowTime * 1000));
        model.setDistence(mineDistance);
        model.setSpet(setp);
        list.add(model);
    }

    private double lastMineDistance;

    /**
     * Returns until a location event has stored a position. Each row takes its interval from the
     * previous row, its step column from getSetpInterval and its pace from the sample.
     */
    private void logStep(AMapLocation aMapLocation, long nowTime, TempData data) {
        if (aMapLocation == null)
            return;
        int gpsAccuracyStatus = aMapLocation.getGpsAccuracyStatus();//定位质量
        if (loglastSetpTime == 0)
            loglastSetpTime = nowTime;
        if (loglastSetpDistance == 0)
            loglastSetpDistance = currentStep;
        ExcleSpetData excleData = new ExcleSpetData();
        excleData.setInterval((nowTime - loglastSetpTime) + "");
        excleData.setRunTime(seconds);
        excleData.setSpet(data.getSetpInterval() + "");
        excleData.setDistance("0");
        excleData.setSpetDistance("0");
        excleData.setGps("" + gpsAccuracyStatus);
        excleData.setPace(data.getSpeedSeconds() + "");
        stepList.add(excleData);
        loglastSetpTime = nowTime;
    }

}
