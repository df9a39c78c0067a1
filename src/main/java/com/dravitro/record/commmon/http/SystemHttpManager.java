/*
 * Groups the banner, SOS contact, version check, warm-up video, joined-event and contact-list
 * endpoints behind one lazily created shared instance. Each method builds parameters and a header
 * list seeded from baseHeader(), then calls OkHttpUtils.get or OkHttpUtils.post. Most methods
 * block on the caller's thread and return either the raw text or a Gson-parsed result. delSos and
 * upLoadContact instead post from CommonThreadPool, convert the reply with coverBaseResult and
 * report through a ReponseListener on that pool thread.
 */
package com.dravitro.record.commmon.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravitro.record.commmon.bean.AdResult;
import com.dravitro.record.commmon.bean.BaseResult;
import com.dravitro.record.commmon.bean.ContactResult;
import com.dravitro.record.commmon.bean.JoinedGameResult;
import com.dravitro.record.commmon.bean.SosResult;
import com.dravitro.record.commmon.bean.UpDateResult;
import com.dravitro.record.commmon.bean.VideoResult;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.LogUtils;
import com.dravitro.record.commmon.utils.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：====================通用相关接口==================
 */

public class SystemHttpManager extends BaseHttpManager {
    private static final String TAG = "SystemHttpManager";
    /**
     * volatile ensures that a thread reading the field without the lock in getInstance sees a
     * fully constructed instance.
     */
    private static volatile SystemHttpManager instance;

    public static SystemHttpManager getInstance() {
        // The lock is taken only while the instance is still null; the inner check then creates
        // exactly one instance even when threads race here.
        if (instance == null) {
            synchronized (SystemHttpManager.class) {
                if (instance == null) {
                    instance = new SystemHttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取广告
     */
    public String getAd() {
        // Returns the unparsed response text, which may be null or empty; coverUserResult can turn
        // it into an AdResult.
        ArrayList<OkHttpUtils.Param> params = new ArrayList<>();
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.get("https://api.runtrack.example/app/v1/banner"
                , params, headers);
        LogUtils.i(TAG, "广告返回=" + json);
        return json;
    }

    /**
     * 获取sos
     */
    public SosResult getSos() {
        ArrayList<OkHttpUtils.Param> params = new ArrayList<>();
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.get("https://api.runtrack.example/app/v1/sos/getall"
                , params, headers);
        LogUtils.i(TAG, "SOS返回=" + json);
        // Null or empty text returns null. A Gson parse error is not caught and propagates to the
        // caller.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, SosResult.class);
    }

    /**
     * 删除紧急联系人
     */
    public void delSos(final String id, final ReponseListener reponseListener) {
        // The request and both listener callbacks run on a CommonThreadPool thread, not the
        // caller's.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                List<OkHttpUtils.Param> params = new ArrayList<>();
                params.add(new OkHttpUtils.Param("id", id));
                List<OkHttpUtils.Param> headers = new ArrayList<>();
                headers.addAll(baseHeader());
                String json = (String) OkHttpUtils.post("https://api.runtrack.example/app/v1/sos/del", params, headers);
                LogUtils.i(TAG, "删除sos联系人返回=" + json);
                if (TextUtils.isEmpty(json)) {
                    // A null or empty response is reported as code 0 with a fixed network-error
                    // message, not a server code.
                    reponseListener.onFailure(0, "网络错误，请重试");
                    return;
                }
                // For a non-empty reply, success or the server's code and message come from the
                // BaseResult that coverBaseResult builds.
                BaseResult baseResult = coverBaseResult(json);
                if (baseResult.isSuccess()) {
                    reponseListener.onSuccess();
                } else {
                    reponseListener.onFailure(baseResult.getCode(), baseResult.getMsg());
                }
            }
        });

    }

    /**
     * 检查更新
     */
    public UpDateResult checkUpdate() {
        ArrayList<OkHttpUtils.Param> params = new ArrayList<>();
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.get("https://api.runtrack.example/app/v1/client/version"
                , params, headers);
        LogUtils.i(TAG, "检查更新=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, UpDateResult.class);
    }

    /**
     * 获取热身拉伸视频
     */
    public VideoResult getVideo(int type) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        // type is sent as its decimal string, so a type of 1 goes out as "1".
        params.add(new OkHttpUtils.Param("type", "" + type));
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.get("https://api.runtrack.example/app/v1/sport/video"
                , params, headers);
        LogUtils.i(TAG, "获取热身拉伸视频=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, VideoResult.class);
    }

    /**
     * 获取参加过的赛事
     */
    public JoinedGameResult getJoinedGame(int page, int pageSize) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        // Paging values are sent unvalidated as decimal strings, so page 1 with pageSize 20 is
        // sent as "1" and "20".
        params.add(new OkHttpUtils.Param("page", "" + page));
        params.add(new OkHttpUtils.Param("pageSize", "" + pageSize));
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        String json = (String) OkHttpUtils.get("https://api.runtrack.example/app/v1/joined"
                , params, headers);
        LogUtils.i(TAG, "参加过的赛事=" + json);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JoinedGameResult baseResult = null;
        // Parse errors are swallowed, so malformed JSON yields null just like an empty response.
        try {
            baseResult = new Gson().fromJson(json, JoinedGameResult.class);
        } catch (Exception e) {
            // 解析失败时返回 null
        }
        return baseResult;
    }

    /**
     * 上传通讯录
     */
    public void upLoadContact(final String contacts, final ReponseListener listener) {
        // Both the request and the listener callbacks run on the pool thread. A null or empty
        // reply is reported as code 0; otherwise the server's code and message are passed on.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                List<OkHttpUtils.Param> params = new ArrayList<>();
                params.add(new OkHttpUtils.Param("contacts", contacts));
                List<OkHttpUtils.Param> headers = new ArrayList<>();
                headers.addAll(baseHeader());
                String json = (String) OkHttpUtils.post("https://api.runtrack.example/app/v1/upload/contacts", params, headers);
                LogUtils.i(TAG, "上传通讯录返回=" + json);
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
     * 获取联系人
     */
    public ContactResult getContact(int status) {
        List<OkHttpUtils.Param> params = new ArrayList<>();
        List<OkHttpUtils.Param> headers = new ArrayList<>();
        headers.addAll(baseHeader());
        // A status of -1 omits the status parameter. Any other value, including 0, is sent as its
        // decimal string.
        if (status != -1) {
            params.add(new OkHttpUtils.Param("status", String.valueOf(status)));
        }
        String json = (String) OkHttpUtils.get("https://api.runtrack.example/app/v1/contacts"
                , params, headers);
        LogUtils.i(TAG, "获取通讯录好友列表返回=" + json);
        // The response is not checked for emptiness. Gson gives null for null or empty text and
        // throws on malformed JSON.
        return new Gson().fromJson(json, ContactResult.class);
    }

    /**
     * Parses JSON text, such as the string getAd returns, into an AdResult. Gson returns null for
     * null or empty input and throws on malformed JSON.
     */
    public AdResult coverUserResult(String json) {
        return new Gson().fromJson(json, AdResult.class);
    }
}
