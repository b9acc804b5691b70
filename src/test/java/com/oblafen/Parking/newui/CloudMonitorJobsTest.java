/*
 * Checks the cloud tab's video-monitor and hardware-state screens against a ParkingServer started
 * fresh for each test. It uses CloudManageJobsTest's helpers to open tiles, start activities, pick
 * spinner entries and read list texts. Each test waits for the default park's rows, switches the
 * park spinner to entry 1 and then waits for the second park's rows. This covers both the first
 * load and the reload after a park switch.
 */
package com.oblafen.Parking.newui;

import static com.oblafen.Parking.newui.CloudLogin.waitFor;
import static com.oblafen.Parking.newui.CloudManageJobsTest.next;
import static com.oblafen.Parking.newui.CloudManageJobsTest.openTile;
import static com.oblafen.Parking.newui.CloudManageJobsTest.pick;
import static com.oblafen.Parking.newui.CloudManageJobsTest.rows;
import static com.oblafen.Parking.newui.CloudManageJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oblafen.Parking.R;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.Parking.newui.activity.MonitorCenterActivity;
import com.oblafen.Parking.newui.activity.MonitorServiceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.parking.ParkingServer;

/** Cloud-management tab: video monitoring of a park's lanes, and the park's server and device health. */
@RunWith(RobolectricTestRunner.class)
public class CloudMonitorJobsTest {
    /**
     * A new server for each test; it serves both parks' lanes and device records.
     */
    private ParkingServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = ParkingServer.start();
        home = CloudLogin.login(server).get();
        // rbtnChart opens the tab whose tile grid openTile searches.
        home.findViewById(R.id.rbtnChart).performClick();
    }

    @After
    public void tearDown() {
        // The shared websocket singleton is closed before the server stops.
        WebSocketManager.getInstance().close();
        server.stop();
    }

    @Test
    public void videoMonitorPlaysALaneOfTheChosenPark() {
        openTile(home, R.string.str_video_monitor);
        MonitorCenterActivity monitor = next(home, MonitorCenterActivity.class);
        waitFor(() -> texts(monitor, R.id.tvLane).contains("东门出口"));
        CloudLogin.quiet();  // as a user waits for the screen: a late answer to the first load cancels the park's request
        // Entry 1 of nsPark is the second park, so its lanes replace the first park's in the list.
        pick(monitor.findViewById(R.id.nsPark), 1);
        waitFor(() -> texts(monitor, R.id.tvLane).contains("南门出口"));
        // The first play button plays the first lane listed for the park now chosen.
        rows(monitor, R.id.ivPlay).get(0).performClick();
        Intent[] player = new Intent[1];
        String lanePlayer = "com.oblafen.Parking.activity.pgliverender.LaneMonitorActivity";
        // Each getNextStartedActivity call inside the wait takes one intent, so intents started
        // before the lane player are skipped, and the wait ends when the player's intent appears.
        waitFor(() -> (player[0] = shadowOf(monitor).getNextStartedActivity()) != null  // permission screens asked earlier are passed over
                && lanePlayer.equals(player[0].getComponent().getClassName()));
        // The player receives the chosen lane's control number and a close tag of 1.
        assertEquals("PK002-IN1", player[0].getStringExtra("key.LANE_CTRL_NO"));
        assertEquals("1", player[0].getStringExtra("key.CLOSE_TAG"));
    }

    @Test
    public void serverAndDeviceHealthFollowTheParkSwitch() {
        openTile(home, R.string.str_hardware_state);
        MonitorServiceActivity health = next(home, MonitorServiceActivity.class);
        // Server rows and device rows share the tvComputerName id, so both the park's server name
        // and a camera name appear in one list.
        waitFor(() -> texts(health, R.id.tvComputerName).contains("东城示范停车场")
                && texts(health, R.id.tvComputerName).contains("东门入口相机"));
        assertTrue(texts(health, R.id.tvDeviceState).contains("在线"));
        // Switching to entry 1 must replace both the server row and the device rows with the
        // second park's records.
        pick(health.findViewById(R.id.nsPark), 1);
        waitFor(() -> texts(health, R.id.tvComputerName).contains("西城广场停车场")
                && texts(health, R.id.tvComputerName).contains("北门入口相机"));
        assertTrue(texts(health, R.id.tvDeviceType).contains("v1.6"));  // this park's own device records:
        assertTrue(texts(health, R.id.tvDeviceState).contains("离线"));  // 南门出口's camera is down
    }
}
