/*
 * Screen with a back button and a single-column RecyclerView that shows the list field through
 * GradeListAdapter. initData builds the list view first and then sets the title.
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

import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.ui.BaseActivity;
import com.dravitro.record.ui.adapter.GradeListAdapter;
import com.dravitro.record.ui.weight.RVVPRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GradeRecordActivity extends BaseActivity {

	@BindView(R.id.tv_title)
	TextView tv_title;
	@BindView(R.id.listView)
	RVVPRecyclerView listView;
	private List<SportRecord> list = new ArrayList<>();


	public static void actionGradeRecordActivity(Context context) {
		context.startActivity(new Intent(context, GradeRecordActivity.class));
	}


	@Override
	public int getLayoutId() {
		return R.layout.activity_grade;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		initView();
		tv_title.setText("王者等级评定");
	}

	private void initView() {
		// A grid with a span count of one lays items out as a plain vertical list.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
		listView.setLayoutManager(gridLayoutManager);
		// The adapter is kept only by the RecyclerView, so no field here holds it.
		GradeListAdapter gradeListAdapter = new GradeListAdapter(list);
		listView.setAdapter(gradeListAdapter);
	}

	@Override
	public void initListener() {

	}


	/**
	 * Only the back button is bound to this handler, and a click on it ends the activity.
	 */
	@OnClick(R.id.re_back)
	public void onViewClicked(View view) {
		if (view.getId() == R.id.re_back) {
			finish();
		}
	}
}
