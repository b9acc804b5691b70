package com.oblafen.Parking.newui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblafen.Parking.view.TabFragment;

import java.util.List;

/**
 * Charge report pages: the given tab fragments, titled from the list in the same order.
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

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
