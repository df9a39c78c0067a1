/*
 * Presents a single RecyclerView row that holds a ViewPager of SportDataFragment pages with a
 * PagerSlidingTabStrip above it, so the paged history can sit inside a scrolling list. The pager
 * adapter is built on the first bind and reused afterwards. setData and notifyData act on that
 * pager adapter, and setCurrentPage stores the page that the next bind selects. Page selections
 * are forwarded to a PagerChangeListener, and taps on the row go to an item-click listener with
 * the bound position.
 */
package com.dravitro.record.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravitro.record.R;
import com.dravitro.record.SportApp;
import com.dravitro.record.commmon.bean.SportRecord;
import com.dravitro.record.ui.fragment.SportDataFragment;
import com.dravitro.record.ui.view.PagerSlidingTabStrip;

import java.util.List;

public class SportHistoryRecyclerAdapter extends RecyclerView.Adapter {

    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private SportFragmentPagerAdapter adapter;
    private String[] titles;
    private List<SportDataFragment> fragments;
    private FragmentManager fragmentManager;
    private SportHistoryPagerViewHolder pageViewHolder;
    Context context;
    /**
     * Page to select on the next bind. setCurrentPage only stores it, so it takes effect once the
     * row is bound again.
     */
    private int index;
    private PagerChangeListener pagerChangeListener;

    private SportHisPagerListAdapter.OnItemClickListener onItemClickListener = null;

    /**
     * Only stores the arguments; the pager adapter is not created until the first bind.
     */
    public SportHistoryRecyclerAdapter(Context context, FragmentManager fragmentManager, String[] titles, List<SportDataFragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.titles = titles;
        this.fragments = fragments;
        this.context = context;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_pager, parent, false);
        return new SportHistoryPagerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        pageViewHolder = (SportHistoryPagerViewHolder) holder;
        pagerSlidingTabStrip = pageViewHolder.tabs;
        // Created once and kept, so later binds reuse the same fragments instead of building a new
        // pager adapter.
        if (adapter == null) {
            adapter = new SportFragmentPagerAdapter(fragmentManager, titles, fragments);
        }
        pageViewHolder.mViewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // A row bound again keeps one page listener; the tab strip adds its own back below.
        pageViewHolder.mViewPager.clearOnPageChangeListeners();
        pagerSlidingTabStrip.setViewPager(pageViewHolder.mViewPager);
        setTabsValue();
        pageViewHolder.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (pagerChangeListener != null){
                    pagerChangeListener.pagerChange(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after the listener is added, so if index differs from the current page, the
        // resulting onPageSelected call reaches pagerChangeListener.
        pageViewHolder.mViewPager.setCurrentItem(index);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    public void setData(int position, List<SportRecord> list) {
        // Before the first bind there is no pager adapter and the records are dropped. Otherwise
        // position picks the fragment page, e.g. 0 for the page under the first title.
        if (adapter != null) {
            ((SportDataFragment) adapter.getItem(position)).setData(list);
        }
    }

    @Override
    public int getItemCount() {
        // Always one row: the whole pager is a single item.
        return 1;
    }

    /**
     * 设置滑动页面的标题栏样式
     */
    private void setTabsValue() {
        // Dimensions are converted with the app's display metrics: at density 3.0 the 3dp
        // indicator becomes 9px and the 1.5dp underline becomes 4.5px.
        DisplayMetrics dm = SportApp.app.getResources().getDisplayMetrics();
        // 设置Tab Indicator的高度
        pagerSlidingTabStrip.setIndicatorHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm));
        pagerSlidingTabStrip.setIndicatorColorResource(R.color.tabStrip_select);
        pagerSlidingTabStrip.setIndicatorinFollowerTv(false);
        pagerSlidingTabStrip.setMsgToastPager(true);
        // 设置Tab标题文字的大小
        pagerSlidingTabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm));
        // 设置选中Tab文字的颜色
        pagerSlidingTabStrip.setSelectedTextColorResource(R.color.tabStrip_select);
        // 设置Tab底部线的高度
        pagerSlidingTabStrip.setUnderlineHeight(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, dm));
        // 取消点击Tab时的背景色
        pagerSlidingTabStrip.setTabBackground(0);
        // 设置Tab是自动填充满屏幕的
        pagerSlidingTabStrip.setShouldExpand(true);
        pagerSlidingTabStrip.setTabsScroll(true);
    }

    public void setCurrentPage(int i) {
        this.index = i;
    }

    public void notifyData() {
        // adapter is only set in onBindViewHolder, so this must not be called before the row has
        // been bound once.
        adapter.notifyDataSetChanged();
    }

    public void setPagerChangeListener(PagerChangeListener pagerChangeListener) {
        this.pagerChangeListener = pagerChangeListener;
    }

    public void setOnItemClickListener(SportHisPagerListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface PagerChangeListener {
        void pagerChange(int position);
    }
}
