/*
 * Supplies the two home pages; a new fragment is made only when the FragmentManager holds none for
 * that position.
 */
package com.oblafen.Parking.newui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.oblafen.Parking.newui.fragment.HomeFragment;
import com.oblafen.Parking.newui.fragment.MyFragment;

/**
 * Home pages of an account without management rights: 0 home, 1 my.
 */
public class HomeNormalVpAdapter extends FragmentPagerAdapter {

    public HomeNormalVpAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position but 0 gives the my page; getCount of 2 limits this to position 1.
        return position == 0 ? new HomeFragment() : new MyFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
