/*
 * Holds the tab strip and ViewPager found in one RecyclerView row so an adapter can connect them
 * without looking them up again.
 */
package com.dravitro.record.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravitro.record.R;
import com.dravitro.record.ui.view.PagerSlidingTabStrip;

/**
 * The rv_item_pager row: the tab strip and the pager it drives.
 */
public class SportHistoryPagerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private, so adapters in this package read them directly.
     */
    PagerSlidingTabStrip tabs;
    ViewPager mViewPager;

    public SportHistoryPagerViewHolder(View itemView) {
        super(itemView);
        tabs = itemView.findViewById(R.id.tabs);
        mViewPager = itemView.findViewById(R.id.viewPager);
    }
}
