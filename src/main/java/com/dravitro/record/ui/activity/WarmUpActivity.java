package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.VideoResult;
import com.dravitro.record.commmon.http.SystemHttpManager;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.adapter.WarmUpAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Warm-up (type 1) or stretch (type 2) videos from the server.
 */
public class WarmUpActivity extends BaseActivity {
    private final List<VideoResult.WarmupData> list = new ArrayList<>();
    private WarmUpAdapter adapter;

    public static void actionWarmUpActivity(Context context, int type) {
        context.startActivity(new Intent(context, WarmUpActivity.class).putExtra("type", type));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_warm_up;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        int type = getIntent().getIntExtra("type", 1);
        ((TextView) findViewById(R.id.tv_title)).setText(type == 1 ? "热身" : "拉伸");
        RecyclerView listView = findViewById(R.id.listView);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WarmUpAdapter(this, list);
        listView.setAdapter(adapter);
        getVideo(type);
    }

    private void getVideo(int type) {
        if (!SportUtils.isNetworkConnected(this)) {
            ToastUtils.showShort(R.string.hjl_cloud_check_netword);
            return;
        }
        showProgress("", "正在加载...");
        CommonThreadPool.getInstance().submit(() -> {
            VideoResult result = SystemHttpManager.getInstance().getVideo(type);
            hideProgress();
            if (result == null || !result.isSuccess() || result.getData() == null) {
                ToastUtils.showShort("暂无数据");
                return;
            }
            runOnUiThread(() -> {
                list.addAll(result.getData());
                adapter.notifyDataSetChanged();
            });
        });
    }

    @Override
    public void initListener() {
        findViewById(R.id.re_back).setOnClickListener(v -> finish());
    }
}
