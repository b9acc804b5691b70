/*
 * Shows entry, exit and abnormal car records as three fragment pages in a ViewPager under a
 * TabLayout. onCreate sets the layout and binds the views. It then calls initView, which makes the
 * header's back action finish the activity and builds the tabs from two parallel arrays served by
 * RecordPagerAdapter. Selecting a tab posts an RxSwitchCarRecordTab event on RxBus.
 */
package com.oblafen.Parking.newui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.RxBus;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.fragment.AbnorFragment;
import com.oblafen.Parking.fragment.CarInFragment;
import com.oblafen.Parking.fragment.CarOutFragment;
import com.oblafen.Parking.net.websocket.rxBean.RxSwitchCarRecordTab;
import com.oblafen.Parking.view.HeaderView;

/**
 * @描述 进出记录：入场、出场、异常记录三个页签
 */
public class CarRecordActivity extends BaseActivity implements TabLayout.BaseOnTabSelectedListener {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Index 0 is entry, 1 is exit and 2 is abnormal in both arrays; getCount() reads
     * mFragmentArrays.length, so a new page needs a slot in each array.
     */
    private Fragment[] mFragmentArrays = new Fragment[3];
    private String[] mTabTitles = new String[3];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_record);
        // Must run before initView(), which uses mHeaderView, mTablayout and mViewPager; those
        // fields are null until bound.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });

        initTabLayout();
    }

    private void initTabLayout() {
        mTabTitles[0] = getString(R.string.str_car_in_record);
        mTabTitles[1] = getString(R.string.str_car_out_record);
        mTabTitles[2] = getString(R.string.str_abnor_record);
        mFragmentArrays[0] = CarInFragment.newInstance();
        mFragmentArrays[1] = CarOutFragment.newInstance();
        mFragmentArrays[2] = AbnorFragment.newInstance();

        // The adapter must be set before setupWithViewPager, which builds one tab per page and
        // takes each tab's text from getPageTitle.
        mViewPager.setAdapter(new RecordPagerAdapter(getSupportFragmentManager()));
        mTablayout.setupWithViewPager(mViewPager);
        mTablayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Each record page closes its plate keyboard on this event, so none stays open over another page.
        RxBus.get().post(new RxSwitchCarRecordTab());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    final class RecordPagerAdapter extends FragmentPagerAdapter {
        RecordPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance made in initTabLayout instead of creating one;
            // FragmentPagerAdapter calls getItem only when its fragment manager holds no fragment
            // for that position yet, so after a restore the restored fragment is shown, not this
            // one.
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
