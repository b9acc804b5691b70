/*
 * Builds the video monitor pages, one per title in the caller's list, each titled from that list.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblafen.Parking.newui.fragment.EnvirMonitorFragment;

import java.util.List;

/**
 * Monitor centre pages, one per title: the environment video monitor.
 */
public class VideoMonitorVpAdapter extends FragmentPagerAdapter {
    private final List<String> mTitles;

    public VideoMonitorVpAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Position is ignored, so every page is a new environment monitor; two titles would give
        // two such pages.
        return EnvirMonitorFragment.newInstance();
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
