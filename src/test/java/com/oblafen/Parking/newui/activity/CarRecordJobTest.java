package com.oblafen.Parking.newui.activity;

import static com.oblafen.Parking.JobSteps.WAIT;
import static com.oblafen.Parking.JobSteps.tile;
import static com.oblafen.Parking.LoggedInApp.idleUntil;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.oblafen.Parking.JobSteps;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.fragment.AbnorFragment;
import com.oblafen.Parking.fragment.CarInFragment;
import com.oblafen.Parking.fragment.CarOutFragment;
import com.parkingwang.keyboard.view.InputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Entry and exit records from the home tile: entry, exit and abnormal-release tabs from the server's orders. */
@RunWith(RobolectricTestRunner.class)
public class CarRecordJobTest {
    private LoggedInApp app;

    @Before
    public void logIn() throws Exception {
        app = JobSteps.logIn();
    }

    @After
    public void stop() {
        app.stop();
    }

    private static View page(CarRecordActivity a, Class<? extends Fragment> cls) throws Exception {
        return idleUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (cls.isInstance(f) && f.getView() != null) return f.getView();
            return null;
        }, WAIT);
    }

    private static void shows(View page, int viewId, String text) throws Exception {
        idleUntil(() -> text.contentEquals(((TextView) page.findViewById(viewId)).getText()), WAIT);
    }

    @Test
    public void showsEntryExitAndAbnormalRecordsBySearch() throws Exception {
        // of the seed's three cars in PK001, one leaves normally and one is released abnormally
        app.server.store().leave("PK001", "粤A12345", "PK001-OUT1", null);
        app.server.store().leave("PK001", "粤A12346", "PK001-OUT1", "设备故障");
        CarRecordActivity a = tile(app.home, R.string.str_car_record, CarRecordActivity.class);

        View in = page(a, CarInFragment.class);
        shows(in, R.id.tvTotalNum, "数量：1");  // entry records still in the park (status 200)
        shows(in, R.id.carInCPH, "粤B12345");
        View out = page(a, CarOutFragment.class);
        shows(out, R.id.tvTotalNum, "数量：2");  // with the seed's car that left earlier, newest first
        shows(out, R.id.carOutCPH, "粤A12345");

        ((TabLayout) a.findViewById(R.id.tablayout)).getTabAt(2).select();
        View abnor = page(a, AbnorFragment.class);
        shows(abnor, R.id.tvTotalNum, "数量：2");
        shows(abnor, R.id.carAbnorCPH, "粤A12346");

        // a search for a plate with no abnormal release finds none
        ((InputView) abnor.findViewById(R.id.input_view)).updateNumber("粤B12345");
        abnor.findViewById(R.id.btnSearch).performClick();
        shows(abnor, R.id.tvTotalNum, "数量：0");
    }
}
