/*
 * Shows the friends' ranking list. initData sets the title and stops with a toast when there is no
 * network; otherwise it fetches the ranking on the shared thread pool and builds one row per
 * entry, with rank and nickname on the first line and kilometres on the second, then sets the list
 * adapter on the UI thread. Rows appear in the order the response lists them.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.RankResult;
import com.dravitro.record.commmon.http.RunHttpManager;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Friends ranked by distance run.
 */
public class RankActivity extends BaseActivity {

    public static void actionRankActivity(Context context) {
        context.startActivity(new Intent(context, RankActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("好友排行");
        // With no network the request is never made and the list stays empty.
        if (!SportUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(R.string.hjl_cloud_check_netword);
            return;
        }
        showProgress("", "正在加载...");
        CommonThreadPool.getInstance().submit(() -> {
            RankResult result = RunHttpManager.getInstance().getRanking();
            hideProgress();
            // Null, failed or data-less results all show "暂无数据"; an empty list passes this check
            // and shows nothing.
            if (result == null || !result.isSuccess() || result.getData() == null) {
                ToastUtils.showShort("暂无数据");
                return;
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (RankResult.DataBean friend : result.getData()) {
                Map<String, String> row = new HashMap<>();
                // Two spaces separate rank and nickname, for example rank 3 gives "3  " followed
                // by the nickname.
                row.put("name", friend.getRanking() + "  " + friend.getNickname());
                // Always two decimals using the device's default locale, for example 3.456 gives
                // "3.46公里" and 5 gives "5.00公里".
                row.put("value", String.format("%.2f公里", friend.getKm()));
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
}
