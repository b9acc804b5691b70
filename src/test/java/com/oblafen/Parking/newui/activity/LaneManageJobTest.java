/*
 * Checks the lane-gate screen opened from the home tile against the local server. Before the
 * screen opens, the test waits until the home screen has cached the park's lanes in
 * ParkConfigModel. It then narrows the list with the lane spinner, and opens and closes the
 * remaining lane's gate with a remark typed into a dialog each time. At the end it compares the
 * commands the server store recorded, in the order they were sent.
 */
package com.oblafen.Parking.newui.activity;

import static com.oblafen.Parking.JobSteps.WAIT;
import static com.oblafen.Parking.JobSteps.pick;
import static com.oblafen.Parking.JobSteps.row;
import static com.oblafen.Parking.JobSteps.tile;
import static com.oblafen.Parking.JobSteps.toast;
import static com.oblafen.Parking.LoggedInApp.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblafen.Parking.JobSteps;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.net.ParkConfigModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Lane gates from the home tile: the park's lanes, narrowed by the spinner; open and close a gate with a remark. */
@RunWith(RobolectricTestRunner.class)
public class LaneManageJobTest {
    private LoggedInApp app;

    @Before
    public void logIn() throws Exception {
        app = JobSteps.logIn();
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Polls until the latest dialog is showing and holds an etRemark field. Returning null keeps
     * the wait going, so any other dialog is passed over. Once found, it types the remark and taps
     * OK.
     */
    private static void remark(String text) throws Exception {
        Dialog d = idleUntil(() -> {
            Dialog x = ShadowDialog.getLatestDialog();
            return x != null && x.isShowing() && x.findViewById(R.id.etRemark) != null ? x : null;
        }, WAIT);
        ((EditText) d.findViewById(R.id.etRemark)).setText(text);
        // checkedPerformClick throws if the OK button is hidden or disabled, instead of clicking
        // it silently.
        shadowOf((View) d.findViewById(R.id.btn_ok)).checkedPerformClick();
    }

    @Test
    public void opensAndClosesTheChosenLanesGate() throws Exception {
        // the home screen's GetVehicleInfo caches the park's lanes
        idleUntil(() -> ParkConfigModel.getChannelBeanOut() != null && !ParkConfigModel.getChannelBeanOut().isEmpty(), WAIT);
        // The lane cache has been filled by the time the screen opens, so both of the park's lanes
        // are listed.
        LaneManageActivity a = tile(app.home, R.string.str_lane_manage, LaneManageActivity.class);
        RecyclerView lanes = a.findViewById(R.id.recyclerView);
        assertEquals(2, lanes.getAdapter().getItemCount());

        pick(a, R.id.nsLane, 1);  // 东门入口, 东门出口
        idleUntil(() -> lanes.getAdapter().getItemCount() == 1, WAIT);
        // After filtering, only the exit lane is left; its camera address is checked as well.
        assertEquals("车道名称   东门出口", ((TextView) row(a, R.id.recyclerView, 0, R.id.tvLaneName)).getText().toString());
        assertEquals("摄像机IP   127.0.0.1", ((TextView) row(a, R.id.recyclerView, 0, R.id.tvCamIp)).getText().toString());

        shadowOf(row(a, R.id.recyclerView, 0, R.id.tvOpen)).checkedPerformClick();
        remark("放行救护车");
        toast("开闸成功");
        shadowOf(row(a, R.id.recyclerView, 0, R.id.tvClose)).checkedPerformClick();
        remark("救护车已通过");
        toast("关闸成功");
        // List equality checks order as well as content, so the open must come before the close.
        // Each entry reads as the verb, the lane id and the remark.
        assertEquals(Arrays.asList("open PK001-OUT1 放行救护车", "close PK001-OUT1 救护车已通过"),
                app.server.store().laneCommands());
    }
}
