/*
 * Shows the report screen as a tab bar over a pager of report fragments. initTabLayout builds the
 * titles and the fragment array and hands them to the pager adapter. It then links the tabs to the
 * pager and registers this activity for tab changes. Each selection of the first or second tab
 * refreshes that tab's fragment and hides the keyboard of both, while a one-shot timer gives the
 * first tab its initial refresh and is disposed in onDestroy.
 */
package com.oblafen.Parking.newui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.newui.adapter.ReportManageVpAdapter;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.TabFragment;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @描述 报表查询表
 */
public class ReportManageActivity extends BaseActivity implements TabLayout.BaseOnTabSelectedListener {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.tablayout)
    TabLayout mTablayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /**
     * Indexed by tab position. Only positions 0 and 1 have fragments, so onTabSelected and the
     * timer touch just these two.
     */
    private TabFragment[] mFragmentArrays = new TabFragment[2];
    private ReportManageVpAdapter mAdapter;
    private Disposable mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_manage);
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

    @SuppressLint("CheckResult")
    private void initTabLayout() {
        List<String> titleLists = new ArrayList<>();
        titleLists.add(getString(R.string.str_temp_charge));
        titleLists.add(getString(R.string.str_mth_car_charge));
        titleLists.add(getString(R.string.str_total_charge));

        mFragmentArrays[0] = new TabFragment(0,titleLists.get(0));
        mFragmentArrays[1] = new TabFragment(1,titleLists.get(1));

        mAdapter = new ReportManageVpAdapter(mFragmentArrays, getSupportFragmentManager(),titleLists);
        mViewPager.setAdapter(mAdapter);
        mTablayout.setupWithViewPager(mViewPager);

        mTablayout.addOnTabSelectedListener(this);

        // One-shot refresh of the first tab, delivered on the main thread 500 ms after setup. Tab
        // selections after that go through onTabSelected instead.
        mTimer = Observable.timer(500,TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mFragmentArrays[0].startRefresh();
                    }
                });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Positions outside 0 to 1 are ignored, which keeps the array index in range.
        if(position == 0 || position == 1){
            mFragmentArrays[position].startRefresh();

            mFragmentArrays[0].hideKeyBoard();
            mFragmentArrays[1].hideKeyBoard();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a pending timer from refreshing a fragment after the activity is gone,
        // for example when the screen is closed within the first 500 ms.
        if(mTimer != null && !mTimer.isDisposed()){
            mTimer.dispose();
        }
    }
}
