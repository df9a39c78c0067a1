/*
 * Runs continuous AMap location tracking while a watcher work service is active. startWork sets
 * the working flag, builds and starts a location client with 2-second sport-mode fixes, registers
 * a screen on/off receiver and starts an RxJava interval whose live subscription is what
 * isWorkRunning reports. Each successful fix is appended to an in-memory list, posted on EventBus
 * as a LocationMapEvent and handed to RecordService. stopWork and onServiceKilled dispose the
 * interval, clear the flag, destroy the client and unregister the receiver. Screen broadcasts are
 * turned into LockEvent posts.
 */
package com.dravitro.record.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.alvivel.watcherserver.daemon.work.AbsWorkService;
import com.dravitro.record.commmon.event.LocationMapEvent;
import com.dravitro.record.commmon.event.LockEvent;
import com.dravitro.record.commmon.utils.LogUtils;
import com.dravitro.record.record.servicecode.RecordService;
import com.dravitro.record.record.servicecode.impl.RecordServiceImpl;
import com.dravitro.record.ui.activity.RunningMapActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocationService extends AbsWorkService {
    public static final String TAG = "LocationService";
    /**
     * Milliseconds; used directly as the client interval and, as 2000 / 1000 = 2, as the interval
     * period in seconds.
     */
    private static final int LOCATION_SPAN = 2000;
    public AMapLocationClient mLocationClient = null;
    /**
     * Only appended to in this class, in arrival order of successful fixes.
     */
    private List<LatLng> mSportLatLngs = new LinkedList<>();
    private RecordService mRecordService = null;
    /**
     * Gates the listener: fixes delivered while this is false are logged and dropped.
     */
    private boolean isWorking = false;
    /**
     * Seconds since the epoch, 0 until saveData first runs.
     */
    private long mSaveDataStamp;// 存储数据的最后一次时间戳
    private LockerReceiver lockerReceiver;
    /**
     * Null before the first startWork; isWorkRunning treats null or disposed as not running.
     */
    private Disposable mDisposable;


    /**
     * 高德定位监听位置更新事件：
     */
    private AMapLocationListener MyAMapLocationListener = aMapLocation -> {//定位回调监听
        if (aMapLocation == null) {
            return;
        }

        // Guards against callbacks that arrive outside startWork/stopWork.
        if (!isWorking) {
            LogUtils.i("watcher-server", "isWorking=" + isWorking);
            return;
        }

        // AMap reports success as error code 0; any other code is only logged and the fix is not
        // recorded.
        if (aMapLocation.getErrorCode() != 0) {
            //定位失败
            LogUtils.e(TAG, "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
        } else {//定位成功
            String result = "纬度信息为" + aMapLocation.getLatitude() + "\n经度信息为"
                    + aMapLocation.getLongitude() + "速度=" + aMapLocation.getSpeed();
            LogUtils.d(TAG, result);

            LogUtils.i("LocationService", result);

            // Order per fix: keep the point, notify subscribers with the full location, then
            // update the sport record.
            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            mSportLatLngs.add(latLng);
            EventBus.getDefault().post(new LocationMapEvent(aMapLocation));
            // 记录运动轨迹
            recordLocation(latLng, aMapLocation.getLocationDetail());
        }
    };

    /**
     * Builds the option, applies it and the listener to mLocationClient, then restarts locating;
     * mLocationClient must already be assigned.
     */
    private void initLocationOption() {
        // 初始化定位属性
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //设置gps优先
        option.setGpsFirst(true);

        //设置网络请求超时时间为30秒
        option.setHttpTimeOut(30000);

        //设置定位间隔为2秒
        option.setInterval(LOCATION_SPAN);

        //设置返回逆地理地址信息
        option.setNeedAddress(true);

        //设置连续定位
        option.setOnceLocation(false);

        //不等待wifi刷新
        option.setOnceLocationLatest(false);

        //设置网络请求的协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        //设置运动场景模式
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);

        //不使用传感器
        option.setSensorEnable(false);

        //不使用缓存定位
        option.setLocationCacheEnable(false);

        //设置逆地理信息的语言为中文
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);

        mLocationClient.setLocationOption(option);
        // 设置定位监听
        mLocationClient.setLocationListener(MyAMapLocationListener);

        if (mLocationClient != null) {
            mLocationClient.setLocationOption(option);
            //先停止，再开启定位
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }


    /**
     * The client is started inside initLocationOption before mRecordService is assigned, which is
     * why recordLocation checks it for null.
     */
    private void initLocationClient() {
        mLocationClient = new AMapLocationClient(this);
        initLocationOption();
        mRecordService = new RecordServiceImpl(this);
        mLocationClient.startLocation();
    }

    private void recordLocation(LatLng latLng, String address) {
        // 基于位置算运动距离，时间
        if (mRecordService != null) {
            mRecordService.recordSport(latLng, address);
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The null check and reset make repeated calls harmless, as when both stopWork and
        // onServiceKilled run.
        if (mLocationClient != null) {
            // 停止定位
            mLocationClient.stopLocation();
            // 注销监听并销毁定位客户端
            mLocationClient.unRegisterLocationListener(MyAMapLocationListener);
            mLocationClient.onDestroy();
            mLocationClient = null;
            LogUtils.i("watcher-server", "stopLocation");
        }
    }

    @Override
    public Boolean needStartWorkService() {
        LogUtils.i("watcher-server", "needStartWorkService");
        // Whether the daemon starts this work depends only on a static flag held by
        // RunningMapActivity.
        return RunningMapActivity.isCanStartWorkService;
    }

    @Override
    public Boolean isWorkRunning() {
        LogUtils.i("watcher-server", "isWorkRunning");
        return !(null == mDisposable || mDisposable.isDisposed());
    }

    @Override
    public IBinder onBindService(Intent intent, Void v) {
        // A new Handler() binds to the calling thread's looper and does nothing with the messages
        // it receives.
        return new Messenger(new Handler()).getBinder();
    }

    @Override
    public void onServiceKilled() {
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // Cleared before the client is torn down so late callbacks are ignored.
        isWorking = false;
        saveData();
        stopLocation();
        unregisterLockerReceiver();
        LogUtils.i("watcher-server", "onServiceKilled --- 保存数据到磁盘");
    }

    @Override
    public void stopWork() {
        // 停止任务
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }

        isWorking = false;
        stopLocation();
        saveData();
        unregisterLockerReceiver();
        LogUtils.i("watcher-server", "stopWork");
    }

    @Override
    public void startWork() {
        LogUtils.i("watcher-server", "检查磁盘中是否有上次销毁时保存的数据");
        // Set before the client starts so the first fix is not dropped by the listener.
        isWorking = true;
        initLocationClient();
        registerLockerReceiver();
        // Emits 0, 1, 2, ... every 2 seconds, the first after 2 seconds; each tick only logs its
        // count.
        mDisposable = Observable.interval(LOCATION_SPAN / 1000, TimeUnit.SECONDS)
                .doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        LogUtils.i("watcher-server", " -- doOnDispose ---  取消订阅 .... ");
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {

                        LogUtils.i("watcher-server", "每 " + (LOCATION_SPAN / 1000) + " 秒采集一次数据... count = " + count);

                    }
                });
    }

    /**
     * 距上次保存不少于3秒时记录保存日志，并更新时间戳
     */
    private void saveData() {
        // Resolution is whole seconds.
        long currentStamp = System.currentTimeMillis() / 1000;
        // The stamp is updated whether or not this logs, so the gap counts from the previous call:
        // stamp 100, call at 102 gives 2 and no log, stamp becomes 102; a call at 106 gives 4 and
        // logs. With the initial stamp of 0 the first call always logs.
        if (Math.abs(mSaveDataStamp - currentStamp) >= 3) {

            LogUtils.i("watcher-server", "保存数据到磁盘。");
        }
        mSaveDataStamp = currentStamp;
    }

    private void registerLockerReceiver() {
        // Prevents registering a second receiver while one is active.
        if (null != lockerReceiver)
            return;
        IntentFilter intentFilter = new IntentFilter();
        // Only screen on and off are registered here.
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);

        lockerReceiver = new LockerReceiver();
        registerReceiver(lockerReceiver, intentFilter);
    }

    private void unregisterLockerReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this returns early; clearing the field lets registerLockerReceiver run
        // again.
        if (null == lockerReceiver)
            return;
        unregisterReceiver(lockerReceiver);
        lockerReceiver = null;
    }

    /**
     * Screen off posts LockEvent(true); screen on posts LockEvent(false).
     */
    private class LockerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // A broadcast without an action is ignored.
            if (TextUtils.isEmpty(action))
                return;
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {

            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {

                EventBus.getDefault().post(new LockEvent(false));
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {

                EventBus.getDefault().post(new LockEvent(true));
            }
        }
    }
}
