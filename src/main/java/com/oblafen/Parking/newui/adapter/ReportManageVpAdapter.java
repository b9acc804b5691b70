package com.oblafen.Parking.newui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.oblafen.Parking.view.TabFragment;

import java.util.List;

/**
 * Charge report pages: the given tab fragments, titled from the list in the same order. The array
 * is the screen's own, so it always holds the pages shown.
 */
public class ReportManageVpAdapter extends FragmentPagerAdapter {
    private final TabFragment[] mFragments;
    private final List<String> mTitles;

    public ReportManageVpAdapter(TabFragment[] fragments, FragmentManager fm, List<String> titles) {
        super(fm);
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    /** Keeps the page the pager shows, which is the restored one after the screen is re-created. */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mFragments[position] = (TabFragment) super.instantiateItem(container, position);
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
