/*
 * Shows the 4G camera tools as a two-column grid of icon-and-title tiles and opens the matching
 * settings screen when a tile is tapped. onCreate binds the views, initView wires the back button
 * and builds the grid and its adapter, and initData then fills the adapter with the menu entries.
 * Tiles carry no target of their own. The click handler maps a tile to its screen by comparing its
 * title with the same string resources used to build the list.
 */
package com.oblafen.Parking.newui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.BaseActivity;
import com.oblafen.Parking.bean.HomeBean;
import com.oblafen.Parking.newui.adapter.HomeRvAdapter;
import com.oblafen.Parking.view.HeaderView;

import java.util.ArrayList;
import java.util.List;

public class Camera4GModeActivity extends BaseActivity {

    @BindView(R.id.headerView)
    HeaderView mHeaderView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private HomeRvAdapter mRvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_camera_4g_mode);

        // Binding must come before initView, because the header and grid fields stay null until
        // ButterKnife injects them.
        ButterKnife.bind(this);

        initView();

        // This runs after initView because initData writes into mRvAdapter, which initRv creates.
        // Reversing the two calls would reach a null adapter.
        initData();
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

        initRv();
    }

    private void initRv() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRvAdapter = new HomeRvAdapter(R.layout.item_4g_mode_menu);
        mRecyclerView.setAdapter(mRvAdapter);

        mRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The tapped tile is identified only by its title text. A title that matches none
                // of the branches below, or an empty one, does nothing.
                String menuName = mRvAdapter.getData().get(position).getTitle();

                if (!TextUtils.isEmpty(menuName)) {
                    if (TextUtils.equals(menuName, getString(R.string.str_menu_video_loop))) {
                        startActivity(new Intent(Camera4GModeActivity.this, Camera4GListActivity.class));
                    } else if (TextUtils.equals(menuName, getString(R.string.str_menu_volume_setting))) {
                        startActivity(new Intent(Camera4GModeActivity.this, VolumeSettingActivity.class));
                    } else if (TextUtils.equals(menuName, getString(R.string.str_menu_light_setting))) {
                        startActivity(new Intent(Camera4GModeActivity.this, CameraParamActivity.class));
                    } else if (TextUtils.equals(menuName, getString(R.string.str_menu_hardware_upgrade))) {
                        startActivity(new Intent(Camera4GModeActivity.this, HardwareUpgradeActivity.class));
                    } else if (TextUtils.equals(menuName, getString(R.string.str_menu_recog_param))) {
                        startActivity(new Intent(Camera4GModeActivity.this, RecogParamActivity.class));
                    } else if (TextUtils.equals(menuName, getString(R.string.str_menu_cp_match))) {
                        startActivity(new Intent(Camera4GModeActivity.this, CpMatchActivity.class));
                    }
                }
            }
        });
    }

    /**
     * The order of the adds is the grid order, filled row by row two tiles wide.
     */
    public void initData() {
        List<HomeBean> list = new ArrayList<>();
        list.add(new HomeBean(getString(R.string.str_menu_video_loop), R.drawable.ic_video_loop));
        list.add(new HomeBean(getString(R.string.str_menu_volume_setting), R.drawable.ic_volume_setting));
        list.add(new HomeBean(getString(R.string.str_menu_light_setting), R.drawable.ic_camera_upgrade));
        list.add(new HomeBean(getString(R.string.str_menu_hardware_upgrade), R.drawable.ic_hardware_upgrade));
        list.add(new HomeBean(getString(R.string.str_menu_recog_param), R.drawable.ic_recog_param));
        list.add(new HomeBean(getString(R.string.str_menu_cp_match), R.drawable.ic_cp_match));

        // This replaces whatever list the adapter held, so calling initData again does not
        // duplicate tiles.
        mRvAdapter.setNewData(list);
    }
}
