/*
 * Drives the car-entry screen against a ParkingServer started anew for each test, with the
 * SelectActivity permission granted. One test takes a plate from the camera, lets the first
 * confirm show the default type and lane, and checks after the second confirm that the server
 * holds an in-park order with that type and lane. The other checks two refusals: a confirm with no
 * plate, and a month car turned away by a full park while entry limiting is on. Every confirm goes
 * through the confirm helper, which lets time pass before each tap.
 */
package com.oblafen.Parking.activity;

import static com.oblafen.Parking.activity.JobsRun.camera;
import static com.oblafen.Parking.activity.JobsRun.home;
import static com.oblafen.Parking.activity.JobsRun.menu;
import static com.oblafen.Parking.activity.JobsRun.picture;
import static com.oblafen.Parking.activity.JobsRun.waitFor;
import static com.oblafen.Parking.activity.JobsRun.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.kernal.plateid.MemoryCameraActivity;
import com.oblafen.Parking.R;
import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.wificamera.http.PreferencesConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.parking.ParkingServer;

/** Registering a car entering: plate camera, GetCarInfo, EnterCar; the checks before it. */
@RunWith(RobolectricTestRunner.class)
public class CarInJobTest {
    private ParkingServer server;

    @Before
    public void setUp() throws Exception {
        server = ParkingServer.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SelectActivity.PERMISSION);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Used for every tap on the confirm button, so two confirms in a row are both taken.
     */
    private static void confirm(CarInActivity in) throws Exception {
        JobsRun.later();  // the button takes one tap per 2 s
        in.findViewById(R.id.btnTop).performClick();
    }

    @Test
    public void shotPlateEntersWithChosenTypeAndLane() throws Exception {
        HomeActivity home = home(server);
        MemoryCameraActivity.offerShot("粤A77777", picture());
        CarInActivity in = menu(home, "车辆入场", CarInActivity.class);
        camera(in);
        assertEquals("粤A77777", in.getCPH());
        // Waits for the lookup the shot started, so the confirm below acts on its answer.
        waitFor(() -> server.calls().contains("GetCarInfo"));

        confirm(in);  // no car type yet: the screen offers the type list
        waitToast("请选择车辆类型");
        // The first confirm only filled in the type and lane; no order is entered yet.
        assertEquals("临时车A", ((TextView) in.findViewById(R.id.nsCarType)).getText().toString());
        assertEquals("东门入口", ((TextView) in.findViewById(R.id.nsChannel)).getText().toString());

        confirm(in);
        waitFor(in::isFinishing);
        // The order is read from the server's store, keyed by park PK001 and plate.
        JsonObject order = server.store().inParkOrder("PK001", "粤A77777");
        assertEquals("3651", order.get("ParkOrder_CarType").getAsString());
        assertEquals("东门入口", order.get("ParkOrder_EnterGateName").getAsString());
        // After entering, the app also fetched the park's order list.
        assertTrue(server.calls().contains("GetParkOrderList"));
    }

    @Test
    public void noShotMonthCarAndFullParkAreChecked() throws Exception {
        server.store().setSpaceTotal("PK001", 3);  // the three seeded cars fill it
        // With entry limiting on, a full park refuses cars at the entry screen.
        PreferencesConfig.setProhibitAdmissionEnable(true);
        HomeActivity home = home(server);
        CarInActivity in = menu(home, "车辆入场", CarInActivity.class);
        camera(in);  // nothing shot
        confirm(in);
        waitToast("请输入完整车牌");

        // a month car: GetCarInfo fixes its type; the full park refuses it
        MemoryCameraActivity.offerShot("粤B12345", picture());
        in.findViewById(R.id.llGetPic).performClick();
        camera(in);
        TextView type = in.findViewById(R.id.nsCarType);
        // For a month car, the type comes from GetCarInfo and the selector is then locked.
        waitFor(() -> "月租车A".equals(type.getText().toString()));
        assertFalse(type.isEnabled());
        confirm(in);
        waitToast("车位已满，禁止通行");
        // The refusal happens in the app, so EnterCar is never called.
        assertFalse(server.calls().contains("EnterCar"));
        assertNull(server.store().inParkOrder("PK001", "粤A77777"));
    }
}
