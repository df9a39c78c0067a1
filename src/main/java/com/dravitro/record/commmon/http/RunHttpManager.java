/*
 * Wraps the app's sport, contact, SOS and running-team HTTP endpoints behind one lazily created
 * shared instance. Each method builds a parameter list, seeds a header list from baseHeader(), and
 * then calls OkHttpUtils.get or OkHttpUtils.post. Most methods block on the caller's thread and
 * hand back the raw response text, a Gson-parsed result object, or nothing. The two methods that
 * take a ReponseListener submit the request to CommonThreadPool instead. They turn the reply into
 * a BaseResult through coverBaseResult and report success or failure to the listener from that
 * pool thread.
 */
package com.dravitro.record.commmon.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravitro.record.commmon.bean.BaseResult;
import com.dravitro.record.commmon.bean.MineRunResult;
import com.dravitro.record.commmon.bean.NearByResult;
import com.dravitro.record.commmon.bean.RankResult;
import com.dravitro.record.commmon.bean.RecordResult;
import com.dravitro.record.commmon.bean.RunData;
import com.dravitro.record.commmon.bean.RunDataResult;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.bean.TeamRankResult;
import com.dravitro.record.commmon.bean.UpLoadShotResult;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.LogUtils;
import com.dravitro.record.commmon.utils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：====================主页相关接口==================
 */

public class RunHttpManager extends BaseHttpManager {
    /**
     * Log tag used for every response this class writes through LogUtils.
     */
    private static final String TAG = "RunHttpManager";
    /**
     * Created on first use by getInstance and then shared by every caller.
     */
    static RunHttpManager instance;

