/*
 * Builds a bottom-tab screen whose tab bar and ViewPager stay in step. onCreate first lets the
 * subclass set its layout, then initData finds both views by the IDs the subclass returns, builds
 * one tab entry per title and hands the subclass's fragments to the pager. Selecting a tab moves
 * the pager, and each page change updates the tab bar and notifies the optional index listener.
 * setSelectDefaultIndex and setScrolTabLister use the views found in initData, so they only work
 * after onCreate has run.
 */
package com.dravitro.record.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 底部 Tab + ViewPager 的主界面基类：onCreate 依次调用 setContentView()、initData()
 */
public abstract class AbstractCommonTabLayout extends AppCompatActivity {

    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Optional; it stays null until setScrolTabLister is called and is null-checked before each
     * page-change callback.
     */
    private ScrolTabLister mScrolTabLister;

    public interface ScrolTabLister {
        void getCurrentIndex(int index);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initData, because initData looks up the tab bar and pager by ID in the
        // layout set here.
        setContentView();
        initData();
    }

    protected abstract void setContentView();

    protected abstract String[] getTitles();

    protected abstract int[] getIconSelectIds();

    protected abstract int[] getIconUnselectIds();

    protected abstract ArrayList<Fragment> getFragmentList();

    protected abstract int getCommonTabLayout();

    protected abstract int getCommonViewPager();

    protected void initData() {
        final String[] titles = getTitles();
        final int[] selectIds = getIconSelectIds();
        final int[] unselectIds = getIconUnselectIds();
        final ArrayList<Fragment> fragments = getFragmentList();
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        // The tab count comes from titles, so both icon arrays must be at least as long as titles
        // or the icon getters throw when the tab bar asks for them; the fragment count is taken
        // separately.
        for (int i = 0; i < titles.length; i++) {
            // Copied into a final local so each anonymous entry keeps its own position; the arrays
            // are read when the tab bar calls the getters, not copied up front.
            final int index = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return titles[index];
                }

                @Override
                public int getTabSelectedIcon() {
                    return selectIds[index];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return unselectIds[index];
                }
            });
        }
        mTabLayout = findViewById(getCommonTabLayout());
        mViewPager = findViewById(getCommonViewPager());
        mTabLayout.setTabData(tabs);
        // 所有页面常驻，切换时不重建
        mViewPager.setOffscreenPageLimit(fragments.size());
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // setCurrentItem leads to onPageSelected below, which sets the tab again and fires
                // the index listener, so taps and swipes reach the listener the same way.
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
                if (mScrolTabLister != null) {
                    mScrolTabLister.getCurrentIndex(position);
                }
            }
        });
    }

    /**
     * Jumps without the scroll animation and also sets the tab directly; the pager must already
     * exist, so call this only after onCreate.
     */
    protected void setSelectDefaultIndex(int index) {
        mViewPager.setCurrentItem(index, false);
        mTabLayout.setCurrentTab(index);
    }

    /**
     * 设置后立即回调一次当前页
     */
    protected void setScrolTabLister(ScrolTabLister lister) {
        mScrolTabLister = lister;
        // Reads the pager's current position straight away, so the lister must be non-null and
        // initData must already have run.
        lister.getCurrentIndex(mViewPager.getCurrentItem());
    }
}
