/*
 * Hosts two tabs in a ViewPager linked to a TabLayout, each backed by a TabFragment built with its
 * position and title, and starts a refresh in a tab's fragment whenever that tab is selected. The
 * first tab gets its initial refresh from a 500 ms delayed post instead, which onDestroyView
 * cancels. The header's return action opens the drawer of the host MainActivity.
 */
package com.oblafen.Parking.fragment;

import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.MainActivity;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.TabFragment;

public class ChargeFragment extends BaseFragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Built once in initViewPager and handed out by the adapter. The array length of 2 is the tab
     * count.
     */
    private TabFragment[] mFragmentArrays=new TabFragment[2];
    private String[] mTabTitles=new String[2];
    private Handler mHandler=new Handler();
    private MainActivity mActivity;

    @Override
    protected int getLayoutResouceId() {
        return R.layout.charge_recode_fragment;
    }

    @Override
    protected void initView(View rootView) {
        // The cast requires this fragment to be hosted by MainActivity.
        mActivity=(MainActivity)getActivity();
        HeaderView headerView=rootView.findViewById(R.id.headerView);
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                mActivity.openDrawer();
            }
            @Override
            public void onMoreInfoListener() {
            }
        });
        initViewPager(rootView);
    }

    private void initViewPager(View rootView) {
        tabLayout = rootView.findViewById(R.id.tablayout);
        viewPager=rootView.findViewById(R.id.tab_viewpager);
        mTabTitles[0]="临停缴费";
        mTabTitles[1]="月租充值";

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        mFragmentArrays[0]=new TabFragment(0,mTabTitles[0]);
        mFragmentArrays[1]=new TabFragment(1,mTabTitles[1]);
        PagerAdapter viewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // The listener is added after setupWithViewPager, so only later selections reach it; the
        // delayed post below gives the first tab its initial load.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //初始化数据
                LogThread.getInstance().write("tabLayout:",
                        String.format("onTabSelected->%d",tab.getPosition()));
                // The tab position indexes mFragmentArrays directly, matching the adapter's
                // getItem.
                mFragmentArrays[tab.getPosition()].startRefresh();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Runs half a second after setup and refreshes the first tab.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mFragmentArrays[0].startRefresh();
            }
        },500);
    }

    public void dismissKeyViewWhenBack() {

    }

    @Override
    public void onDestroyView() {
        // Removing every pending callback keeps the delayed refresh from running after the view is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    final class MyViewPagerAdapter extends FragmentPagerAdapter{
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            return mFragmentArrays[position];
        }

        @Override
        public int getCount() {
            return mFragmentArrays.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return mTabTitles[position];
        }
    }
}
