/*
 * Drives the exit flow against a ParkingServer started anew for each test, whose seed has cars in
 * the park. A plate offered to MemoryCameraActivity is read into the exit screen, btnTop looks it
 * up, and the detail screen shows the fee and lets the car out. The cases covered are a stay
 * within the free time, which leaves without a pay order, and a shot file deleted before the
 * lookup. They also cover the new-energy toggle, an empty plate, a misread plate that lists
 * similar plates to choose from, and the pay station finding no match.
 */
package com.oblafen.Parking.activity;

import static com.oblafen.Parking.activity.JobsRun.camera;
import static com.oblafen.Parking.activity.JobsRun.home;
import static com.oblafen.Parking.activity.JobsRun.menu;
import static com.oblafen.Parking.activity.JobsRun.next;
import static com.oblafen.Parking.activity.JobsRun.picture;
import static com.oblafen.Parking.activity.JobsRun.waitFor;
import static com.oblafen.Parking.activity.JobsRun.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.kernal.plateid.MemoryCameraActivity;
import com.oblafen.Parking.R;
import com.oblafen.Parking.newui.activity.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.parking.ParkingServer;

/** Looking up a leaving car (CarOutActivity, FindSameActivity) and letting it out (CarDetailInfoActivity). */
@RunWith(RobolectricTestRunner.class)
public class CarOutJobTest {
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

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void carWithinFreeTimeLeavesThroughOutCar() throws Exception {
        HomeActivity home = home(server);
        MemoryCameraActivity.offerShot("粤A12346", picture());  // in for 10 min, 15 free
        CarOutActivity out = menu(home, "车辆出场", CarOutActivity.class);
        camera(out);
        out.findViewById(R.id.btnTop).performClick();
        CarDetailInfoActivity detail = next(out, CarDetailInfoActivity.class);
        // Waiting for this label means the fee has loaded; with 0.00 due, the tap lets the car out
        // directly.
        waitFor(() -> "确认出场".equals(text(detail, R.id.btnSelectPay)));
        assertEquals("0.00元", text(detail, R.id.tvSSJE));
        detail.findViewById(R.id.btnSelectPay).performClick();
        waitToast("出场成功");
        assertNull(server.store().inParkOrder("PK001", "粤A12346"));
        // A free exit never creates a pay order.
        assertFalse(server.calls().contains("CratePayOrder"));
    }

    @Test
    public void carLeavesWhenItsShotIsGoneFromDisk() throws Exception {
        HomeActivity home = home(server);
        String shot = picture();
        MemoryCameraActivity.offerShot("粤A12346", shot);
        CarOutActivity out = menu(home, "车辆出场", CarOutActivity.class);
        camera(out);
        assertTrue(new java.io.File(shot).delete());  // the picture is gone: the detail screen gets no image path
        out.findViewById(R.id.btnTop).performClick();
        CarDetailInfoActivity detail = next(out, CarDetailInfoActivity.class);
        // The missing file leaves the imageFile extra null, and the exit must still go through.
        assertNull(detail.getIntent().getStringExtra("imageFile"));
        waitFor(() -> "确认出场".equals(text(detail, R.id.btnSelectPay)));
        detail.findViewById(R.id.btnSelectPay).performClick();
        waitToast("出场成功");
        assertNull(server.store().inParkOrder("PK001", "粤A12346"));
    }

    @Test
    public void newEnergyTypeFollowsAShotOfAnOrdinaryPlate() throws Exception {
        HomeActivity home = home(server);
        CarOutActivity out = menu(home, "车辆出场", CarOutActivity.class);
        camera(out);  // nothing shot yet
        TextView type = out.findViewById(R.id.tvSwitchCPH);
        // The toggle is set to new energy before any plate has been shot.
        type.performClick();
        assertEquals("+\n新能源", type.getText().toString());

        MemoryCameraActivity.offerShot("粤A12346", picture());  // a 7-character plate
        out.findViewById(R.id.llGetPic).performClick();
        camera(out);
        out.findViewById(R.id.btnTop).performClick();
        CarDetailInfoActivity detail = next(out, CarDetailInfoActivity.class);
        // The 7-character shot reaches the detail screen whole, even though the toggle was left on
        // new energy.
        assertEquals("粤A12346", detail.getIntent().getStringExtra("carCPH"));
    }

    @Test
    public void emptyPlateThenSimilarPlatesToChooseFrom() throws Exception {
        HomeActivity home = home(server);
        CarOutActivity out = menu(home, "车辆出场", CarOutActivity.class);
        camera(out);  // nothing shot: only the province stands in the plate
        out.findViewById(R.id.btnTop).performClick();
        // A plate holding only the province is not complete, so the lookup is refused.
        waitToast("请输入完整车牌");

        MemoryCameraActivity.offerShot("粤A12347", picture());  // misread: 粤A12345 and 粤A12346 are in
        out.findViewById(R.id.llGetPic).performClick();
        camera(out);
        // Lets time pass so the second btnTop tap is not dropped as a repeat.
        JobsRun.later();
        out.findViewById(R.id.btnTop).performClick();
        FindSameActivity same = next(out, FindSameActivity.class);
        ListView rows = same.findViewById(R.id.lvRecord);
        // Two seeded plates are close to the misread one, so both are offered.
        assertEquals(2, rows.getAdapter().getCount());
        same.findViewById(R.id.btnAgree).performClick();
        // Agreeing before any row is chosen is refused.
        waitToast("请选择列表中某个车辆");

        // The view for row 0 is taken from the adapter and its item clicked. This picks 粤A12345,
        // as the check below shows.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.llItem).performClick();
        same.findViewById(R.id.btnAgree).performClick();
        CarDetailInfoActivity detail = next(same, CarDetailInfoActivity.class);
        assertEquals("粤A12345", detail.getIntent().getStringExtra("carCPH"));
        waitFor(() -> "7.00元".equals(text(detail, R.id.tvYSJE)));  // 95 min: 5 + 2
        // Showing the fee does not end the stay, so the order is still open.
        assertNotNull(server.store().inParkOrder("PK001", "粤A12345"));
    }

    @Test
    public void payStationFindsNoPlate() throws Exception {
        HomeActivity home = home(server);
        MemoryCameraActivity.offerShot("粤E00000", picture());
        CenterChargeActivity center = menu(home, "中央收费", CenterChargeActivity.class);
        center.findViewById(R.id.llGetPic).performClick();  // this screen does not open the camera at once
        camera(center);
        center.findViewById(R.id.btnTop).performClick();
        // No plate in the park resembles 粤E00000, so the screen shows the no-similar-plate toast
        // and stays open.
        waitToast("查询不到相似车牌");
        assertFalse(center.isFinishing());
    }
}
