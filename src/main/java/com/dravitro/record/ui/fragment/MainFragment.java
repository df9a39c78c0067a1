/*
 * Runs the home screen: it shows distance totals, an ad banner and live weather, and opens other
 * screens from click targets. initData opens a DataManager, starts location and loads ads, and
 * each onResume fetches the run record from the server. Background work reaches the views only
 * through mHandler messages: AD_CODE carries an ad list for the banner, and RECORD_CODE carries
 * distance totals. The first successful location fix supplies the city for a live weather search
 * and an altitude shown with the weather, then location stops. onDestroy releases the location
 * client and closes the Realm.
 */
package com.dravitro.record.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.AdResult;
import com.dravitro.record.commmon.bean.MRecord;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.http.RunHttpManager;
import com.dravitro.record.commmon.http.SystemHttpManager;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.DateUtils;
import com.dravitro.record.commmon.utils.DoubleUtil;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.ui.BaseFragment;
import com.dravitro.record.ui.activity.NearFriendActivity;
import com.dravitro.record.ui.activity.RankActivity;
import com.dravitro.record.ui.activity.RunningMapActivity;
import com.dravitro.record.ui.activity.SettingActivity;
import com.dravitro.record.ui.activity.SportHistoryActivity;
import com.dravitro.record.ui.activity.SportStatisticsActivity;
import com.dravitro.record.ui.activity.WarmUpActivity;
import com.dravitro.record.ui.permission.PermissionHelper;
import com.dravitro.record.ui.permission.PermissionListener;
import com.dravitro.record.ui.permission.Permissions;
import com.dravitro.record.ui.view.webview.PublicWebView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainFragment extends BaseFragment implements WeatherSearch.OnWeatherSearchListener {

    /**
     * what values for mHandler messages; AD_CODE messages carry a List of AdResult.DataBean, and
     * RECORD_CODE messages carry an MRecord.DataBean.
     */
    private static final int AD_CODE = 100;
    private static final int RECORD_CODE = 200;
    @BindView(R.id.tvMonth_sport)
    TextView tvMonth_sport;
    @BindView(R.id.tvYear_sport)
    TextView tvYear_sport;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.tvAll_sport)
    TextView tvAll_sport;
    @BindView(R.id.stretch)
    TextView stretch;
    @BindView(R.id.warm_up)
    TextView warm_up;
    @BindView(R.id.tvWether)
    TextView tvWether;
    private DataManager dataManager;
    /**
     * Type selectors for querySportData: MONTH_SPORT_DATA writes to the month view, and any other
     * value writes to the year view.
     */
    private final int MONTH_SPORT_DATA = 100;
    private final int YEAR_SPORT_DATA = 200;
    /**
     * The last ad list delivered to mHandler; banner clicks index into it, so it must match the
     * images passed to initAd position for position.
     */
    private List<AdResult.DataBean> adList = new ArrayList<>();


    public MainFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Server totals are fetched again on every resume, not only when the fragment is created.
        requestRecord();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sport;
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Opened here and closed in onDestroy; querySportData and loadAllSportData read through
        // it.
        dataManager = new DataManager(new RealmHelper());
        setMap();
        requestAd();
    }

    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, which lets
     * handleMessage update views that background threads cannot.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case AD_CODE:
                    // adList is replaced before the image list is built, so each banner position
                    // maps to the same index in adList.
                    adList = (List<AdResult.DataBean>) msg.obj;
                    List<String> adImgList = new ArrayList<>();
                    for (AdResult.DataBean bean : adList) {
                        adImgList.add(bean.getImgUrl());
                    }
                    initAd(adImgList);
                    break;
                case RECORD_CODE:
                    MRecord.DataBean dataBean = (MRecord.DataBean) msg.obj;
                    setDataUi(dataBean);
                    break;
            }
        }
    };

    /**
     * Each server value is passed through DoubleUtil.divide by 1000.0 before display; a NaN field
     * leaves that view's previous text unchanged.
     */
    private void setDataUi(MRecord.DataBean dataBean) {
        double annual = dataBean.getAnnual();
        double monthly = dataBean.getMonthly();
        double total = dataBean.getTotal();
        if (!Double.isNaN(monthly)) {
            tvMonth_sport.setText(DoubleUtil.divide(monthly, 1000.0) + "");
        }
        if (!Double.isNaN(total)) {
            tvAll_sport.setText(DoubleUtil.divide(total, 1000.0) + "");
        }

        if (!Double.isNaN(annual)) {
            tvYear_sport.setText(DoubleUtil.divide(annual, 1000.0) + "");
        }
    }


    private void initAd(List<String> adList) {
        // A null list leaves the banner as it was.
        if (adList == null) {
            return;
        }
        banner.setImages(adList);
        // Images rotate every 3000 ms, each loaded by Glide into a new plain ImageView.
        banner.setDelayTime(3000);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }

            @Override
            public ImageView createImageView(Context context) {
                return new ImageView(context);
            }
        });
        banner.start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes the field adList, not the URL list parameter, and opens
                // that entry's redirect path in PublicWebView.
                PublicWebView.actionWebView(getActivity(), MainFragment.this.adList.get(position).getRedirectPath(), "");
            }
        });
    }


    private void requestAd() {
        // Runs in two passes: ad JSON cached under the key Ad is shown at once, then a background
        // request fetches fresh JSON, stores it under the same key and posts it again, so the
        // banner can be set up twice.
        String adJson = (String) sp.getParam("Ad", "");
        if (!TextUtils.isEmpty(adJson)) {
            AdResult result = SystemHttpManager.getInstance().coverUserResult(adJson);
            if (result != null) {
                List<AdResult.DataBean> adList = result.getData();

                Message message = new Message();
                message.obj = adList;
                message.what = AD_CODE;
                mHandler.sendMessage(message);

            }
        }


        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String adJson = SystemHttpManager.getInstance().getAd();
                // An empty response keeps the cached ads and sends no message.
                if (TextUtils.isEmpty(adJson)) {
                    return;
                }
                sp.setParam("Ad", adJson);
                AdResult result = SystemHttpManager.getInstance().coverUserResult(adJson);
                if (result != null) {
                    List<AdResult.DataBean> adList = result.getData();

                    Message message = new Message();
                    message.obj = adList;
                    message.what = AD_CODE;
                    mHandler.sendMessage(message);

                }
            }
        });


    }

    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient;
    /**
     * Only a non-null location with error code 0 is used; any other result is skipped, and
     * location keeps running at the 2000 ms interval.
     */
    AMapLocationListener aMapLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    String cityCode = amapLocation.getCity();//城市
                    //获取当前海拔
                    altitude = amapLocation.getAltitude();
                    // altitude is stored before the weather query because onWeatherLiveSearched
                    // reads it when building the weather text.
                    queryWeather(cityCode);
                    // Stopping after the first good fix means weather is queried once per start of
                    // location.
                    mlocationClient.stopLocation();
                }
            }
        }
    };

    /**
     * Requests high accuracy, GPS first, sensors on and address data, since getCity in the
     * listener needs an address; the listener and options are set before startLocation.
     */
    private void setMap() {
        //初始化定位
        mlocationClient = new AMapLocationClient(getActivity());
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setNeedAddress(true);
        mlocationClient.setLocationListener(aMapLocationListener);
//高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
//设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        mLocationOption.setGpsFirst(true);
        mLocationOption.setSensorEnable(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();

    }


    /**
     * When offline, only a toast is shown and nothing is requested. When online, the record is
     * fetched on the thread pool and, if it reports success, posted to mHandler as RECORD_CODE; an
     * empty response or a failure result shows a toast instead.
     */
    private void requestRecord() {
        if (!SportUtils.isNetworkConnected(getActivity())) {
            ToastUtils.showShort(R.string.hjl_cloud_check_netword);
            return;
        }
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String runData = RunHttpManager.getInstance().getRunRecord();
                if (TextUtils.isEmpty(runData)) {
                    ToastUtils.showShort("获取数据失败，请稍后再试");
                    return;
                }
                Gson gson = new Gson();
                MRecord result = gson.fromJson(runData, MRecord.class);

                if (result.isSuccess()) {
                    MRecord.DataBean dataBean = result.getData();
                    Message message = new Message();
                    message.obj = dataBean;
                    message.what = RECORD_CODE;
                    mHandler.sendMessage(message);
                } else {
                    ToastUtils.showShort("获取跑量数据失败，请稍后再试");
                }
            }
        });
    }

    private WeatherSearchQuery mquery;
    private WeatherSearch mweathersearch;
    private LocalWeatherLive weatherlive;
    private double altitude;

    /**
     * Asks for live weather for the given city; the result arrives in onWeatherLiveSearched
     * because this fragment is registered as the listener.
     */
    private void queryWeather(String city) {
        mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);//检索参数为城市和天气类型，实时天气为1、天气预报为2
        mweathersearch = new WeatherSearch(getActivity());
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索

    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        // Only code 1000 with a live result builds the text; any other code, or a missing result,
        // clears the weather view.
        if (rCode == 1000) {

            if (localWeatherLiveResult == null || localWeatherLiveResult.getLiveResult() == null) {
                tvWether.setText("");
                return;
            }

            weatherlive = localWeatherLiveResult.getLiveResult();
            String city = weatherlive.getCity() + " ";
            String weatherInfo = weatherlive.getWeather();


            String tapWeather = " " + weatherlive.getTemperature() + "°";
            String windWeather = " " + weatherlive.getWindDirection() + "风";
            String humidity = " 湿度" + " " + weatherlive.getHumidity();
            String altitudeStr = " 海拔" + " " + altitude;
            // For example, city A, weather Sunny, temperature 20, wind direction North, humidity
            // 40 and altitude 35.0 give "A Sunny 20° North风 湿度 40 海拔 35.0".
            String weatherStr = city + weatherInfo + tapWeather + windWeather + humidity + altitudeStr;
            tvWether.setText(weatherStr);

        } else {
            tvWether.setText("");
        }

    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }

    /**
     * Computes the same three totals as requestRecord, but from Realm records for the stored
     * userid instead of the server.
     */
    private void queryData() {
        loadAllSportData();
        querySportData(DateUtils.getBeginDayOfMonth(), DateUtils.getEndDayOfMonth(), MONTH_SPORT_DATA);
        querySportData(DateUtils.getBeginDayOfYear(), DateUtils.getEndDayOfYear(), YEAR_SPORT_DATA);
    }

    private void querySportData(Date beginDate, Date endDate, int type) {
        // Sums getDistance over the records for the stored userid (0 when none is stored) between
        // the two dates; a null list gives 0, and the sum passes through the same divide by 1000.0
        // used for server values.
        List<SportRecord> sportRecordList = dataManager.queryRecordListByTime((int) sp.getParam("userid", 0), beginDate, endDate);
        double sum = 0;
        if (sportRecordList != null) {
            for (SportRecord record : sportRecordList) {
                sum += record.getDistance();
            }
        }
        String result = DoubleUtil.divide(sum, 1000.0) + "";
        if (type == MONTH_SPORT_DATA) {
            tvMonth_sport.setText(result);
        } else {
            tvYear_sport.setText(result);
        }

    }

    private void loadAllSportData() {
        // Same summing as querySportData, with no date range, for the all-time view.
        List<SportRecord> sportRecordList = dataManager.queryRecordList((int) sp.getParam("userid", 0));
        double sum = 0;
        if (sportRecordList != null) {
            for (SportRecord record : sportRecordList) {
                sum += record.getDistance();
            }
        }
        String result = DoubleUtil.divide(sum, 1000.0) + "";
        tvAll_sport.setText(result);
    }

    @OnClick({R.id.set_img, R.id.stretch, R.id.warm_up, R.id.music_img,
            R.id.run_img, R.id.month_lay, R.id.year_lay, R.id.all_lay, R.id.near_friend_lay, R.id.friendRankLay})
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped before any screen opens.
        if (SportUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.set_img:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.stretch:

                // WarmUpActivity receives 2 for the stretch entry and 1 for the warm-up entry.
                WarmUpActivity.actionWarmUpActivity(getActivity(), 2);
                break;
            case R.id.warm_up:
                WarmUpActivity.actionWarmUpActivity(getActivity(), 1);
                break;
            case R.id.run_img:
                // The running map opens only after location permission is granted through
                // PermissionHelper; onPassed is the only callback handled.
                PermissionHelper.requestPermissions(getActivity(), Permissions.PERMISSIONS_LOCATION,
                        "" + getResources().getString(R.string.app_name) + "需要获取位置",
                        new PermissionListener() {
                            @Override
                            public void onPassed() {
                                startActivity(new Intent(getActivity(), RunningMapActivity.class));
                            }
                        });
                break;
            case R.id.month_lay:
                // month_lay passes 2 and year_lay passes 1 to SportStatisticsActivity.
                SportStatisticsActivity.actionSportHistoryActivity(getActivity(), 2);
                break;
            case R.id.year_lay:
                SportStatisticsActivity.actionSportHistoryActivity(getActivity(), 1);
                break;
            case R.id.all_lay:
                SportHistoryActivity.actionSportHistoryActivity(getActivity());
                break;
            case R.id.near_friend_lay:
                startActivity(new Intent(getActivity(), NearFriendActivity.class));
                break;
            case R.id.friendRankLay:
                RankActivity.actionRankActivity(getActivity());
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location is stopped and the listener removed before the client is destroyed and nulled,
        // so a repeated call skips this block; the Realm opened in initData is closed last.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mlocationClient.unRegisterLocationListener(aMapLocationListener);
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
        if (dataManager != null) {
            dataManager.closeRealm();
        }
    }

}
