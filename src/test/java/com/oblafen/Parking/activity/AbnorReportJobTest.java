/*
 * Drives the app under Robolectric against a ParkingServer started anew for each test, with the
 * SelectActivity permission granted before any screen opens. The first test follows one car from
 * the exit-camera shot through the fee screen to an abnormal release. It then checks that the
 * car's park order is gone from the server and that the payment shows in the report with its
 * amount, pay way and parking time. The second test checks that the report's no-records toast
 * comes again after the report screen is recreated.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.kernal.plateid.MemoryCameraActivity;
import com.oblafen.Parking.R;
import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.Parking.newui.activity.ReportManageActivity;
import com.oblafen.Parking.newui.activity.TempChargeDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.parking.ParkingServer;

/** Releasing a car abnormally (AbnorOpenActivity) and finding its payment in the report (ReportManageActivity, TabFragment). */
@RunWith(RobolectricTestRunner.class)
public class AbnorReportJobTest {
    private ParkingServer server;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own server, and tearDown stops it whether the test passes or fails.
        server = ParkingServer.start();
        // Granted before any screen opens, so the flow is not held at a permission request on the
        // way to the menu screens.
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
    public void releaseNeedsAReasonThenShowsInTheReport() throws Exception {
        HomeActivity home = home(server);
        MemoryCameraActivity.offerShot("粤A12345", picture());
        CarOutActivity out = menu(home, "车辆出场", CarOutActivity.class);
        camera(out);
        out.findViewById(R.id.btnTop).performClick();
        CarDetailInfoActivity fee = next(out, CarDetailInfoActivity.class);
        // The fee loads asynchronously, and 7.00 is what this seeded car owes. The abnormal screen
        // copies that amount into its paid field, which is checked below.
        waitFor(() -> "7.00元".equals(text(fee, R.id.tvYSJE)));
        fee.findViewById(R.id.btnAbnor).performClick();
        AbnorOpenActivity abnor = next(fee, AbnorOpenActivity.class);
        assertEquals("7.00", text(abnor, R.id.etAbnorSSJE));
        abnor.findViewById(R.id.btnAnorOpenOk).performClick();
        // The first tap with no reason is refused with a toast asking for the release reason.
        waitToast("请输入异常放行原因");

        ((EditText) abnor.findViewById(R.id.etAbnorSSJE)).setText("5.00");
        ((EditText) abnor.findViewById(R.id.etAbnorReason)).setText("道闸故障");
        // Lets time pass before the second tap, so the OK button does not drop it as a repeat of
        // the first.
        JobsRun.later();
        abnor.findViewById(R.id.btnAnorOpenOk).performClick();
        JobsRun.started(abnor, HomeActivity.class);
        // The release closed the car's in-park order in the server's store.
        assertNull(server.store().inParkOrder("PK001", "粤A12345"));

        ReportManageActivity report = menu(home, "报表管理", ReportManageActivity.class);
        TextView total = report.findViewById(R.id.tvTotalNum);
        // The count line fills once the first tab has loaded, and its single row is the release
        // just made.
        waitFor(() -> "数量：1".equals(total.getText().toString()));
        RecyclerView rows = report.findViewById(R.id.recycler);
        // Robolectric gives the list no real size, so it is measured and laid out at 1080x1920 by
        // hand. Without that, no view holders are bound and the lookup below waits in vain.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = waitFor(() -> rows.findViewHolderForAdapterPosition(1)).itemView;  // 0: the pull-to-refresh header
        // The row shows the 5.00 typed as paid, not the 7.00 that was due.
        assertEquals("￥5.00", ((TextView) row.findViewById(R.id.tvMoney)).getText().toString());
        row.findViewById(R.id.tvDetail).performClick();
        TempChargeDetailActivity detail = next(report, TempChargeDetailActivity.class);
        assertEquals("支付方式  线下现金", text(detail, R.id.tvPayWay));
        // The seeded stay of about 95 minutes, plus the test's own delays, lands between 1 h 30
        // and 1 h 39. The assert message prints the actual text if it does not.
        assertTrue(text(detail, R.id.tvParkTime), text(detail, R.id.tvParkTime).matches("停车时长  1小时3\\d分钟"));

        ((TabLayout) report.findViewById(R.id.tablayout)).getTabAt(1).select();  // month-car top-ups: none
        // The month-car tab has no records for this park, so it only raises the no-records toast.
        waitToast("没有查询到记录");
    }

    @Test
    public void theReportOutlivesItsScreenBeingRecreated() throws Exception {
        ReportManageActivity report = menu(home(server), "报表管理", ReportManageActivity.class);
        // The first tab's load of an empty report ends in the no-records toast.
        waitToast("没有查询到记录");
        // Cleared so that the next wait can pass only on a toast raised by the recreated screen.
        ShadowToast.reset();
        report.recreate();  // a configuration change: the system builds the screen and its pages anew
        waitToast("没有查询到记录");  // the new screen's first-tab refresh reaches the page that it shows
    }
}
