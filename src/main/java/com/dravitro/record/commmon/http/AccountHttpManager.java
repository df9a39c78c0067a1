/*
 * Wraps the server's account endpoints in one shared instance. Each method builds a parameter
 * list, adds the common headers from baseHeader, sends the request through OkHttpUtils and parses
 * the JSON reply into a BaseResult or UserAccountResult. The callback methods run that work on
 * CommonThreadPool and report through a ReponseListener. An empty body gives onFailure with code
 * 0, and a parsed reply that is not a success gives the server's code and message. login and
 * loginByWX instead run on the caller's thread and return the parsed UserAccountResult, or null
 * for an empty body.
 */
package com.dravitro.record.commmon.http;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dravitro.record.commmon.bean.BaseResult;
import com.dravitro.record.commmon.bean.UserAccountResult;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.LogUtils;
import com.dravitro.record.commmon.utils.OkHttpUtils;
import com.dravitro.record.commmon.utils.SportUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountHttpManager extends BaseHttpManager {

    private static String TAG = "AccountHttpManager";

    /**
     * Single shared instance, created lazily by getInstance. The class holds no per-instance
     * fields, so threads sharing it share only this reference.
     */
    private static AccountHttpManager instance;

    public static AccountHttpManager getInstance() {
        // The outer check skips locking once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (AccountHttpManager.class) {
                if (instance == null) {
                    instance = new AccountHttpManager();
                }
            }
        }

        return instance;
    }

    //获取验证码
    public void getCode(String account, int type, ReponseListener reponseListener) {
        // Runs on the pool so the blocking request stays off the caller's thread. The listener is
        // therefore called from the thread running the task, so callers that update views have to
        // switch threads themselves.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.runtrack.example/app/v1/code";

                List<OkHttpUtils.Param> paramList = new ArrayList<>();
                paramList.add(new OkHttpUtils.Param("account", account));
                // type is sent as decimal text, so 2 becomes "2". Which values are meaningful is
                // not decided here.
                paramList.add(new OkHttpUtils.Param("type", String.valueOf(type)));

                List<OkHttpUtils.Param> headerList = new ArrayList<>();
                // Headers are rebuilt for every request, so the token they carry is whatever is
                // stored at send time.
                headerList.addAll(baseHeader());

                // Requesting a code is the only call here that uses GET; every other method posts.
                String result = (String) OkHttpUtils.get(url, paramList, headerList);
                LogUtils.i(TAG, "获取验证码=" + result);

                // Null and empty bodies both count as a network failure. They are reported with
                // code 0 and a fixed retry message before any parsing happens.
                if (TextUtils.isEmpty(result)) {
                    reponseListener.onFailure(0, "网络错误，请重试");
                    return;
                }

                // Only the success flag, code and message are read from the reply; nothing else
                // reaches the listener.
                BaseResult baseResult = coverBaseResult(result);

                if (baseResult.isSuccess()) {
                    reponseListener.onSuccess();
                } else {
                    reponseListener.onFailure(baseResult.getCode(), baseResult.getMsg());
                }
            }
        });
    }

    //手机号注册
    public void register(String account, String password, String code, ReponseListener reponseListener) {
        // Same pool-and-listener flow as getCode, but the reply is parsed as a UserAccountResult.
        // Only its success flag, code and message reach the listener.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.runtrack.example/app/v1/account/mobile";

                List<OkHttpUtils.Param> paramList = new ArrayList<>();
                paramList.add(new OkHttpUtils.Param("account", account));
                // The password goes through SportUtils.MD5_32Bit before sending. register, login,
                // modifyPwd and forgetPwd all apply this same call, so any new path that sends a
                // password needs it too, or the values will not match.
                paramList.add(new OkHttpUtils.Param("password", SportUtils.MD5_32Bit(password)));
                paramList.add(new OkHttpUtils.Param("code", code));

                List<OkHttpUtils.Param> headerList = new ArrayList<>();
                headerList.addAll(baseHeader());

                String result = (String) OkHttpUtils.post(url, paramList, headerList);
                // the response carries the session token, so its body is not logged
                LogUtils.i(TAG, "注册返回");

                if (TextUtils.isEmpty(result)) {
                    reponseListener.onFailure(0, "网络错误，请重试");
                    return;
                }

                UserAccountResult baseResult = coverUserResult(result);

                if (baseResult.isSuccess()) {
                    reponseListener.onSuccess();
                } else {
                    reponseListener.onFailure(baseResult.getCode(), baseResult.getMsg());
                }
            }
        });
    }

    //手机号登录
    public UserAccountResult login(String account, String password) {
        // Blocks until OkHttpUtils.post returns and hands the reply back directly, so it belongs
        // on a background thread. No listener is involved, so the caller must check success
        // itself.
        String url = "https://api.runtrack.example/app/v1/account/login";

        List<OkHttpUtils.Param> paramList = new ArrayList<>();
        paramList.add(new OkHttpUtils.Param("account", account));
        paramList.add(new OkHttpUtils.Param("password", SportUtils.MD5_32Bit(password)));

        List<OkHttpUtils.Param> headerList = new ArrayList<>();
        headerList.addAll(baseHeader());

        String result = (String) OkHttpUtils.post(url, paramList, headerList);
        // the response carries the session token, so its body is not logged
        LogUtils.i(TAG, "登录返回");

        // Returning null rather than an error result means callers need a null check before
        // reading isSuccess.
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        return coverUserResult(result);
    }

    //微信登录
    public UserAccountResult loginByWX(String openId, String unionId, String nickName, String avatar, String sex) {
        // Posts to the same URL as login, but with the openid, unionid, nickname, avatar and sex
        // fields instead of account and password. On the client side, the parameter set is the
        // only difference between the two.
        String url = "https://api.runtrack.example/app/v1/account/login";

        List<OkHttpUtils.Param> paramList = new ArrayList<>();
        // Values are added unchecked, including null or empty ones; how OkHttpUtils treats them
        // decides what is actually sent.
        paramList.add(new OkHttpUtils.Param("openid", openId));
        paramList.add(new OkHttpUtils.Param("unionid", unionId));
        paramList.add(new OkHttpUtils.Param("nickname", nickName));
        paramList.add(new OkHttpUtils.Param("avatar", avatar));
        paramList.add(new OkHttpUtils.Param("sex", sex));

        List<OkHttpUtils.Param> headerList = new ArrayList<>();
        headerList.addAll(baseHeader());

        String result = (String) OkHttpUtils.post(url, paramList, headerList);
        // the response carries the session token, so its body is not logged
        LogUtils.i(TAG, "微信登录返回");

        if (TextUtils.isEmpty(result)) {
            return null;
        }

        return coverUserResult(result);
    }

    //修改密码
    public void modifyPwd(String oldPassword, String password, ReponseListener reponseListener) {
        // Both old and new passwords go through MD5_32Bit. No account is sent, so the user is
        // identified by the headers from baseHeader, including the stored token.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.runtrack.example/app/v1/account/modifypassword";

                List<OkHttpUtils.Param> paramList = new ArrayList<>();
                paramList.add(new OkHttpUtils.Param("oldPassword", SportUtils.MD5_32Bit(oldPassword)));
                paramList.add(new OkHttpUtils.Param("password", SportUtils.MD5_32Bit(password)));

                List<OkHttpUtils.Param> headerList = new ArrayList<>();
                headerList.addAll(baseHeader());

                String result = (String) OkHttpUtils.post(url, paramList, headerList);
                LogUtils.i(TAG, "修改密码返回=" + result);

                if (TextUtils.isEmpty(result)) {
                    reponseListener.onFailure(0, "网络错误，请重试");
                    return;
                }

                BaseResult baseResult = coverBaseResult(result);

                if (baseResult.isSuccess()) {
                    reponseListener.onSuccess();
                } else {
                    reponseListener.onFailure(baseResult.getCode(), baseResult.getMsg());
                }
            }
        });
    }

    //忘记密码
    public void forgetPwd(String account, String password, String code, ReponseListener reponseListener) {
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // Unlike modifyPwd, this identifies the user by account and code rather than the
                // old password, and posts to a different URL.
                String url = "https://api.runtrack.example/app/v1/account/password";

                List<OkHttpUtils.Param> paramList = new ArrayList<>();
                paramList.add(new OkHttpUtils.Param("account", account));
                paramList.add(new OkHttpUtils.Param("password", SportUtils.MD5_32Bit(password)));
                paramList.add(new OkHttpUtils.Param("code", code));

                List<OkHttpUtils.Param> headerList = new ArrayList<>();
                headerList.addAll(baseHeader());

                String result = (String) OkHttpUtils.post(url, paramList, headerList);
                LogUtils.i(TAG, "忘记密码返回=" + result);

                if (TextUtils.isEmpty(result)) {
                    reponseListener.onFailure(0, "网络错误，请重试");
                    return;
                }

                BaseResult baseResult = coverBaseResult(result);

                if (baseResult.isSuccess()) {
                    reponseListener.onSuccess();
                } else {
                    reponseListener.onFailure(baseResult.getCode(), baseResult.getMsg());
                }
            }
        });
    }

    //编辑个人资料
    public void editUserInfo(String nickname, String sex, String height, String weight, String birthday, String heartreat, ReponseListener reponseListener) {
        // Builds a partial update: each field is added only when non-empty, so null or "" leaves
        // it out. For example, nickname "Ann" with the other five null posts just nickname=Ann.
        // With all six empty, the POST carries no parameters.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.runtrack.example/app/v1/account";

                List<OkHttpUtils.Param> paramList = new ArrayList<>();
                if (!TextUtils.isEmpty(nickname)) {
                    paramList.add(new OkHttpUtils.Param("nickname", nickname));
                }
                if (!TextUtils.isEmpty(sex)) {
                    paramList.add(new OkHttpUtils.Param("sex", sex));
                }
                if (!TextUtils.isEmpty(height)) {
                    paramList.add(new OkHttpUtils.Param("height", height));
                }
                if (!TextUtils.isEmpty(weight)) {
                    paramList.add(new OkHttpUtils.Param("weight", weight));
                }
                if (!TextUtils.isEmpty(birthday)) {
                    paramList.add(new OkHttpUtils.Param("birthday", birthday));
                }
                if (!TextUtils.isEmpty(heartreat)) {
                    paramList.add(new OkHttpUtils.Param("heartreat", heartreat));
                }

                List<OkHttpUtils.Param> headerList = new ArrayList<>();
                headerList.addAll(baseHeader());

                String result = (String) OkHttpUtils.post(url, paramList, headerList);
                LogUtils.i(TAG, "修改个人资料返回=" + result);

                if (TextUtils.isEmpty(result)) {
                    reponseListener.onFailure(0, "网络错误，请重试");
                    return;
                }

                BaseResult baseResult = coverBaseResult(result);

                if (baseResult.isSuccess()) {
                    reponseListener.onSuccess();
                } else {
                    reponseListener.onFailure(baseResult.getCode(), baseResult.getMsg());
                }
            }
        });
    }

    /**
     * 编辑个人信息
     */
    public void editUserInfo(OkHttpUtils.Param param, ReponseListener reponseListener) {
        // Single-field variant that posts the given Param as the only body parameter, to the same
        // URL as the six-field version.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.runtrack.example/app/v1/account";

                List<OkHttpUtils.Param> paramList = new ArrayList<>();
                paramList.add(param);

                List<OkHttpUtils.Param> headerList = new ArrayList<>();
                headerList.addAll(baseHeader());

                String result = (String) OkHttpUtils.post(url, paramList, headerList);
                LogUtils.i(TAG, "修改个人资料返回=" + result);

                if (TextUtils.isEmpty(result)) {
                    reponseListener.onFailure(0, "网络错误，请重试");
                    return;
                }

                BaseResult baseResult = coverBaseResult(result);

                if (baseResult.isSuccess()) {
                    reponseListener.onSuccess();
                } else {
                    reponseListener.onFailure(baseResult.getCode(), baseResult.getMsg());
                }
            }
        });
    }

    //绑定手机号
    public void mobileBind(String account, String code, ReponseListener reponseListener) {
        // Sends the account and code to the mobile bind URL, with the stored token in the headers.
        // Only success or failure is reported.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.runtrack.example/app/v1/account/bind/mobile";

                List<OkHttpUtils.Param> paramList = new ArrayList<>();
                paramList.add(new OkHttpUtils.Param("account", account));
                paramList.add(new OkHttpUtils.Param("code", code));

                List<OkHttpUtils.Param> headerList = new ArrayList<>();
                headerList.addAll(baseHeader());

                String result = (String) OkHttpUtils.post(url, paramList, headerList);
                LogUtils.i(TAG, "绑定手机返回=" + result);

                if (TextUtils.isEmpty(result)) {
                    reponseListener.onFailure(0, "网络错误，请重试");
                    return;
                }

                BaseResult baseResult = coverBaseResult(result);

                if (baseResult.isSuccess()) {
                    reponseListener.onSuccess();
                } else {
                    reponseListener.onFailure(baseResult.getCode(), baseResult.getMsg());
                }
            }
        });
    }

    //绑定微信
    public void WXBind(String openId, String unionId, String nickName, String avatar, String sex, ReponseListener reponseListener) {
        // Sends the same five fields as loginByWX, but to the bind URL with the stored token in
        // the headers. The result is reported through the listener instead of being returned.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.runtrack.example/app/v1/account/bind";

                List<OkHttpUtils.Param> paramList = new ArrayList<>();
                paramList.add(new OkHttpUtils.Param("openid", openId));
                paramList.add(new OkHttpUtils.Param("unionid", unionId));
                paramList.add(new OkHttpUtils.Param("nickname", nickName));
                paramList.add(new OkHttpUtils.Param("avatar", avatar));
                paramList.add(new OkHttpUtils.Param("sex", sex));

                List<OkHttpUtils.Param> headerList = new ArrayList<>();
                headerList.addAll(baseHeader());

                String result = (String) OkHttpUtils.post(url, paramList, headerList);
                LogUtils.i(TAG, "绑定手机返回=" + result);

                if (TextUtils.isEmpty(result)) {
                    reponseListener.onFailure(0, "网络错误，请重试");
                    return;
                }

                BaseResult baseResult = coverBaseResult(result);

                if (baseResult.isSuccess()) {
                    reponseListener.onSuccess();
                } else {
                    reponseListener.onFailure(baseResult.getCode(), baseResult.getMsg());
                }
            }
        });
    }

    //跑者等级列表
    public void getGread(ReponseListener reponseListener) {
        // Posts with an empty parameter list. onSuccess carries no data, so anything in the reply
        // beyond code and message is not passed on.
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                String url = "https://api.runtrack.example/app/v1/grade";

                List<OkHttpUtils.Param> paramList = new ArrayList<>();
                List<OkHttpUtils.Param> headerList = new ArrayList<>();
                headerList.addAll(baseHeader());

                String result = (String) OkHttpUtils.post(url, paramList, headerList);
                LogUtils.i(TAG, "跑者等级列表=" + result);

                if (TextUtils.isEmpty(result)) {
                    reponseListener.onFailure(0, "网络错误，请重试");
                    return;
                }

                BaseResult baseResult = coverBaseResult(result);

                if (baseResult.isSuccess()) {
                    reponseListener.onSuccess();
                } else {
                    reponseListener.onFailure(baseResult.getCode(), baseResult.getMsg());
                }
            }
        });
    }

    /**
     * Parses the body with a fresh Gson. Malformed JSON makes Gson throw: inside the pool tasks
     * this ends the task before any listener call, and in login and loginByWX it reaches the
     * caller.
     */
    private UserAccountResult coverUserResult(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, UserAccountResult.class);
    }
}
