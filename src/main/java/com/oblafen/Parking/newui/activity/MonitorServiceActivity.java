/*
 * Runs the monitoring screen: a park picker above two tabs paged by a ViewPager. onCreate binds
 * the views, wires the back button and the tabs, then fills the picker from the cached park list
 * in NetCacheConfig. The chosen park's key is kept in the static mSelectedParkKey, and each pick
 * posts an RxSwitchPark event on RxBus so listeners can react to the change.
 */
package com.oblafen.Parking.newui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.RxBus;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.net.websocket.rxBean.RxSwitchPark;
import com.oblafen.Parking.newui.adapter.MonitorServiceVpAdapter;
import com.oblafen.Parking.view.HeaderView;
import com.oblafen.Parking.view.spinner.NiceSpinner;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.resp.ParkBean;

import java.util.ArrayList;
import java.util.List;

public class MonitorServiceActivity extends BaseActivity {

    /**
     * Static, so one value is shared by all instances and outlives this screen; in this class it
     * is set only by initData and the spinner listener, and it is null when no parks are cached.
     */
    public static String mSelectedParkKey;  //  当前选中停车场key

    @BindView(R.id.headerView) HeaderView mHeaderView;
    @BindView(R.id.nsPark) NiceSpinner mNsPark;
    @BindView(R.id.tablayout) TabLayout mTablayout;
    @BindView(R.id.viewPager) ViewPager mViewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_service);
        // Must come before initView and initData, since both use the @BindView fields, which stay
        // null until bound.
        ButterKnife.bind(this);
        initView();
        initData();

    }

    private void initData() {
        final List<String> parkNames = new ArrayList<>();
        // Kept by spinner position, so two parks with the same name keep their own keys.
        final List<String> parkKeys = new ArrayList<>();

        // Names and keys are appended in the same pass, so index i in both lists belongs to the
        // same ParkBean and a spinner position maps straight to its key.
        for (ParkBean bean : NetCacheConfig.mParkBeans) {
            parkNames.add(bean.getParkName());
            parkKeys.add(bean.getParkKey());
        }
        mNsPark.attachDataSource(parkNames);
        mNsPark.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mSelectedParkKey = parkKeys.get(position);
                // The key is stored before the event is posted, so any RxSwitchPark handler that
                // reads mSelectedParkKey sees the new park; for example, picking position 1 of
                // parks [A, B] stores B's key first and then posts.
                RxBus.get().post(new RxSwitchPark());
            }
        });
        // Defaults to the first park; an empty mParkBeans list leaves no park selected.
        mSelectedParkKey = parkKeys.isEmpty() ? null : parkKeys.get(0);

    }

    private void initView() {
        mHeaderView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                // The back action closes this screen; the more-info callback below does nothing
                // here.
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });
        initTabLayout();

    }

    private void initTabLayout() {
        final List<String> titles= new ArrayList<>();
        titles.add(getString(R.string.str_park_monitor));
        titles.add(getString(R.string.str_device_monitor));
        final MonitorServiceVpAdapter adapter = new MonitorServiceVpAdapter(getSupportFragmentManager(), titles);
        // The tab order follows the titles list: park monitor first, then device monitor.
        mViewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter has to be
        // set before this call.
        mTablayout.setupWithViewPager(mViewPager);
    }

}
