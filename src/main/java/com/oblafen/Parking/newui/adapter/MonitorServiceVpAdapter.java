/*
 * Builds monitor pages whose count and tab titles come from the caller's title list, which is kept
 * as given rather than copied.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblafen.Parking.newui.fragment.DeviceMonitorFragment;
import com.oblafen.Parking.newui.fragment.ParkMonitorFragment;

import java.util.List;

/**
 * Monitor service pages in title order: 0 park (hardware and server) state, 1 device state.
 */
public class MonitorServiceVpAdapter extends FragmentPagerAdapter {
    private final List<String> mTitles;

    public MonitorServiceVpAdapter(FragmentManager fm, List<String> titles) {
        super(fm);
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gets the park monitor and every other position the device monitor, so a title
        // list longer than two repeats the device page.
        return position == 0 ? ParkMonitorFragment.newInstance() : DeviceMonitorFragment.newInstance();
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read by position, so the list order must match the page order above.
        return mTitles.get(position);
    }
}
