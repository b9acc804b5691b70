/*
 * Drives the camera's information screen through real taps. Each test builds the parameter screen
 * for a new camera, opens InfoActivity from its version row, then checks both what the screen
 * shows and what tcpsdk holds. The grant tests activate the camera straight through the SDK before
 * the info screen opens, so the screen reads an activated camera without the two-dialog flow. The
 * upgrade tests hand a file back through the picker's result. Setup and teardown write static App
 * fields that the screens also read, so each test must leave them as it found them.
 */
package com.oblafen.wificamera;

import static com.oblafen.wificamera.CameraSteps.confirm;
import static com.oblafen.wificamera.CameraSteps.textIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.wificamera.base.App;
import com.oblafen.wificamera.base.Constant;
import com.sz.tcpsdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Device info, activation, the hidden grant screen, firmware upgrade and factory reset (InfoActivity, AuthActivity). */
@RunWith(RobolectricTestRunner.class)
public class WifiCameraInfoJobsTest {
    /**
     * The account key the activation sends. Its first six characters, "ACC202", become the device
     * id.
     */
    private static final String ACCOUNT_KEY = "ACC2026KEY";

    @Before
    public void setUp() {
        CameraSteps.newCamera();
        App.accountData = ACCOUNT_KEY;  // the platform account's key (the camera module's own log-in fills it)
    }

    @After
    public void tearDown() {
        // Static App state outlives the test, so it is put back here and the next test starts with
        // a camera that is not activated.
        App.accountData = "";
        App.deviceInfo = null;
        App.deviceId = null;
        CameraSteps.forgetCamera();
    }

    /**
     * Taps the version row on the parameter screen, waits for InfoActivity's start intent, and
     * builds that screen from it.
     */
    private static InfoActivity info(ParamSettingActivity params) throws Exception {
        return CameraSteps.open(params, R.id.tvVersion, InfoActivity.class);
    }

    @Test
    public void theCameraIsActivatedAfterTwoConfirmations() throws Exception {
        InfoActivity info = info(CameraSteps.params());
        // Waiting for the new camera's status first means the screen has finished reading the
        // camera before the button is tapped.
        textIs(info, R.id.tvStatu, "未激活");
        info.findViewById(R.id.btnStatu).performClick();
        confirm();
        confirm();  // "再次确定要激活相机吗？"
        textIs(info, R.id.tvStatu, "已激活");
        textIs(info, R.id.tvStatuTime, "使用权限：没有权限");
        // The device id is the key cut to six characters: "ACC2026KEY" gives "ACC202".
        assertEquals(ACCOUNT_KEY.substring(0, 6), App.deviceId);
    }

