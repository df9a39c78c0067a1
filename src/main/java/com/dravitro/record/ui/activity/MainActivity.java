/*
 * Hosts the app's five bottom tabs on AbstractCommonTabLayout. The titles, both icon arrays and
 * getFragmentList share the same index order, so index 2 is the centre tab with an empty title and
 * a dot icon. As the tab listener, getCurrentIndex records the visible fragment, refreshes the web
 * tabs and switches the centre image. Back handling first lets the current web tab go back a page.
 * Otherwise a second back press within 2000 ms ends the process.
 */
package com.dravitro.record.ui.activity;

import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.dravitro.record.R;
import com.dravitro.record.ui.fragment.FriendFragment;
import com.dravitro.record.ui.fragment.MainFragment;
import com.dravitro.record.ui.fragment.MineFragment;
import com.dravitro.record.ui.fragment.PetrolFragment;
import com.dravitro.record.ui.fragment.SportReportFragment;

import java.util.ArrayList;

/**
 * 主界面
 */
public class MainActivity extends AbstractCommonTabLayout implements AbstractCommonTabLayout.ScrolTabLister {

    /**
     * Position in this array is the tab index. It must line up with both icon arrays and with the
     * order in getFragmentList.
     */
    private String[] mTitles = {"赛事", "跑团", "", "加油站", "我的"};
    private int[] mIconUnselectIds = {
            R.drawable.saishi_normal, R.drawable.runteam_normal,
            R.drawable.dot, R.drawable.jiayouzhan_normal,
            R.drawable.me_normal};
    private int[] mIconSelectIds = {
            R.drawable.saishi_selected, R.drawable.runteam_selected,
            R.drawable.dot, R.drawable.jiayouzhan_selected,
            R.drawable.me_selected};

    private ArrayList<Fragment> mFragments = new ArrayList<>();
    PetrolFragment petrolFragment;
    FriendFragment friendFragment;
    MineFragment mineFragment;
    MainFragment mainFragment;
    SportReportFragment sportReportFragment;
    ImageView tab_main_center;
    Fragment currentFragment;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main);
        tab_main_center = findViewById(R.id.tab_main_center);

        petrolFragment = new PetrolFragment();
        sportReportFragment = new SportReportFragment();
        mineFragment = new MineFragment();
        mainFragment = new MainFragment();
        // The fragments are created here, before initData and getFragmentList use them.
        friendFragment = new FriendFragment();
    }

    @Override
    protected void initData() {
        super.initData();
        // Index 2 is mainFragment, so the app opens on the centre tab.
        setSelectDefaultIndex(2);
        setScrolTabLister(this);
    }

    @Override
    protected String[] getTitles() {
        return mTitles;
    }

    @Override
    protected int[] getIconSelectIds() {
        return mIconSelectIds;
    }

    @Override
    protected int[] getIconUnselectIds() {
        return mIconUnselectIds;
    }

    @Override
    protected ArrayList<Fragment> getFragmentList() {

        // Each call appends all five fragments to the same list, so the order here defines which
        // fragment each tab index shows.
        mFragments.add(sportReportFragment);
        mFragments.add(friendFragment);
        mFragments.add(mainFragment);
        mFragments.add(petrolFragment);
        mFragments.add(mineFragment);

        return mFragments;
    }

    @Override
    public void getCurrentIndex(int index) {
        // Tabs 0, 1 and 3 are the ones that call refreshUrl when shown. For example, selecting
        // index 3 sets petrolFragment and reloads it, while index 2 and index 4 only record the
        // fragment.
        if (index == 0) {
            currentFragment = sportReportFragment;
            sportReportFragment.refreshUrl();
        } else if (index == 1) {
            currentFragment = friendFragment;
            friendFragment.refreshUrl();
        } else if (index == 2) {
            currentFragment = mainFragment;
        } else if (index == 3) {
            currentFragment = petrolFragment;
            petrolFragment.refreshUrl();
        } else if (index == 4) {
            currentFragment = mineFragment;
        }

        if (index == 2) {
            tab_main_center.setImageResource(R.drawable.center_selected);
        } else {
            tab_main_center.setImageResource(R.drawable.center_normal);
        }

    }

    @Override
    public void onBackPressed() {
        if (webTabBackPressed()) return;
        super.onBackPressed();
    }

    private boolean webTabBackPressed() {
        // Only a fragment that is added and visible as a menu gets the press. When its own
        // onBackPressed returns true, the event stops here, and MainFragment and MineFragment
        // always fall through to false.
        if (currentFragment != null && currentFragment.isAdded() && currentFragment.isMenuVisible()) {
            if (currentFragment instanceof SportReportFragment) {
                if (((SportReportFragment) currentFragment).onBackPressed()) return true;
            } else if (currentFragment instanceof PetrolFragment) {
                if (((PetrolFragment) currentFragment).onBackPressed()) return true;

            } else if (currentFragment instanceof FriendFragment) {
                if (((FriendFragment) currentFragment).onBackPressed()) return true;
            }
        }
        return false;
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A web tab with page history goes back a page first.
            if (webTabBackPressed()) return true;
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // Ends the whole process, not just this activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getCommonTabLayout() {
        return R.id.main_tab_layout;
    }

    @Override
    protected int getCommonViewPager() {
        return R.id.vp;
    }
}