    public static RunHttpManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads that both passed the first check from each creating an instance.
        if (instance == null) {
            synchronized (RunHttpManager.class) {
                if (instance == null) {
                    instance = new RunHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取运动纪录
     *
     * @param year
     * @param month
     */
    public RecordResult getRunResultByTime(int year, int month) {
        // Year and month are sent as decimal strings from String.valueOf, with no range check and
        // no zero padding, so a month of 5 is sent as "5".
        List<OkHttpUtils.Param> params = new ArrayList<>();
        params.add(new OkHttpUtils.Param("year", String.valueOf(year)));
        params.add(new OkHttpUtils.Param("month", String.valueOf(month)));
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        // Every request in this class starts its header list from baseHeader() and then adds
        // nothing of its own.
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.get("https://api.runtrack.example/app/v1/sport/result"
                , params, headers);
        LogUtils.i(TAG, "按月获取跑步记录返回=" + json);
        // TextUtils.isEmpty is true for both null and "", so a missing or blank response returns
        // null before Gson is reached.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RecordResult baseResult = null;
        // Parse errors are caught and only logged, so malformed JSON also yields null here.
        // getRunResult, by contrast, lets Gson's exception reach its caller.
        try {
            Gson gson = new Gson();
            baseResult = gson.fromJson(json, RecordResult.class);
        } catch (Exception e) {
            LogUtils.i("jank", e.toString());
        }
        return baseResult;
    }

    /**
     * 获取跑步详情
     */
    public RunDataResult getRunResult(String runIds) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        // runIds is passed through as one parameter exactly as given; it is neither split nor
        // checked here.
        params.add(new OkHttpUtils.Param("runids", runIds));
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.get("https://api.runtrack.example/app/v1/sport/result/detail"
                , params, headers);
        LogUtils.i(TAG, "获取跑步记录返回=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Gson parse errors are not caught, so malformed JSON throws to the caller.
        return new Gson().fromJson(json, RunDataResult.class);
    }

    /**
     * 获取年跑量
     */
    public String getRunRecord() {
        // No parameters are sent. The raw response text is returned unparsed, including when it is
        // null or empty.
        ArrayList<OkHttpUtils.Param> params = new ArrayList<>();
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.post("https://api.runtrack.example/app/v1/sport/record"
                , params, headers);
        LogUtils.i(TAG, "获取首页年跑量记录返回=" + json);
        return json;
    }

    /**
     * 好友排行榜
     */
    public RankResult getRanking() {
        // The GET carries only the base headers, with an empty parameter list.
        ArrayList<OkHttpUtils.Param> params = new ArrayList<>();
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.get("https://api.runtrack.example/app/v1/ranking"
                , params, headers);
        LogUtils.i(TAG, "获取好友排行返回=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, RankResult.class);
    }

    /**
     * SOS信息推送
     */
    public String sosSend(int type, double longitude, double latitude) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        // Numbers are converted by string concatenation, so a longitude of 120.5 is sent as
        // "120.5" and a type of 2 as "2".
        params.add(new OkHttpUtils.Param("type", "" + type));
        params.add(new OkHttpUtils.Param("longitude", "" + longitude));
        params.add(new OkHttpUtils.Param("latitude", "" + latitude));
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.get("https://api.runtrack.example/app/v1/sos/send"
                , params, headers);
        LogUtils.i(TAG, "推送跑步状态=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        coverBaseResult(json);
        return json;
    }

    /**
     * 获取通讯录好友列表
     */
    public String getContact(int status) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        // A status of -1 leaves the status parameter out entirely. Any other value, including 0,
        // is sent as its decimal string.
        if (status != -1) {
            params.add(new OkHttpUtils.Param("status", String.valueOf(status)));
        }
        String json = (String) OkHttpUtils.get("https://api.runtrack.example/app/v1/contacts"
                , params, headers);
        LogUtils.i(TAG, "获取通讯录好友列表返回=" + json);
        return json;
    }

    /**
     * 获取附近好友
     */
    public NearByResult getNearbyFriend(double lat, double lng) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        params.add(new OkHttpUtils.Param("latitude", String.valueOf(lat)));
        params.add(new OkHttpUtils.Param("longitude", String.valueOf(lng)));
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.get("https://api.runtrack.example/app/v1/sport/nearbyFriend"
                , params, headers);
        LogUtils.i(TAG, "获取附近好友返回=" + json);
        // A null or empty response returns null; otherwise Gson errors propagate, as in
        // getRunResult.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, NearByResult.class);
    }

    /**
     * 跑步地图截图上传
     */
    public UpLoadShotResult uploadScreenShot(String data) {
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        List<OkHttpUtils.Param> params = new ArrayList<>();
        // data must be bare base64 PNG content, because the data-URI prefix is added here; a
        // string that already carries the prefix would be sent with it twice.
        params.add(new OkHttpUtils.Param("screenshot", "data:image/png;base64," + data));
        String json = (String) OkHttpUtils.post("https://api.runtrack.example/app/v1/sport/screenshot", params, headers);
        LogUtils.i(TAG, "上传地图截图返回=" + json);
        // The response is not checked for emptiness. Gson returns null for null or empty input,
        // and a parse error propagates to the caller.
        return new Gson().fromJson(json, UpLoadShotResult.class);
    }

    /**
     * 结束跑步-上传结果
     */
    public void uploadResult(final SportRecord record, final String runData, final String fileUrl, final ReponseListener listener) {
        // Every field of record is read and turned into a string on the calling thread before the
        // task is submitted. A null record therefore throws here rather than on the pool, and the
        // uploaded values are the ones present at this call.
        final List<OkHttpUtils.Param> params = new ArrayList<>();
        params.add(new OkHttpUtils.Param("useTime", String.valueOf(record.getUsetime())));
        params.add(new OkHttpUtils.Param("distance", String.valueOf(record.getDistance())));
        params.add(new OkHttpUtils.Param("stepCount", String.valueOf(record.getStepcount())));
        params.add(new OkHttpUtils.Param("calorie", String.valueOf(record.getCalorie())));
        params.add(new OkHttpUtils.Param("averagePace", String.valueOf(record.getAveragepace())));
        params.add(new OkHttpUtils.Param("stepStride", String.valueOf(record.getStepstride())));
        params.add(new OkHttpUtils.Param("stepFrequency", String.valueOf(record.getStepfrequency())));
        params.add(new OkHttpUtils.Param("startTime", String.valueOf(record.getStarttime())));
        params.add(new OkHttpUtils.Param("endTime", String.valueOf(record.getEndtime())));
        params.add(new OkHttpUtils.Param("fileurl", fileUrl));
        params.add(new OkHttpUtils.Param("runData", runData));
        final List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        // The POST and both listener callbacks run on a CommonThreadPool thread, so a caller that
        // must touch the UI has to switch threads inside the listener.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String json = (String) OkHttpUtils.post("https://api.runtrack.example/app/v1/sport/upload/result", params, headers);
                LogUtils.i(TAG, "上传跑步结果返回=" + json);
                if (TextUtils.isEmpty(json)) {
                    // A null or empty response is reported as code 0 with a fixed network-error
                    // message, in place of a server code.
                    listener.onFailure(0, "网络错误，请重试");
                    return;
                }
                BaseResult baseResult = coverBaseResult(json);
                // For a non-empty reply, the server's own code and message from the BaseResult are
                // what reach onFailure.
                if (baseResult.isSuccess()) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(baseResult.getCode(), baseResult.getMsg());
                }
            }
        });
    }

    /**
     * 实时数据上报-记录
     */
    public void immediatelyResult(RunData data) {
        // Sends one location sample synchronously on the caller's thread. The response is only
        // logged and nothing is returned, so the caller never learns whether the report succeeded.
        List<OkHttpUtils.Param> params = new ArrayList<>();
        params.add(new OkHttpUtils.Param("latitude", String.valueOf(data.getLatitude())));
        params.add(new OkHttpUtils.Param("longitude", String.valueOf(data.getLongitude())));
        params.add(new OkHttpUtils.Param("altitude", String.valueOf(data.getAltitude())));
        params.add(new OkHttpUtils.Param("speed", String.valueOf(data.getSpeed())));
        params.add(new OkHttpUtils.Param("time", String.valueOf(data.getTime())));
        params.add(new OkHttpUtils.Param("signal", String.valueOf(data.getSignal())));
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.post("https://api.runtrack.example/app/v1/sport/upload/location", params, headers);
        LogUtils.i(TAG, "实时数据上报记录返回=" + json);
    }

    /**
     * 设置需要查看定位的好友
     */
    public void setContacts(final String contactIds, final ReponseListener listener) {
        // Unlike uploadResult, the parameters and headers are built inside the task, so
        // baseHeader() is read on the pool thread when the task runs.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                List<OkHttpUtils.Param> params = new ArrayList<>();
                params.add(new OkHttpUtils.Param("contactids", contactIds));
                List<OkHttpUtils.Param> headers = new ArrayList<>();
                headers.addAll(baseHeader());
                String json = (String) OkHttpUtils.post("https://api.runtrack.example/app/v1/contacts/setting", params, headers);
                LogUtils.i(TAG, "设置需要查看定位的好友返回=" + json);
                if (TextUtils.isEmpty(json)) {
                    listener.onFailure(0, "网络错误，请重试");
                    return;
                }
                BaseResult baseResult = coverBaseResult(json);
                if (baseResult.isSuccess()) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(baseResult.getCode(), baseResult.getMsg());
                }
            }
        });
    }

    /**
     * 跑步页面数据统计
     */
    public void runStatistics(String id) {
        // Posts the run id and only logs the reply; nothing is parsed or returned.
        List<OkHttpUtils.Param> params = new ArrayList<>();
        params.add(new OkHttpUtils.Param("runId", id));
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.post("https://api.runtrack.example/app/v1/run/runningStatistics", params, headers);
        LogUtils.i(TAG, "跑步页面数据统计详情返回=" + json);
    }

    /**
     * 获取我的跑团
     */
    public MineRunResult getMineRun() {
        // The POST sends no parameters, only the base headers.
        ArrayList<OkHttpUtils.Param> params = new ArrayList<>();
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.post("https://api.runtrack.example/app/v1/team/mine"
                , params, headers);
        LogUtils.i(TAG, "获取我的跑团返回=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, MineRunResult.class);
    }

    /**
     * 获取跑团排名
     */
    public TeamRankResult getTeamRank(String teamId) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        // teamId is sent unchanged as the only parameter.
        params.add(new OkHttpUtils.Param("teamid", teamId));
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.post("https://api.runtrack.example/app/v1/team/ranking"
                , params, headers);
        LogUtils.i(TAG, "获取跑团排名返回=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, TeamRankResult.class);
    }

}
