/*
 * Loads the events the user has taken part in from the server and lists them in a single-column
 * RecyclerView. initData sets up the adapter before starting the request, because the background
 * task calls methods on it. The request runs on CommonThreadPool, and the list is cleared there
 * when loading the first page. The new items and the total are then added on the UI thread before
 * the adapter is notified.
 */
package com.dravitro.record.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.JoinedGameResult;
import com.dravitro.record.commmon.http.SystemHttpManager;
import com.dravitro.record.commmon.utils.CommonThreadPool;
import com.dravitro.record.commmon.utils.SportUtils;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.adapter.JoindGameAdapter;
import com.dravitro.record.ui.weight.RVVPRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class JoinedGameActivity extends BaseActivity {

	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.listView)
	RVVPRecyclerView listView;
	@BindView(R.id.tVshare)
	TextView tVshare;
	/**
	 * Paging position and size sent with each request; loading page 1 also clears previously
	 * loaded items.
	 */
	private int page = 1;
	private int pageSize = 20;
	private int type = 0;
	/**
	 * Built over list in initView; getJoinedGame relies on it already existing.
	 */
	JoindGameAdapter adapter;
	private List<JoinedGameResult.JoinedGamesData> list = new ArrayList<>();
	/**
	 * Body of the latest response, kept so the UI-thread task can read its total.
	 */
	private JoinedGameResult.DataBean data;

	public static void actionJoinedGameActivity(Context context) {
		context.startActivity(new Intent(context, JoinedGameActivity.class));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_joined_game;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		tv_title.setText("参加过的赛事");
		initView();
		getJoinedGame();
	}

	private void getJoinedGame() {

		// With no connection, only a toast is shown and no progress dialog is opened.
		if (!SportUtils.isNetworkConnected(this)) {
			ToastUtils.showShort(R.string.hjl_cloud_check_netword);
			return;
		}
		showProgress("", "正在加载...");

		CommonThreadPool.getInstance().submit(new Runnable() {
			@Override
			public void run() {

				final JoinedGameResult result = SystemHttpManager.getInstance().getJoinedGame(page, pageSize);
				// The progress indicator is hidden as soon as the call returns and before the
				// result is checked, so it goes away on every outcome.
				hideProgress();
				if (result != null) {
					if (result.isSuccess()) {
						/** check data */
						if (result.getData() == null) {
							return;
						}
						data = result.getData();
						if (page == 1) {
							list.clear();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Items are appended, so from page 2 onward they follow those
								// already shown.
								list.addAll(result.getData().getList());
								adapter.setTotal(data.getTotal());
								adapter.notifyDataSetChanged();
							}
						});

					} else {
						ToastUtils.showShort("获取失败");
					}
				} else {
					ToastUtils.showShort("暂无数据");
				}
			}
		});
	}

	private void initView() {
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
		listView.setLayoutManager(gridLayoutManager);
		adapter = new JoindGameAdapter(getContext(), list);
		listView.setAdapter(adapter);
	}

	@Override
	public void initListener() {

	}

	@OnClick(R.id.re_back)
	public void onViewClicked(View view) {
		if (view.getId() == R.id.re_back) {
			finish();
		}
	}
}
