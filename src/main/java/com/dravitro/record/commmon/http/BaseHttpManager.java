/*
 * Supplies the shared pieces of each request: baseHeader builds the client headers, including the
 * stored login token, and coverBaseResult parses a JSON reply into a BaseResult. Subclasses call
 * both for every request.
 */
package com.dravitro.record.commmon.http;

import android.os.Build;

import com.blankj.utilcode.util.DeviceUtils;
import com.google.gson.Gson;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.BaseResult;
import com.dravitro.record.commmon.utils.OkHttpUtils;
import com.dravitro.record.step.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHttpManager {

    /**
     * 创建访问头
     */
    public List<OkHttpUtils.Param> baseHeader() {
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getInstance(SportApp.app);

        String version = SportApp.getAppVersionName();
        String deviceId = DeviceUtils.getMacAddress();
        String brand = Build.MANUFACTURER;

        List<OkHttpUtils.Param> headerList = new ArrayList<>();
        headerList.add(new OkHttpUtils.Param("client-device", deviceId));
        headerList.add(new OkHttpUtils.Param("client-version", version));
        headerList.add(new OkHttpUtils.Param("client-brand", brand));
        headerList.add(new OkHttpUtils.Param("client-source", "android"));
        // The token is read from shared preferences on each call, so one saved after login is used
        // by the next request. The cast holds because the default value is a String.
        headerList.add(new OkHttpUtils.Param("client-token", (String) sharedPreferencesUtils.getParam("token", "")));

        return headerList;
    }

    public BaseResult coverBaseResult(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, BaseResult.class);
    }
}
