/*
 * Host of the older screens in fragment/: a drawer lists them and the chosen one fills the
 * content area. Each of those fragments casts its activity to this class and opens the drawer
 * from its header's return button.
 */
package com.oblafen.Parking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oblafen.Parking.R;
import com.oblafen.Parking.fragment.CarManageFragment;
import com.oblafen.Parking.fragment.ChargeFragment;
import com.oblafen.Parking.fragment.FieldVehicleFragment;
import com.oblafen.Parking.fragment.LaneManagementFragment;
import com.oblafen.Parking.fragment.RechargeFragment;
import com.oblafen.Parking.fragment.SettingFragment;

public class MainActivity extends BaseActivity {

    private static final String[] MENU_TITLES = {"在场车辆", "车道管理", "月卡充值", "收费记录", "车辆管理", "设置"};

    private DrawerLayout drawerLayout;
    private ListView lvDrawerMenu;
    private int currentIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        lvDrawerMenu = (ListView) findViewById(R.id.lvDrawerMenu);
        lvDrawerMenu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, MENU_TITLES));
        lvDrawerMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFragment(position);
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });
        showFragment(0);
    }

    /**
     * Opens the side menu; the hosted fragments call this from their header's return button.
     */
    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    private void showFragment(int index) {
        if (index == currentIndex) {
            return;
        }
        currentIndex = index;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flMainContent, newFragment(index))
                .commit();
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 1:
                return new LaneManagementFragment();
            case 2:
                return new RechargeFragment();
            case 3:
                return new ChargeFragment();
            case 4:
                return new CarManageFragment();
            case 5:
                return new SettingFragment();
            default:
                return new FieldVehicleFragment();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }
}
