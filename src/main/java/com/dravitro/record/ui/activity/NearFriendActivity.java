/*
 * Takes a single location fix and lists nearby friends with their distances. initData sets up a
 * one-shot location client whose listener, on a fix with error code 0, calls getNearbyFriend; that
 * checks the network, fetches the list on the shared thread pool, turns each friend into a name
 * and distance row, and sets the list adapter back on the UI thread. onDestroy releases the
 * location client.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.NearByResult;
import com.dravitro.record.commmon.http.RunHttpManager;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Friends near the current location fix, nearest first.
 */
public class NearFriendActivity extends BaseActivity {
    private AMapLocationClient locationClient;

    public static void actionToNearFriend(Context context) {
        context.startActivity(new Intent(context, NearFriendActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("附近好友");
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Asks for one fix only, so the listener is meant to handle a single result rather than a
        // stream of updates.
        option.setOnceLocation(true);
        locationClient = new AMapLocationClient(this);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener((AMapLocation location) -> {
            // Any nonzero error code ends the flow quietly: no request is made, no message is
            // shown and the list stays empty.
            if (location.getErrorCode() == 0) getNearbyFriend(location.getLatitude(), location.getLongitude());
        });
        locationClient.startLocation();
    }

    private void getNearbyFriend(double lat, double lng) {
        if (!SportUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(R.string.hjl_cloud_check_netword);
            return;
        }
        showProgress("", "正在加载...");
        // The HTTP call runs off the main thread; only setting the adapter goes through
        // runOnUiThread.
        CommonThreadPool.getInstance().submit(() -> {
            NearByResult result = RunHttpManager.getInstance().getNearbyFriend(lat, lng);
            hideProgress();
            // A null result, a failed result and missing data all end in the same "暂无数据" toast; an
            // empty data list passes this check and produces an empty list.
            if (result == null || !result.isSuccess() || result.getData() == null) {
                ToastUtils.showShort("暂无数据");
                return;
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (NearByResult.DataBean friend : result.getData()) {
                Map<String, String> row = new HashMap<>();
                row.put("name", friend.getNickname());
                // The distance is rounded to the nearest whole number, for example 1234.6 becomes
                // "距离1235米" and 12.5 becomes "距离13米".
                row.put("value", "距离" + Math.round(friend.getDistance()) + "米");
                rows.add(row);
            }
            runOnUiThread(() -> ((ListView) findViewById(R.id.listView)).setAdapter(new SimpleAdapter(this, rows,
                    android.R.layout.simple_list_item_2, new String[]{"name", "value"}, new int[]{android.R.id.text1, android.R.id.text2})));
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.re_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        // Releases the client created in initData before the superclass teardown.
        locationClient.onDestroy();
        super.onDestroy();
    }
}
