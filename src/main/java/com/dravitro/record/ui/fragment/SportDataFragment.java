/*
 * Shows a list of SportRecord entries in a one-column grid inside an RVVPRecyclerView, with a
 * fixed gap below each row. onCreateView inflates the layout and calls initView, which sets up the
 * layout manager, spacing and adapter. setData later swaps the list and redraws it. A row tap
 * opens SportResultActivity with that record's run id, read from the same dataList the adapter was
 * given.
 */
package com.dravitro.record.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravitro.record.R;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.ui.activity.SportResultActivity;
import com.dravitro.record.ui.adapter.SportHisPagerListAdapter;
import com.dravitro.record.ui.weight.RVVPRecyclerView;

import java.util.List;

public class SportDataFragment extends Fragment {
    private RVVPRecyclerView mRv;
    private GridLayoutManager gridLayoutManager;
    private SportHisPagerListAdapter adapter;
    private List<SportRecord> dataList;

    public static SportDataFragment newInstance() {
        return new SportDataFragment();
    }

    /**
     * Must run after onCreateView, because the adapter is only created in initView. The list is
     * also kept here so row taps index into the newest data.
     */
    public void setData(List<SportRecord> dataList) {
        this.dataList=dataList;
        adapter.setDataList(dataList);
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_pager, null);
        mRv = view.findViewById(R.id.rv);
        mRv.setNestedScrollingEnabled(true);
        initView();
        return view;
    }


    private void initView() {
        // A span count of 1 makes the grid lay out as a single vertical column.
        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        mRv.setLayoutManager(gridLayoutManager);
        // Item offsets are raw pixels, so rows are 6 px apart, not 6 dp.
        mRv.addItemDecoration(new SpaceItemDecoration(6));
        // An existing adapter is reused when the view is rebuilt, so it keeps its list and click
        // handling.
        if (adapter == null) {
            adapter = new SportHisPagerListAdapter();
        }
        adapter.setDataList(dataList);
        adapter.setOnItemClickListener(new SportHisPagerListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The tapped position is used as an index into dataList, so the adapter must show
                // that same list in the same order.
                SportResultActivity.StartActivity(getActivity(),dataList.get(position).getRunid(),false);

                }

        });
        mRv.setAdapter(adapter);
    }

    //自定义RecyclerView的ItemDecoration
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the bottom edge is padded. With space 6, every item, the last one included,
            // gets 6 px below it.
            outRect.bottom = space;
        }
    }

}
