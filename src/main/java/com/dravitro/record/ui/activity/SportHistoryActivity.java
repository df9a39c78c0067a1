/*
 * Shows the user's sport records in three tabs that sit inside one RecyclerView row. The adapter
 * holds one SportDataFragment per title and reports page changes. loadPage queries the
 * Realm-backed DataManager for that page's date range and hands the list back to the adapter for
 * that page. The first page loads after layout, and other pages load when the pager moves. The
 * DataManager opened in initData has its Realm closed in onDestroy.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.commmon.utils.DateUtils;
import com.dravitro.record.db.DataManager;
import com.dravitro.record.db.RealmHelper;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.adapter.SportHistoryRecyclerAdapter;
import com.dravitro.record.ui.fragment.SportDataFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's runs of this month, this year and all time, one tab each; a row opens its result.
 */
public class SportHistoryActivity extends BaseActivity {
    /**
     * Tab order fixes the index that loadPage maps to a query: 0 is this month, 1 is this year and
     * 2 is everything.
     */
    private final String[] titles = {"本月", "本年", "全部"};
    private SportHistoryRecyclerAdapter adapter;
    private DataManager dataManager;

    public static void actionSportHistoryActivity(Context context) {
        context.startActivity(new Intent(context, SportHistoryActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sport_history;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("运动记录");
        dataManager = new DataManager(new RealmHelper());
        List<SportDataFragment> fragments = new ArrayList<>();
        // Adds one fragment per title, so the fragment list and the titles have the same length;
        // the loop variable only counts.
        for (String title : titles) {
            fragments.add(SportDataFragment.newInstance());
        }
        adapter = new SportHistoryRecyclerAdapter(this, getSupportFragmentManager(), titles, fragments);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // A page's list exists once the pager has laid it out, so the first page loads after layout.
        recyclerView.post(() -> loadPage(0));
    }

    @Override
    public void initListener() {
        findViewById(R.id.re_back).setOnClickListener(v -> finish());
        // Every page change queries again, so returning to a tab reloads it rather than reusing an
        // earlier list.
        adapter.setPagerChangeListener(this::loadPage);
    }

    /**
     * Reads the user id on each load, using 0 when none is stored. Any page other than 0 or 1
     * falls through to the unfiltered list.
     */
    private void loadPage(int page) {
        int userid = (int) sp.getParam("userid", 0);
        List<SportRecord> list;
        if (page == 0) {
            list = dataManager.queryRecordListByTime(userid, DateUtils.getBeginDayOfMonth(), DateUtils.getEndDayOfMonth());
        } else if (page == 1) {
            list = dataManager.queryRecordListByTime(userid, DateUtils.getBeginDayOfYear(), DateUtils.getEndDayOfYear());
        } else {
            list = dataManager.queryRecordList(userid);
        }
        adapter.setData(page, list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Realm that every loadPage query went through.
        dataManager.closeRealm();
    }
}
