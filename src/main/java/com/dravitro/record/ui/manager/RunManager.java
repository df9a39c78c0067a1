/*
 * Turns a stream of location fixes into running statistics and a smoothed pace, and keeps a
 * per-fix log. getRunModel filters each fix with the shared PathSmoothTool and drops repeats and
 * jumps. It adds each accepted step to the running distance and fills a RunModel with distance,
 * speed, pace, calorie and step figures. calPace maps a speed to a rounded pace, and checkPoint
 * blends it with earlier paces into the calculated pace, which it stores on the model and logs as
 * a row. getReCoverRunData supplies the distance of stored points from an interrupted run, and
 * stopDispos or cleanCache drop the singleton so the next getInstance starts from zero.
 */
package com.dravitro.record.ui.manager;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.ExcleData;
import com.dravitro.record.commmon.bean.RunData;
import com.dravitro.record.commmon.bean.RunModel;
import com.dravitro.record.commmon.http.RunHttpManager;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.DoubleUtil;
import com.dravitro.record.commmon.utils.LogUtils;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.record.PathSmoothTool;
import com.dravitro.record.record.RecordUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RunManager {
    static final String TAG = "RunManager";
    private static RunManager instance;
    /**
     * Static, so stopDispos can discard it together with the instance; getInstance recreates it
     * along with a new manager.
     */
    private static PathSmoothTool mpathSmoothTool;
    private List<Double> speedList = new ArrayList<>();
    /**
     * Distance of accepted steps in this session only; recovered distance is kept apart in
     * reCover_distance and added when reporting.
     */
    double distance;
    private long lastTime = 0;
    private long logLastTime = 0;
    private ArrayList<ArrayList<String>> recordList;
    private double reCover_distance;
    /**
     * Rounded pace from each calPace call, in the order received; checkPoint reads its last one to
     * three entries.
     */
    private List<Integer> realSpeeds = new ArrayList<>();
    /**
     * Pace produced by each checkPoint call; the list's size picks the smoothing rule used next.
     */
    private List<Integer> calculateSpeeds = new ArrayList<>();
    private List<ExcleData> students = new ArrayList<>();
    private LatLng logOldLatLng;
    LatLng curLatLng;// 当前的经纬度
    private double realSpeed;
    private static String[] title = {"序号", "时间间隔", "时间", "运动时间", "经度", "纬度", "卡尔曼+平滑后", "与上一秒距离", "与前2秒距离", "悦跑圈配速"};
    /**
     * Largest allowed calculateLineDistance between consecutive filtered points; a larger step
     * rejects the fix.
     */
    private static final int DISTANCE_ERROR = 30; //距离异常值上限

    /**
     * The smoothing tool is built and set to intensity 3 only when a new manager is created.
     */
    public static RunManager getInstance() {
        if (instance == null) {
            synchronized (RunManager.class) {
                if (instance == null) {
                    instance = new RunManager();
                    mpathSmoothTool = new PathSmoothTool();
                    mpathSmoothTool.setIntensity(3);
                }
            }
        }
        return instance;
    }

    public void calPace(AMapLocation location, double time, double speed, long mapTime, RunModel model) {
        double min;
        // Speed buckets: 0.4 or less counts as standing, above 0.4 and below 1 counts as 1, from 1
        // up to below 6 is used as is, and 6 or more counts as 3, e.g. 7 gives a pace of 335.
        if (speed > 0.4 && speed < 1) {
            min = 1;
        } else if (speed <= 0.4) {
            min = 0;
        } else if (speed < 6) {
            min = speed;
        } else {
            min = 3;
        }
        int mspeedint;
        if (min == 0) {//速度为0，配速为999
            mspeedint = formatSecond(999);
            realSpeeds.add(mspeedint);
        } else {
            // 1000 divided by speed, which is seconds per kilometre when speed is in metres per
            // second, e.g. 4 gives 250 and 3.7 gives 270, then rounded by formatSecond.
            mspeedint = (int) (1000 / min);
            realSpeeds.add(formatSecond(mspeedint));
        }
        // Must come after the real pace is added, since checkPoint reads the newest entry of
        // realSpeeds.
        checkPoint(location, time, speed, mapTime, model);
    }

    //计算距离更新
    public double getDistance(List<LatLng> list) {
        double distance = 0;
        if (list == null || list.size() == 0) {
            return distance;
        }
        // Sums straight-line distances of consecutive pairs, e.g. legs of 10 and 15 give 25; a
        // single point gives 0.
        for (int i = 0; i < list.size() - 1; i++) {
            LatLng firstLatLng = list.get(i);
            LatLng secondLatLng = list.get(i + 1);
            double betweenDis = AMapUtils.calculateLineDistance(firstLatLng, secondLatLng);
            distance = distance + betweenDis;
        }
        return distance;
    }

    /**
     * 平均速度
     *
     * @param sportKm  公里数
     * @param sportSec 运动时间（秒）
     */
    private double getAverageSpeed(double sportKm, double sportSec) {
        // Kilometres divided by hours gives km/h, e.g. 2 km in 600 s gives 12.
        double sportHour = sportSec / 3600;
        return DoubleUtil.divide(sportKm, sportHour);

    }

    public List<RunData> getReCoverRunData(long runId, DataManager dataManager) {
        List<RunData> runDatas = dataManager.queryRunList(runId);
        if (runDatas != null && runDatas.size() > 0) {
            Map<Integer, ArrayList> reCoverData = RecordUtils.sortRunData(runDatas);
            double recovered = 0;
            // Each group is measured on its own, so the gap between the end of one group and the
            // start of the next (walked while paused) is not counted.
            for (Iterator iterator = reCoverData.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<Integer, ArrayList<RunData>> entry = (Map.Entry<Integer, ArrayList<RunData>>) iterator.next();
                ArrayList<RunData> value = entry.getValue();
                List<LatLng> subLatLngs = new ArrayList<>();
                for (RunData rundata : value) {
                    subLatLngs.add(new LatLng(rundata.getLatitude(), rundata.getLongitude()));
                }
                recovered += getDistance(subLatLngs);
            }
            // Replaces rather than adds to an earlier recovered value; with no stored rows the old
            // value stays.
            reCover_distance = recovered;
        }
        return runDatas;
    }

    /**
     * 详细运动数据更新（距离、速度、配速、卡路里）
     */
    public RunModel getRunModel(AMapLocation location, double time, int step, long mapTime) {
        try {
            // The first call only stores its time and then returns null below; any later call with
            // an unchanged time also returns null.
            if (lastTime == 0) {
                lastTime = mapTime;
            }
            if (mapTime - lastTime == 0) {
                return null;
            }
            float currentSpeed;
            RunModel mRunModel = new RunModel();
            // On the first measured fix, the step runs from the raw fix to its own filtered
            // position.
            if (curLatLng == null) {
                curLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }
            LatLng oldLast = curLatLng;
            curLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            // curLatLng is replaced before the jump check, so after a rejected fix the next step
            // is measured from the rejected filtered point.
            curLatLng = mpathSmoothTool.kalmanFilterPoint(oldLast, curLatLng);
            float dis = AMapUtils.calculateLineDistance(oldLast, curLatLng);
            //两点距离过大视为异常点
            if (dis > DISTANCE_ERROR) {
                LogUtils.i(TAG, "距离异常=" + dis);
                return null;
            }
            // Writes the filtered position back into the caller's location object.
            location.setLatitude(curLatLng.latitude);
            location.setLongitude(curLatLng.longitude);
            distance = distance + (double) dis;
            currentSpeed = location.getSpeed();
            // Includes recovered distance, e.g. 500 recovered plus 1500 now gives 2.0 km.
            double sportKm = DoubleUtil.divide(reCover_distance + distance, 1000.0);//km
            double averageSpeed = getAverageSpeed(sportKm, time);//平均速度
            double milePaceS = 0;
            if (sportKm > 0) {
                // Seconds per kilometre, e.g. 600 s over 2 km gives 300; it stays 0 until some
                // distance exists.
                milePaceS = time / sportKm;//公里为单位的配速
            }
            speedList.add((double) currentSpeed);
            // 实时消耗的卡路里，体重选取65kg不变
            double calorie = RecordUtils.calculationCalorie(65, sportKm);
            // Steps per minute, e.g. 1500 steps in 600 s gives 150. With time 0 the double
            // division gives infinity, which the int cast turns into Integer.MAX_VALUE, or NaN and
            // then 0 when step is also 0.
            int stepSpeed = (int) (step / (time / 60));// 每分钟多少步数
            double maxSpeed = 0;
            double minSpeed = 0;
            if (speedList.size() > 0) {
                maxSpeed = DoubleUtil.round(Collections.max(speedList), 2);
                minSpeed = DoubleUtil.round(Collections.min(speedList), 2);
            }

            mRunModel.setDistance(distance + reCover_distance);// 总距离
            mRunModel.setSportMile(sportKm);
            mRunModel.setAverageSpeed(averageSpeed);//平均速度
            mRunModel.setAveragePace(milePaceS);// 公里配速
            mRunModel.setCalorie(calorie); // 卡路里
            mRunModel.setStepSpeed(stepSpeed);// 每分钟多少步数
            mRunModel.setTotalStep(step);// 设置总的步数
            mRunModel.setMinSpeed(minSpeed);//最小速度
            mRunModel.setMaxSpeed(maxSpeed);//最大速度
            mRunModel.setCurrentLat(curLatLng);
            mRunModel.setMapTime(location.getTime());
            if (step == 0) {
                mRunModel.setStepStride(0.0);
            } else {
                // Uses only this session's distance, not the recovered part.
                double stepStride = distance / (double) step;// 步幅
                mRunModel.setStepStride(DoubleUtil.round(stepStride, 2));
            }
            // A zero speed keeps the previous realSpeed, so the shown speed does not fall to 0.
            // The factor 3.6 turns metres per second into km/h, e.g. 2.5 gives 9.0.
            if (currentSpeed != 0 && Double.isNaN(currentSpeed) == false) {
                realSpeed = DoubleUtil.round(2 * 1.8 * currentSpeed, 2);
            }

            mRunModel.setCurrentSpeed(realSpeed);
            // Updated only on success, so after a rejected jump the repeat check still compares
            // with the last accepted fix.
            lastTime = mapTime;
            return mRunModel;
        } catch (Exception e) {
            LogUtils.e(TAG, "更新运动数据失败" + e);
        }
        return null;
    }

    public void checkPoint(AMapLocation location, double time, double speed, long mapTime, RunModel model) {
        int newSpeed = 0;
        int average = 0;
        //realSpeeds -> calculateSpeeds,
        if (calculateSpeeds.size() == 0) {
            if (realSpeeds.size() > 0) {
                newSpeed = realSpeeds.get(realSpeeds.size() - 1);
            }
        } else if (calculateSpeeds.size() == 1) {

            // Moves the previous calculated pace toward the newest real pace by 10 for a gap above
            // 8 or by 5 for a gap above 3, e.g. 300 against 250 gives 290.
            newSpeed = calculateSpeeds.get(calculateSpeeds.size() - 1);
            int last1 = realSpeeds.get(realSpeeds.size() - 1);
            int fab = newSpeed - last1;
            if (newSpeed > last1) {
                if (fab > 8) {
                    newSpeed = newSpeed - 10;
                } else if (fab > 3) {
                    newSpeed = newSpeed - 5;
                }
            } else {
                fab = last1 - newSpeed;
                if (fab > 8) {
                    newSpeed = newSpeed + 10;
                } else if (fab > 3) {
                    newSpeed = newSpeed + 5;
                }
            }
        } else if (calculateSpeeds.size() <= 2) {
            // With two earlier calculated paces, the newest real pace is taken unchanged.
            newSpeed = realSpeeds.get(realSpeeds.size() - 1);
        } else {
            // Needs three real paces, which holds when calls come through calPace, because it adds
            // one before each checkPoint.
            int last1 = realSpeeds.get(realSpeeds.size() - 1);
            int last2 = realSpeeds.get(realSpeeds.size() - 2);
            int last3 = realSpeeds.get(realSpeeds.size() - 3);
            // Integer average, e.g. 300, 290 and 311 give 300.
            average = (last1 + last2 + last3) / 3; //3秒速度的平均值
            int speedFront = calculateSpeeds.get(calculateSpeeds.size() - 2);
            newSpeed = calculateSpeeds.get(calculateSpeeds.size() - 1);
            if (speedFront > newSpeed && newSpeed < average) {//均速前阵子比现在的快
                int fab = newSpeed - average;
                if (fab > (25 - 2)) {
                    newSpeed = newSpeed - 25;
                } else if (fab > (13 - 5)) {
                    newSpeed = newSpeed - 10;
                } else if (fab > (8 - 5)) {
                    newSpeed = newSpeed - 5;
                }
            } else {
                // A pace that rose from the one before but is still below the average moves up by
                // 25 for a gap above 23, 10 above 8 or 5 above 3, e.g. average 300 and pace 280
                // give 290.
                if (speedFront < newSpeed && newSpeed < average) {//均速比现在的慢,用户正在加速跑
                    int fab = average - newSpeed;
                    if (fab > (25 - 2)) {
                        newSpeed = newSpeed + 25;
                    } else if (fab > (13 - 5)) {
                        newSpeed = newSpeed + 10;
                    } else if (fab > (8 - 5)) {
                        newSpeed = newSpeed + 5;
                    }
                } else {
                    // Otherwise the pace moves toward the average by 10 for a gap above 8 or by 5
                    // above 3, e.g. average 300 and pace 310 give 300.
                    if (newSpeed > average) {//刹车
                        int fab = newSpeed - average;
                        if (fab > 8) {
                            newSpeed = newSpeed - 10;
                        } else if (fab > 3) {
                            newSpeed = newSpeed - 5;
                        }
                    } else {//加速
                        int fab = average - newSpeed;
                        if (fab > 8) {
                            newSpeed = newSpeed + 10;
                        } else if (fab > 3) {
                            newSpeed = newSpeed + 5;
                        }
                    }
                }
            }
        }
        // Kept so the next call can choose its rule, set on the model, then written to the log
        // with the session distance.
        calculateSpeeds.add(newSpeed);
        model.setCalculatePace(newSpeed);
        LogUtils.i("更新UI", "getRunModel:111" + model.getCalculatePace() + "------" + newSpeed);
        log(location, time, newSpeed, "" + distance, mapTime);
    }

    public int formatSecond(int second) {
        // Rounds to a multiple of 5: a last digit of 0–2 goes down, 3–7 goes to 5 and 8–9 goes up,
        // e.g. 273 gives 275, 278 gives 280 and 999 gives 1000.
        return second / 10 * 10 + (second % 10 < 3 ? 0 : (second % 10 < 8 ? 5 : 10));
    }

    public void stopDispos() {
        // Dropping the instance makes the next getInstance build a fresh manager, so fields not
        // cleared here, such as lastTime, curLatLng, reCover_distance and the log rows, start over
        // there too.
        instance = null;
        mpathSmoothTool = null;
        distance = 0;
        speedList.clear();
        calculateSpeeds.clear();
        realSpeeds.clear();
        realSpeed = 0;
    }

    public void cleanCache() {
        // Only drops the instance; the next getInstance creates a fresh manager and smoothing
        // tool.
        instance = null;
    }

    /**
     * mapTime is treated as seconds here: it is multiplied by 1000 for formatting, and the
     * interval is its difference from the last row, 0 for the first row.
     */
    private void log(AMapLocation location, double time, double speed, String distance, long mapTime) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (this.logLastTime == 0) {
            this.logLastTime = mapTime;
        }
        if (this.logOldLatLng == null) {
            this.logOldLatLng = latLng;
        }
        ExcleData student = new ExcleData();
        student.setInterval(mapTime - this.logLastTime + "");
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        student.setTime(formatter.format(mapTime * 1000L));
        student.setLat(location.getLatitude() + "");
        student.setLng(location.getLongitude() + "");
        student.setSpeed(speed + "");
        student.setRunTime((long) time);
        student.setDistance1(distance);
        student.setDistance2("");
        student.setOther("");
        students.add(student);
        this.logLastTime = mapTime;
        this.logOldLatLng = latLng;
    }

    private ArrayList<ArrayList<String>> getRecordData() {
        recordList = new ArrayList<>();
        for (int m = 0; m < students.size(); m++) {
            ExcleData student = students.get(m);
            ArrayList al = new ArrayList();
            // Ten cells per row, matching the ten headings in title; the first is the 1-based row
            // number.
            al.add((m + 1) + "");
            al.add(student.getInterval());
            al.add(student.getTime());
            al.add(student.getRunTime());
            al.add(student.getLat());
            al.add(student.getLng());
            al.add(student.getSpeed());
            al.add(student.getDistance1());
            al.add(student.getDistance2());
            al.add(student.getOther());
            recordList.add(al);
        }
        return recordList;
    }

    public void endSport(Context context) {
        // The context is not used; ending a session only resets the state.
        stopDispos();
    }

    public void sosSend(Context context, int type, double lng, double lat) {
        // When offline, a toast is shown and nothing is sent.
        if (!SportUtils.isNetworkConnected(context)) {
            ToastUtils.showShort(R.string.hjl_cloud_check_netword);
            return;
        }
        // The request runs on the shared pool, not on the calling thread.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                RunHttpManager.getInstance().sosSend(type, lng, lat);
            }
        });
    }
}
