/*
 * FragmentPagerAdapter that serves fragments from a prebuilt list and takes each tab title from
 * the array at the same index.
 */
package com.dravitro.record.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dravitro.record.ui.fragment.SportDataFragment;

import java.util.List;

/**
 * One SportDataFragment page per title, in the same order.
 */
public class SportFragmentPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;
    private final List<SportDataFragment> fragments;

    public SportFragmentPagerAdapter(FragmentManager fm, String[] titles, List<SportDataFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count follows the fragment list, so titles must have at least that many entries or
        // getPageTitle goes out of bounds.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