    @Test
    public void fiveQuickTapsOpenTheGrantScreenWhichGrantsDaysThenForever() throws Exception {
        ParamSettingActivity params = CameraSteps.params();
        // Activated directly on the handle the preview opened, so the info screen starts from an
        // activated camera.
        tcpsdk.getInstance().Activation(PreviewHelper.getInstance().getTcpHangle(), Constant.ip, ACCOUNT_KEY, true);
        InfoActivity info = info(params);
        textIs(info, R.id.tvStatuTime, "使用权限：没有权限");
        // Five taps back to back, with no looper idle between them, open the grant screen.
        for (int i = 0; i < 5; i++) info.findViewById(R.id.tvStatu).performClick();
        Intent grant = LoggedInApp.started(info, AuthActivity.class, CameraSteps.WAIT);
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, grant).setup().get();
        textIs(auth, R.id.tvTime, "没有权限");
        auth.findViewById(R.id.btnTransientAuth).performClick();
        LoggedInApp.toastShown("请填写时限", CameraSteps.WAIT);  // no days typed: nothing is sent
        ((EditText) auth.findViewById(R.id.etDays)).setText("3");
        auth.findViewById(R.id.btnTransientAuth).performClick();
        textIs(auth, R.id.tvTime, "临时权限  3天 0小时");
        auth.findViewById(R.id.btnAuth).performClick();
        textIs(auth, R.id.tvTime, "永久权限");
        shadowOf(info).receiveResult(grant, Activity.RESULT_OK, null);  // back on the info screen
        textIs(info, R.id.tvStatuTime, "使用权限：永久权限");
    }

    @Test
    public void aDayCountTooLargeOrOfZeroDaysIsRefusedAndNotSent() throws Exception {
        ParamSettingActivity params = CameraSteps.params();
        tcpsdk.getInstance().Activation(PreviewHelper.getInstance().getTcpHangle(), Constant.ip, ACCOUNT_KEY, true);
        InfoActivity info = info(params);
        textIs(info, R.id.tvStatuTime, "使用权限：没有权限");
        for (int i = 0; i < 5; i++) info.findViewById(R.id.tvStatu).performClick();
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class,
                LoggedInApp.started(info, AuthActivity.class, CameraSteps.WAIT)).setup().get();
        auth.findViewById(R.id.btnAuth).performClick();
        textIs(auth, R.id.tvTime, "永久权限");
        ((EditText) auth.findViewById(R.id.etDays)).setText("9999999999");  // too large for a number of days
        auth.findViewById(R.id.btnTransientAuth).performClick();
        LoggedInApp.toastShown("请填写时限", CameraSteps.WAIT);
        ((EditText) auth.findViewById(R.id.etDays)).setText("00");  // zero days, not typed as "0"
        auth.findViewById(R.id.btnTransientAuth).performClick();
        LoggedInApp.toastShown("请填写时限", CameraSteps.WAIT);
        // The grant screen's own handle, read by reflection, lets the test ask the camera directly
        // what it holds after both refusals.
        int handle = ReflectionHelpers.getField(auth, "authhandle");
        assertEquals(-1, tcpsdk.getInstance().GetAuthStatus(handle));  // the camera still holds the permanent grant
    }

    /**
     * Writes four fixed bytes into the app's cache directory under the given name. Both upgrade
     * tests write the same bytes, so only the name tells a firmware file from one that is not.
     */
    private static File firmware(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{0x46, 0x57, 0x01, 0x02});
        }
        return f;
    }

    /**
     * Taps the file button, takes the ACTION_GET_CONTENT request the screen started, and answers
     * it with a file Uri, as a picker would.
     */
    private static void pickFile(InfoActivity info, File f) {
        info.findViewById(R.id.btnFindFile).performClick();
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    @Test
    public void firmwareIsUpgradedThenTheAppWaitsForTheCameraToRestart() throws Exception {
        InfoActivity info = info(CameraSteps.params());
        textIs(info, R.id.tvStatu, "未激活");
        pickFile(info, firmware("camera-fw.bin"));
        info.findViewById(R.id.btnUpload).performClick();
        // The upgrade counts as done once the dialog kept in the screen's progressBar field is
        // showing and one of its texts is the completion text. Until that dialog exists, the field
        // is null.
        LoggedInApp.idleUntil(() -> {
            Dialog d = ReflectionHelpers.getField(info, "progressBar");
            return d != null && d.isShowing() && LoggedInApp.texts(d.getWindow().getDecorView()).contains("升级完成");
        }, CameraSteps.WAIT);
        // the camera restarts: the phone loses its Wi-Fi, and the app goes back to the connect screen
        Intent drop = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        // A Wi-Fi network-state broadcast carrying a DISCONNECTED NetworkInfo is what the screen
        // reacts to.
        drop.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        info.sendBroadcast(drop);
        Intent back = LoggedInApp.started(info, WifiConnActivity.class, CameraSteps.WAIT);
        // The reboot extra defaults to false here, so a connect screen started without it fails
        // the test.
        assertTrue(back.getBooleanExtra("reboot", false));
    }

    @Test
    public void aFileThatIsNoFirmwareIsNotSent() throws Exception {
        InfoActivity info = info(CameraSteps.params());
        textIs(info, R.id.tvStatu, "未激活");
        // Only the name differs from the firmware test's file.
        pickFile(info, firmware("notes.txt"));
        info.findViewById(R.id.btnUpload).performClick();
        LoggedInApp.toastShown("文件格式不正确", CameraSteps.WAIT);
        // Reset stays enabled, so the refused upload left the screen usable.
        assertTrue(info.findViewById(R.id.btnReset).isEnabled());
    }

    @Test
    public void factoryResetPutsTheLightModeBack() throws Exception {
        ParamSettingActivity params = CameraSteps.params();
        // The lights are turned on first so the reset has a mode to change back.
        tcpsdk.getInstance().SetLedLightControl(PreviewHelper.getInstance().getTcpHangle(), 1, 1);  // lights on
        InfoActivity info = info(params);
        textIs(info, R.id.tvStatu, "未激活");
        info.findViewById(R.id.btnReset).performClick();
        confirm();
        // The reset button's own text shows progress while the reset runs.
        textIs(info, R.id.btnReset, "恢复出厂设置中...");
        LoggedInApp.idleUntil(() -> tcpsdk.getInstance().GetLedLightControl(PreviewHelper.getInstance().getTcpHangle()).mode == 0,
                CameraSteps.WAIT);
        // A new parameter screen reads the mode from the camera again, so its smart option being
        // checked shows that the reset reached the camera.
        ParamSettingActivity again = CameraSteps.params();
        LoggedInApp.idleUntil(() -> ((RadioButton) again.findViewById(R.id.rbtnSmart)).isChecked(), CameraSteps.WAIT);
    }
}
