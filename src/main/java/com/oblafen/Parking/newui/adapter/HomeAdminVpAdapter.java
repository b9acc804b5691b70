/*
 * Supplies the three pages of the home pager. The pager's FragmentManager keeps each fragment it
 * creates, so getItem runs only when a position has no fragment yet.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblafen.Parking.newui.fragment.CloudManageFragment;
import com.oblafen.Parking.newui.fragment.HomeFragment;
import com.oblafen.Parking.newui.fragment.MyFragment;

/**
 * Home pages of an account with management rights: 0 home, 1 cloud management, 2 my.
 */
public class HomeAdminVpAdapter extends FragmentPagerAdapter {

    public HomeAdminVpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new CloudManageFragment();
            // Any position other than 0 or 1 lands here; getCount of 3 keeps positions to 0..2, so
            // in practice this is page 2.
            default:
                return new MyFragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
