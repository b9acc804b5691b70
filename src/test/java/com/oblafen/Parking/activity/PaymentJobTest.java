/*
 * Walks the payment of the parking fee for 粤A12345 against a local ParkingServer. Each test logs
 * in through JobsRun.home and opens a home menu entry. The plate camera is given a shot of the
 * plate, and the test then reaches CarDetailInfoActivity and from it PaymentDetailActivity.
 * Buttons are tapped, and the test waits for toasts, dialogs and texts. The first test pays in
 * cash at the central pay station, checks the car is still parked, then lets it out with nothing
 * left to pay. The second pays at the exit by QR code with a receipt printer marked connected, and
 * checks the receipt text. tearDown resets the printer statics, which would otherwise carry over
 * into the next test.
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.kernal.plateid.MemoryCameraActivity;
import com.oblafen.Parking.R;
import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.printbill.SettingActivity;
import com.oblafen.wificamera.http.PreferencesConfig;
import com.printer.sdk.PrinterInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.parking.ParkingServer;

/** Paying the fee (PaymentDetailActivity): at the pay station in cash, at the exit by QR code; a settled car leaving. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobTest {
    /**
     * A new server per test, so the store starts from its seed each time.
     */
    private ParkingServer server;

    @Before
    public void setUp() throws Exception {
        server = ParkingServer.start();
        // Grants what SelectActivity declares as PERMISSION, so its camera flow can run in this
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SelectActivity.PERMISSION);
    }

    @After
    public void tearDown() {
        // Both fields are static, so clearing them here keeps the printer set-up of one test out
        // of the others.
        PrinterInstance.mPrinter = null;
        SettingActivity.isConnected = false;
        server.stop();
    }

    /**
     * Reads a TextView of a screen by id; throws if the id is missing or is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the fee screen of 粤A12345 (95 min, 7.00 due) from the given home menu entry. */
    private CarDetailInfoActivity detail(HomeActivity home, String entry, Class<? extends SelectActivity> screen) throws Exception {
        // The shot has to be offered before the screen opens, because camera() builds the camera
        // activity from the screen's request and takes this plate back.
        MemoryCameraActivity.offerShot("粤A12345", picture());
        SelectActivity look = menu(home, entry, screen);
        if (look instanceof CenterChargeActivity) look.findViewById(R.id.llGetPic).performClick();  // no camera at once here
        // Waits for the screen's start-for-result and delivers the camera's result to it.
        camera(look);
        // btnTop leads from the recognised plate to the fee screen that is returned below.
        look.findViewById(R.id.btnTop).performClick();
        return next(look, CarDetailInfoActivity.class);
    }

    @Test
    public void payStationCashThenSettledCarLeaves() throws Exception {
        HomeActivity home = home(server);
        CarDetailInfoActivity fee = detail(home, "中央收费", CenterChargeActivity.class);
        // The fee is loaded from the server after the screen opens, so the due amount (95 minutes,
        // 7.00) is polled for.
        waitFor(() -> "7.00元".equals(text(fee, R.id.tvSSJE)));
        fee.findViewById(R.id.btnSelectPay).performClick();
        PaymentDetailActivity pay = next(fee, PaymentDetailActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());  // CratePayOrder answered
        // Cash is chosen first; confirming without a method picked only gives a toast (see the QR
        // test).
        pay.findViewById(R.id.btnCashCharge).performClick();
        pay.findViewById(R.id.btnConfirmCharge).performClick();
        waitToast("支付成功");
        Dialog done = ShadowDialog.getLatestDialog();
        String info = ((TextView) done.findViewById(R.id.tvChargeSuccessInfo)).getText().toString();
        // `info` doubles as the failure message, so a mismatch shows the whole success text.
        assertTrue(info, info.contains("粤A12345") && info.contains("15分钟"));
        assertNotNull(server.store().inParkOrder("PK001", "粤A12345"));  // paid at the pay station, still in

        // at the exit nothing is left to pay: a zero pay order is settled and the car leaves
        CarDetailInfoActivity exit = detail(home, "车辆出场", CarOutActivity.class);
        // With the fee already paid, the pay button is retitled 确认出场 and no pay screen is opened
        // from it.
        waitFor(() -> "确认出场".equals(text(exit, R.id.btnSelectPay)));
        // The 7.00 paid at the station shows as the discount at the exit.
        assertEquals("7.00元", text(exit, R.id.tvDiscount));
        exit.findViewById(R.id.btnSelectPay).performClick();
        // isFinishing returns false until the exit goes through, and waitFor keeps polling on
        // false.
        waitFor(exit::isFinishing);
        assertNull(server.store().inParkOrder("PK001", "粤A12345"));
        // One success comes from the cash payment and one from the zero pay order settled at the
        // exit.
        assertEquals(2, server.calls().stream().filter("PayCarChargesSuccess"::equals).count());
    }

    @Test
    public void exitPaysByQrCodeOnceAMethodIsChosenAndPrintsTheReceipt() throws Exception {
        HomeActivity home = home(server);
        // Printing has to be both enabled in the preferences and have a printer present through
        // the two statics below.
        PreferencesConfig.setPrinterEnable(home, true);
        PrinterInstance.mPrinter = new PrinterInstance();  // a receipt printer is connected
        SettingActivity.isConnected = true;
        CarDetailInfoActivity fee = detail(home, "车辆出场", CarOutActivity.class);
        waitFor(() -> "7.00元".equals(text(fee, R.id.tvSSJE)));
        fee.findViewById(R.id.btnSelectPay).performClick();
        PaymentDetailActivity pay = next(fee, PaymentDetailActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());  // CratePayOrder answered
        // No method is chosen yet, so confirming is refused with this toast and nothing is paid.
        pay.findViewById(R.id.btnConfirmCharge).performClick();
        waitToast("请选择屏幕上缴费方式");

        pay.findViewById(R.id.btnScannerCharge).performClick();
        ImageView qr = pay.findViewById(R.id.ivQrcode);
        // The QR image appears only once the scan pay order has come back from the server.
        waitFor(() -> qr.getDrawable() != null);
        pay.findViewById(R.id.btnConfirmCharge).performClick();
        waitToast("支付成功");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();  // print the receipt?
        assertTrue(pay.isFinishing());
        // The printed text is both the failure message and what is checked for the plate.
        assertTrue(PrinterInstance.mPrinter.printed(), PrinterInstance.mPrinter.printed().contains("粤A12345"));
        // Paying at the exit closes the in-park order, so the car is gone from the store.
        assertNull(server.store().inParkOrder("PK001", "粤A12345"));
    }
}
