/*
 * Computes and shows one user's run totals for the current week, month or year from local records,
 * draws per-day or per-month distance as a bar chart, and shares the screen or a run-team ranking.
 * getRecordByTime queries the database, fills the summary text views and a day-to-kilometres map,
 * then hands that map to calculateChartData, which builds labels and values for setBarChartData.
 * Sharing the ranking takes two network calls on a thread pool. Each call posts its result to
 * mHandler, which opens the team picker after the first call and builds the ranking text after the
 * second.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.model.GradientColor;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.MineRunResult;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.bean.TeamRankResult;
import com.dravitro.record.commmon.http.RunHttpManager;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.DateUtils;
import com.dravitro.record.commmon.utils.DoubleUtil;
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

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class SportStatisticsActivity  extends BaseActivity {

    @BindView(R.id.avg_speed)
    TextView tvAvg_speed;
    @BindView(R.id.calorie)
    TextView tvCalorie;
    @BindView(R.id.marathon)
    TextView tvMarathon;
    @BindView(R.id.miles)
    TextView tvMiles;
    @BindView(R.id.peisu)
    TextView tvPeisu;
    @BindView(R.id.run_count)
    TextView tvRun_count;
    @BindView(R.id.startTime)
    TextView tvStartTime;
    @BindView(R.id.time)
    TextView tvTime;
    @BindView(R.id.week_radio)
    RadioButton week_radio;
    @BindView(R.id.month_radio)
    RadioButton month_radio;
    @BindView(R.id.year_radio)
    RadioButton year_radio;
    @BindView(R.id.all_radio)
    RadioButton all_radio;
    @BindView(R.id.share_img)
    ImageView share_img;
    @BindView(R.id.chart1)
    BarChart mBarChart;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.chart_lay)
    FrameLayout chart_lay;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.titleLay)
    LinearLayout titleLay;
    ShareDialog shareDialog;
    DecimalFormat intFormat = new DecimalFormat("0.0");//保留一位小数,不足时以0补足.
    private DataManager dataManager;
    /**
     * Holds the summed use time of the last range shown by getRecordByTime, in the same units that
     * RecordUtils.formatseconds receives.
     */
    private long totalSeconds;
    /**
     * Each constant selects a date range in getRecordByTime; the "all" radio button has no
     * constant and only hides the chart, so the summary fields keep the last range that was
     * computed.
     */
    enum DateType {
        WEEK,
        YEAR,
        MONTH
    }

    private int type = 0;
    /**
     * 微信分享
     */
    private WeChatShareUtil weChatShareUtil;

    /**
     * Message codes that carry network results from the pool threads back to mHandler; obj is
     * either a data list or a text to toast.
     */
    private static final int MINE_TEAM_SUCCESS = 400;
    private static final int MINE_TEAM_FAIL = 500;
    private static final int TEAM_RANK_SUCCESS = 600;
    private static final int TEAM_RANK_FAIL = 700;
    /**
     * Built during activity construction on the main thread, so handleMessage runs there and may
     * touch views and dialogs posted from worker threads.
     */
    private final Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MINE_TEAM_SUCCESS:
                    // A screen left while the request ran opens no dialog.
                    if (isFinishing() || isDestroyed()) break;
                    @SuppressWarnings("unchecked")
                    List<MineRunResult.DataBean> dataBeans = (List<MineRunResult.DataBean>) msg.obj;
                    showTeamDialog(dataBeans);
                    break;
                case MINE_TEAM_FAIL:
                    ToastUtils.showShort((String) msg.obj);
                    break;
                // Second step of ranking sharing: the ranking list arrives after the user picked a
                // team in showTeamDialog.
                case TEAM_RANK_SUCCESS:
                    @SuppressWarnings("unchecked")
                    List<TeamRankResult.DataBean> teamRanks = (List<TeamRankResult.DataBean>)msg.obj;
                    buildTeamShareContent(teamRanks);
                    break;
                case TEAM_RANK_FAIL:
                    ToastUtils.showShort((String) msg.obj);
                    break;
            }
        }

    };


    /**
     *
     * @param context
     * @param type 0 全部，1 按年，其他 按月
     */
    public static void actionSportHistoryActivity(Context context, int type) {
        // initData reads the value back under the key "type", with a default of 0, which selects
        // the all view.
        final Intent intent = new Intent();
        intent.putExtra("type",type);
        intent.setClass(context, SportStatisticsActivity.class);
        context.startActivity(intent);
    }

    /**
     * The week is always computed first, so the summary fields hold week totals in the all case;
     * year and month then overwrite them with their own range.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        share_img.setVisibility(View.VISIBLE);
        share_img.setImageResource(R.drawable.share_selector);
        tv_title.setText("跑步");

        dataManager = new DataManager(new RealmHelper());
        weChatShareUtil = WeChatShareUtil.getInstance(this);
        initView();

        getRecordByTime(DateType.WEEK);
        if(getIntent().getIntExtra("type",0)==0) {
            // Checking a button here fires the checked-change listener only if initListener has
            // already attached it; the explicit getRecordByTime calls below do not depend on that.
            radioGroup.check(R.id.all_radio);
            chart_lay.setVisibility(View.INVISIBLE);
        }else if(getIntent().getIntExtra("type",0)==1){
            radioGroup.check(R.id.year_radio);
            getRecordByTime(DateType.YEAR);
            chart_lay.setVisibility(View.VISIBLE);
        }else {
            radioGroup.check(R.id.month_radio);
            getRecordByTime(DateType.MONTH);
            chart_lay.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Switching periods recomputes totals and rebuilds the chart each time; the all button just
     * hides chart_lay, which stays INVISIBLE and keeps its layout space.
     */
    @Override
    public void initListener() {

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.week_radio:
                        getRecordByTime(DateType.WEEK);
                        chart_lay.setVisibility(View.VISIBLE);
                        break;
                    case R.id.month_radio:
                        getRecordByTime(DateType.MONTH);
                        chart_lay.setVisibility(View.VISIBLE);
                        break;
                    case R.id.year_radio:
                        getRecordByTime(DateType.YEAR);
                        chart_lay.setVisibility(View.VISIBLE);
                        break;
                    case R.id.all_radio:
                        chart_lay.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
    }



    /**
     * Sums distance, time, pace and calorie over the range's records, writes them into the text
     * views and builds a map from "yyyy-MM-dd" to that day's kilometres for the chart. Any
     * exception is caught by the outer handler and only logged, so views set before the failure
     * keep their new values and the chart is not rebuilt.
     */
    private void getRecordByTime(DateType type) {
        try {
            HashMap<String, Double> map = new HashMap<>();
            int nums = 0;
            double All_distance = 0;
            long All_time = 0;
            double All_paceMine = 0;
            double All_calorie = 0;
            int sportCount = 0;

            // The user id comes from shared preferences; 0 is used when none is stored, and the
            // query then runs for that id.
            int xuser_id = (int)sp.getParam("userid",0);
            Date starttime = null;
            Date endtime = null;
            switch (type) {
                case WEEK:
                    starttime = DateUtils.getBeginDayOfWeek();
                    endtime = DateUtils.getEndDayOfWeek();
                    break;
                case MONTH:
                    starttime = DateUtils.getBeginDayOfMonth();
                    endtime = DateUtils.getEndDayOfMonth();
                    break;
                case YEAR:
                    starttime = DateUtils.getBeginDayOfYear();
                    endtime = DateUtils.getEndDayOfYear();
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + type);
            }
            // The query covers the inclusive range from the DateUtils begin and end dates; a null
            // result leaves every total at zero, so the fields show zeros and the chart shows
            // empty bars.
            List<SportRecord> sportHistoryBeans =  dataManager.queryRecordListByTime(xuser_id, starttime, endtime);
            if (sportHistoryBeans != null ) {
                nums = sportHistoryBeans.size();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                for (SportRecord bean : sportHistoryBeans) {
                    // Distance is divided by 1000 to get kilometres, the unit used for every label
                    // on this screen; runs of at least 21.0975 km are counted in the marathon
                    // field.
                    if(bean.getDistance()/1000.0 >= 21.0975) {
                        sportCount ++;
                    }
                    Date insertTime = bean.getDateTag();
                    String d = sdf.format(insertTime);
                    All_distance = All_distance + bean.getDistance();
                    All_time = All_time + bean.getUsetime();
                    All_paceMine = All_paceMine + bean.getAveragepace();
                    All_calorie = All_calorie + bean.getCalorie();

                    // Only the first record seen for a day triggers a second query over that whole
                    // day, so the map value is the day's full total. Example: runs of 3000 and
                    // 2000 on one day store 5.0 once under that day's key.
                    if (!map.containsKey(d)) {
                        List<SportRecord> SportRecordBeans =  dataManager.queryRecordListByTime(xuser_id, com.dravitro.record.commmon.utils.DateUtils.getDayStartTime(insertTime), com.dravitro.record.commmon.utils.DateUtils.getDayEndTime(insertTime));
                        double todayTotalDistance = 0;
                        for(SportRecord dayRecord : SportRecordBeans){
                            todayTotalDistance += dayRecord.getDistance();
                        }
                        map.put(d, DoubleUtil.divide(todayTotalDistance, 1000.0));
                    }
                }
            }
            // Total kilometres come from the same division used in the day map, for example 12500
            // giving 12.5.
            tvMiles.setText("" + DoubleUtil.divide(All_distance, 1000.0));
            //转换成时间格式
            SimpleDateFormat sdfstart = new SimpleDateFormat("MM月dd日");
            String start = sdfstart.format(starttime);
            String end = sdfstart.format(endtime);
            tvStartTime.setText(start + "-" + end);
            totalSeconds = All_time;
            tvTime.setText(RecordUtils.formatseconds(All_time));
            tvRun_count.setText(nums + "次");
            tvCalorie.setText(intFormat.format(All_calorie) + "千卡");
            if (nums > 0) {
                //平均配速
                double pace = All_paceMine / ((double) nums);
                try {

                    String paceStr = SportUtils.formatPace(pace);
                    tvPeisu.setText(paceStr);
                } catch (Exception ex) {
                    LogUtils.i("SportStatisticsActivity", ex.toString());
                    // A formatting failure returns at once, so speed, marathon count and chart
                    // keep their previous values.
                    return;
                }

            } else {
                tvPeisu.setText("0'00\"");
            }
            //平均速度
            double velocity = 0;
            // Speed in km/h is kilometres over hours, for example 10000 in 3600 giving 10.0 / 1.0
            // = 10.0; with zero time it stays 0 to avoid dividing by zero.
            if (All_time != 0) {
                //公里
                double All_km = DoubleUtil.divide(All_distance, 1000.0);
                //小时
                double All_hour = DoubleUtil.divide((double) All_time, 3600.0);
                //速度=路程/时间
                velocity = All_km / All_hour;
            }
            tvAvg_speed.setText(DoubleUtil.round(velocity,2)+"公里/时");
            //跑马拉松
            tvMarathon.setText(sportCount+"次");

            // The chart is built only when every step above succeeded.
            calculateChartData(type, starttime, endtime, map);
        } catch (Exception ex) {
            LogUtils.i("SportStatisticsActivity", ex.toString());
        }
    }

    /**
     * Turns the period into parallel label and value lists of equal length, one bar per day for
     * week and month and one per calendar month for the year, then redraws the chart.
     */
    private void calculateChartData(DateType type, Date starttime, Date endtime, HashMap<String, Double> map) {
        List<String> list_days = new ArrayList<>();
        List<String> xname_list = new ArrayList<>();
        // 保存所有柱表的:Y轴值
        List<Float> yVals = new ArrayList<>();
        double tempTotalDisance = 0;
        switch (type) {
            case WEEK:
                list_days.addAll(DateUtils.getDays(starttime, endtime));//星期的形式
                for (String day : list_days) {
                    double run_distance = 0;
                    // Days with no record are missing from the map and are drawn as a zero bar;
                    // the day strings from getDays must use the same "yyyy-MM-dd" form as the map
                    // keys to match.
                    if (map.containsKey(day)) {
                        run_distance = map.get(day);
                    }
                    String week = DateUtils.getWeekOfDate(day);
                    xname_list.add(week);

                    yVals.add((float) run_distance);
                }
                break;
            case MONTH:
                list_days.addAll(DateUtils.getDays(starttime, endtime));
                for (String day : list_days) {
                    double run_distance = 0;
                    if (map.containsKey(day)) {
                        run_distance = map.get(day);
                    }
                    // Each day string is parsed with the map's key pattern and reformatted as
                    // "MM/dd" for the label.
                    Date datatime = null;
                    try {
                        datatime = new SimpleDateFormat("yyyy-MM-dd").parse(day);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat format = new SimpleDateFormat("MM/dd");
                    String d = format.format(datatime);
                    xname_list.add(d);
                    yVals.add((float) run_distance);
                }
                break;
            case YEAR:
                // The year view ignores the map and the given range: it runs one query per month
                // of the current year, twelve in all, and sums distance per month.
                Integer nowyear = DateUtils.getNowYear();
                int xuser_id = (int)sp.getParam("userid",0);
                for (int i = 0; i < 12; i++) {
                    tempTotalDisance = 0;
                    Date stime = DateUtils.getStartMonthDate(nowyear, i + 1);
                    Date etime = DateUtils.getEndMonthDate(nowyear, i + 1);
                    List<SportRecord> SportRecordBeans =  dataManager.queryRecordListByTime(xuser_id, stime, etime);
                    if(SportRecordBeans != null) {
                        for (SportRecord sportHistoryBean : SportRecordBeans) {
                            tempTotalDisance += sportHistoryBean.getDistance();
                        }
                    }
                    xname_list.add((i + 1) + "月");
                    // Monthly totals are converted to kilometres and rounded to two places, for
                    // example 42195 giving 42.2 before the float cast.
                    yVals.add((float) DoubleUtil.round(tempTotalDisance / 1000,2));
                }
                break;
            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }

        // invalidate forces a redraw after setBarChartData has replaced or created the chart data.
        setBarChartData(xname_list, yVals);
        mBarChart.invalidate();
    }

    /**
     * Applies the chart style on every call, then either swaps the values of the existing data set
     * or, on the first call, creates the set with its colours and text settings, which later calls
     * keep.
     */
    private void setBarChartData(final List<String> xname_Vals, List<Float> yVals) {

        mBarChart.setDrawBarShadow(false);
        mBarChart.setDrawValueAboveBar(true);
        mBarChart.getDescription().setEnabled(false);
        mBarChart.setDrawGridBackground(false);
        mBarChart.setBackgroundColor(Color.TRANSPARENT);
        mBarChart.setHighlightPerTapEnabled(false);
        mBarChart.setHighlightPerDragEnabled(false);
        mBarChart.setExtraBottomOffset(7.5f);
        mBarChart.setMaxVisibleValueCount(60);

        mBarChart.setPinchZoom(false);
        mBarChart.setScaleEnabled(false);
        mBarChart.setScaleXEnabled(true);
        //是否可以双击放大
        mBarChart.setDoubleTapToZoomEnabled(true);

        // 底部条的动画作用
        mBarChart.animateXY(1000, 1000);

        mBarChart.setDrawGridBackground(false);
        XAxis xAxis = mBarChart.getXAxis();//得到X轴
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);

        float xcent = 1;
        int labelCount = 12;

        // Only the month view has more than 12 bars (28 to 31), so it gets a label step of 4 and
        // at most 7 labels; week (7) and year (12) label every bar.
        if (xname_Vals.size() > 12) {
            xcent = 4;
            labelCount = 7;
        }

        xAxis.setGranularity(xcent);
        xAxis.setLabelCount(labelCount);//设置最大的柱数
        xAxis.setTextSize(12);
        // Bars are placed at x = 0, 1, 2 and so on, so the x value, truncated to int, is the index
        // into the label list; positions outside the list get an empty label.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;
                if (index >= 0 && index < xname_Vals.size()) {
                    return  xname_Vals.get(index);
                } else {
                    return "";
                }
            }
        });

        YAxis axisLeft = mBarChart.getAxisLeft();//左侧坐标值
        axisLeft.setLabelCount(8, false);
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setSpaceTop(15f);
        // Both y axes start at 0 and are hidden, so bars rise from the baseline without any axis
        // labels.
        axisLeft.setAxisMinimum(0);
        axisLeft.setEnabled(false);
        //设置右侧坐标轴
        YAxis axisRight = mBarChart.getAxisRight();
        axisRight.setDrawGridLines(false);
        axisRight.setLabelCount(8, false);
        axisRight.setSpaceTop(15f);
        axisRight.setAxisMinimum(0);
        axisRight.setEnabled(false);//不显示右侧纵坐标数据

        Legend l = mBarChart.getLegend();
        l.setEnabled(false);//不显示图例说明

        ArrayList<BarEntry> yVals1 = new ArrayList<>();

        for (int i = 0; i < yVals.size(); i++) {
            float val = (float) (yVals.get(i));
            yVals1.add(new BarEntry(i, val));
        }
        // Reusing the first data set keeps its gradient, width and text settings; both notify
        // calls are needed so the data recalculates its ranges and the chart picks them up.
        if (mBarChart.getData() != null &&
                mBarChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) mBarChart.getData().getDataSetByIndex(0);
            set1.setValues(yVals1);
            mBarChart.getData().notifyDataChanged();
            mBarChart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(yVals1, "");
            set1.setDrawIcons(false);
            //设置颜色
            int startColor1 = ContextCompat.getColor(this, android.R.color.holo_orange_light);
            int startColor2 = ContextCompat.getColor(this, android.R.color.holo_blue_light);
            int startColor3 = ContextCompat.getColor(this, android.R.color.holo_orange_light);
            int startColor4 = ContextCompat.getColor(this, android.R.color.holo_green_light);
            int startColor5 = ContextCompat.getColor(this, android.R.color.holo_red_light);
            int endColor1 = ContextCompat.getColor(this, android.R.color.holo_blue_dark);
            int endColor2 = ContextCompat.getColor(this, android.R.color.holo_purple);
            int endColor3 = ContextCompat.getColor(this, android.R.color.holo_green_dark);
            int endColor4 = ContextCompat.getColor(this, android.R.color.holo_red_dark);
            int endColor5 = ContextCompat.getColor(this, android.R.color.holo_orange_dark);
            // The chart library applies gradients by bar index modulo the list size, so these five
            // start/end pairs repeat every five bars.
            List<GradientColor> gradientColors = new ArrayList<>();
            gradientColors.add(new GradientColor(startColor1, endColor1));
            gradientColors.add(new GradientColor(startColor2, endColor2));
            gradientColors.add(new GradientColor(startColor3, endColor3));
            gradientColors.add(new GradientColor(startColor4, endColor4));
            gradientColors.add(new GradientColor(startColor5, endColor5));
            set1.setGradientColors(gradientColors);
            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);

            data.setValueTextSize(10f);
            // A width of 0.9 in x units leaves a 0.1 gap between neighbouring bars placed one unit
            // apart.
            data.setBarWidth(0.9f);
            data.setValueTextColor(getResources().getColor(R.color.white));
            mBarChart.setData(data);
        }
    }


    private void initView() {
        Drawable week_Drawable = getResources().getDrawable(R.drawable.week_selector);
        // setCompoundDrawables draws each icon with its own bounds, so each icon needs these fixed
        // 160 by 160 bounds; without them the icons would have empty bounds and not show.
        week_Drawable.setBounds(0, 0, 160, 160);
        week_radio.setCompoundDrawables(null, week_Drawable, null, null);

        Drawable month_Drawable = getResources().getDrawable(R.drawable.month_selector);
        month_Drawable.setBounds(0, 0, 160, 160);//第一0是距左右边距离，第二0是距上下边距离
        month_radio.setCompoundDrawables(null, month_Drawable, null, null);

        Drawable year_Drawable = getResources().getDrawable(R.drawable.year_selector);
        year_Drawable.setBounds(0, 0, 160, 160);//第一0是距左右边距离，第二0是距上下边距离
        year_radio.setCompoundDrawables(null, year_Drawable, null, null);

        Drawable all_Drawable = getResources().getDrawable(R.drawable.all_selector);
        all_Drawable.setBounds(0, 0, 160, 160);//第一0是距左右边距离，第二0是距上下边距离
        all_radio.setCompoundDrawables(null, all_Drawable, null, null);

    }


    /**
     * The back button closes the screen and the share icon opens the share dialog.
     */
    @OnClick({R.id.re_back, R.id.share_img})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.re_back:
                finish();
                break;
            case R.id.share_img:
                shareRunData();
                break;

        }
    }

    /**
     * 开始分享
     */
    private void shareRunData() {
        // The dialog's items come from DataImpl, and the click handler below picks the action by
        // comparing each item's title text.
        shareDialog = new ShareDialog(this, new DataImpl(this).getData());
        shareDialog.setShareTitle("分享方式");
        shareDialog.setShareItemClickListener(new ShareItemLayout.ItemViewClickListener() {
            @Override
            public void onItemViewClick(ShareItemView.Item item) {
                if(item.titleRes.equals("微信好友分享")){
                    // The title bar is hidden before the screenshot so it is left out of the
                    // shared image; the dismiss listener shows it again.
                    titleLay.setVisibility(View.GONE);
                    WeiXinShare(0);
                }else if(item.titleRes.equals("朋友圈分享")){
                    titleLay.setVisibility(View.GONE);
                    WeiXinShare(1);
                }else if(item.titleRes.equals("跑团排行分享")){
                    // Team-ranking sharing leaves the dialog open; buildTeamShareContent dismisses
                    // it once the ranking has been sent.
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
     *  微信分享
     */
    private void WeiXinShare(int i) {
        // The screen capture is merged with the share_bg image into a new bitmap, which is sent
        // with scene 0 for a chat or 1 for the moments feed.
        Bitmap shareBitmap = ShotScreenManager.getInstance().getPicShotScreenBitmap(this);
        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.share_bg);
        Bitmap newBitmap = ShotScreenManager.getInstance().newBitmap(shareBitmap, logoBitmap);
        weChatShareUtil.sharePic(newBitmap, i);

        // Dismissing the dialog fires its dismiss listener, which restores the title bar hidden
        // before the capture.
        shareDialog.dismiss();
    }


    /**
     * 获取我的所在跑团
     */
    private void getMineTeam() {
        // With no network a toast is shown and no request is started.
        if(!SportUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(R.string.hjl_cloud_check_netword);
            return;
        }

        // The blocking request runs on the shared thread pool; the result is handed to mHandler in
        // a Message rather than used here.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                showLoadingView();
                com.dravitro.record.commmon.bean.MineRunResult mineRunResult = RunHttpManager.getInstance().getMineRun();
                dismissLoadingView();
                // A null response is reported with a fixed text, while a response whose isSuccess
                // is false shows the server's own message.
                if (mineRunResult == null) {
                    Message message = new Message();
                    message.what = MINE_TEAM_FAIL;
                    message.obj = "获取跑团信息失败";
                    mHandler.sendMessage(message);
                    return;
                }
                if (mineRunResult.isSuccess()) {
                    Message message = new Message();
                    message.obj = mineRunResult.getData();
                    message.what = MINE_TEAM_SUCCESS;
                    mHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MINE_TEAM_FAIL;
                    message.obj = mineRunResult.getMsg();
                    mHandler.sendMessage(message);
                }
            }
        });
    }


    /**
     * Builds a text ranking with one line per team entry, numbered from 1 in list order, ends it
     * with a fixed trailing line and shares it as text with scene 0. Example row: "1", two tabs,
     * the nickname, four tabs, then finishkm/(targetkm) and the kilometre unit.
     */
    private void buildTeamShareContent(List<TeamRankResult.DataBean> teamRankResults) {
        int index = 1;
        StringBuilder all = new StringBuilder();
        for(TeamRankResult.DataBean teamRankResult : teamRankResults) {
            all.append(index++).append("\t\t"+teamRankResult.getNickname()).append("\t\t\t\t");
            all.append(teamRankResult.getFinishkm()+"/"+"（"+teamRankResult.getTargetkm()+"）"+"公里").append('\n');
        }
        all.append("https://w.url.cn/s/AJlexSH");
        weChatShareUtil.shareText(all.toString(),0);

        // shareDialog is null when no share dialog was ever created on this screen.
        if(shareDialog!=null) {
            shareDialog.dismiss();
        }
    }


    /**
     * 选择分享的跑团
     * @param mineRunResults
     */
    private void showTeamDialog(List<MineRunResult.DataBean> mineRunResults) {
        // An empty team list shows a toast and opens no picker.
        if (mineRunResults.size() == 0) {
            ToastUtils.showShort("你还未有加入任何跑团");
            return;
        }

        final RunTeamDialog teamDialog = new RunTeamDialog(this, mineRunResults);
        teamDialog.setListener(new RunTeamDialog.ItemClickListener() {
            @Override
            public void onItemClick(final int id) {
                // The picker closes before the request starts; the chosen team id is sent to the
                // ranking call as a decimal string.
                teamDialog.dismiss();
                CommonThreadPool.getInstance().submit(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingView();
                        // Same result flow as getMineTeam: null gives a fixed failure text, an
                        // unsuccessful response gives the server message, and success carries the
                        // ranking list to TEAM_RANK_SUCCESS.
                        com.dravitro.record.commmon.bean.TeamRankResult  teamRankResult = RunHttpManager.getInstance().getTeamRank(id + "");
                        dismissLoadingView();
                        if (teamRankResult == null) {
                            Message message = new Message();
                            message.what = TEAM_RANK_FAIL;
                            message.obj = "获取跑团排名失败";
                            mHandler.sendMessage(message);
                            return;
                        }
                        if(teamRankResult.isSuccess()){
                            Message message = new Message();
                            message.what = TEAM_RANK_SUCCESS;
                            message.obj = teamRankResult.getData();
                            mHandler.sendMessage(message);
                        }else {
                            Message message = new Message();
                            message.what = TEAM_RANK_FAIL;
                            message.obj = teamRankResult.getMsg();
                            mHandler.sendMessage(message);
                        }
                    }
                });

            }
        });
        teamDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // dataManager stays null if initData never ran, so the Realm helper is closed only when it
        // was created.
        if (dataManager != null) {
            dataManager.closeRealm();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.sport_statistic_lay;
    }
}
