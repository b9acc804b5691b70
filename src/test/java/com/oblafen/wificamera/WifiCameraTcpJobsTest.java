package com.oblafen.wificamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.RadioButton;

import com.oblafen.wificamera.base.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.Callable;

/** The Wi-Fi camera opened as WifiConnActivity opens it, then LED mode and fan through the camera SDK (stand-in). */
@RunWith(RobolectricTestRunner.class)
public class WifiCameraTcpJobsTest {

    @Before
    public void setUp() {
        // The SDK and the screens reach the camera at this address.
        Constant.ip = "127.0.0.1";
        // Cleared so WifiAdmin picks up this test's application and its Wi-Fi manager, where
        // onCameraWifi sets the SSID.
        CameraSteps.freshWifiAdmin();
        // WifiConnActivity binds WifiConnectService: hand it the service's own binder
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, com.oblafen.wificamera.wifi.WifiConnectService.class);
        android.os.IBinder binder = Robolectric.buildService(com.oblafen.wificamera.wifi.WifiConnectService.class, bind)
                .create().get().onBind(bind);
        // Robolectric answers bindService for this component with the real service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
    }

    /**
     * Idles the main looper, then calls until. Any non-null result other than Boolean.FALSE ends
     * the wait and is returned, so true or any object counts. Checks run every 20 ms for 8000 ms,
     * after which an AssertionError is thrown.
     */
    static <T> T idleUntil(Callable<T> until) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = until.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** WifiConnActivity with the camera's SSID typed in; the camera opened as its Wi-Fi callback does; its HomeActivity. */
    private static HomeActivity openCamera(String ssid) {
        // setup() runs the whole create, start and resume cycle, so the screen's service binding
        // happens here.
        WifiConnActivity conn = Robolectric.buildActivity(WifiConnActivity.class).setup().get();
        ((EditText) conn.findViewById(R.id.etSSID)).setText(ssid);
        ((EditText) conn.findViewById(R.id.etPassword)).setText("87654321");
        conn.findViewById(R.id.btnConnect).performClick();
        // startPlay is called directly, as the Wi-Fi callback does once connected. It must succeed
        // for HomeActivity to have a handle.
        assertTrue(PreviewHelper.getInstance().startPlay(conn));
        return Robolectric.buildActivity(HomeActivity.class, new Intent(conn, HomeActivity.class)).setup().get();
    }

    private static void onCameraWifi(String ssid) {
        // the phone's Wi-Fi as WifiAdmin sees it (through the camera module's App context)
        WifiManager wifi = (WifiManager) com.oblafen.wificamera.base.App.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /**
     * Taps the setting button and builds the screen from the first started intent that has a
     * component. Intents without one are skipped, and a null from the queue makes the class check
     * fail.
     */
    private static ParamSettingActivity settings(HomeActivity home) {
        home.findViewById(R.id.btnSetting).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && next.getComponent() == null) next = shadowOf(home).getNextStartedActivity();
        assertEquals(ParamSettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ParamSettingActivity.class, next).setup().get();
    }

    private static void press(android.view.View v) {
        // The view counts as pressed only while its click runs, as it would under a finger.
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    @Test
    public void ledModeAndFanAreSetOnTheCameraAndReadBack() throws Exception {
        onCameraWifi("CAM-AP-1");
        HomeActivity home = openCamera("CAM-AP-1");
        ParamSettingActivity param = settings(home);
        // The new camera starts in smart mode, so waiting for it means the screen has read the
        // camera before any tap.
        idleUntil(() -> ((RadioButton) param.findViewById(R.id.rbtnSmart)).isChecked());
        press(param.findViewById(R.id.rbtnNC));
        press(param.findViewById(R.id.swFan));
        // A second screen reads mode and fan from the camera again, so both checks show the taps
        // reached it.
        ParamSettingActivity again = settings(home);
        idleUntil(() -> ((RadioButton) again.findViewById(R.id.rbtnNC)).isChecked()
                && ((SwitchCompat) again.findViewById(R.id.swFan)).isChecked());

        // the preview's fan popup marks the fan's state: on; turned off there, it marks off
        home.findViewById(R.id.ivFansan).performClick();
        idleUntil(() -> marked(R.id.ivOpen));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        // The fan's value is polled on the camera until it is no longer 1, which shows the close
        // choice was sent.
        idleUntil(() -> com.sz.tcpsdk.getInstance().GetFanSanControl(PreviewHelper.getInstance().getTcpHangle()) != 1);
        home.findViewById(R.id.ivFansan).performClick();
        idleUntil(() -> marked(R.id.ivClose));
    }

    /** Whether the popup showing now marks its view {@code id} as the current choice. */
    private static boolean marked(int id) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // No dialog, or one no longer showing, gives null and therefore false.
        android.view.View v = d == null || !d.isShowing() ? null : d.findViewById(id);
        // A choice counts as marked when its background is a plain colour equal to colorPressed.
        return v != null && v.getBackground() instanceof android.graphics.drawable.ColorDrawable
                && ((android.graphics.drawable.ColorDrawable) v.getBackground()).getColor()
                == RuntimeEnvironment.getApplication().getColor(R.color.colorPressed);
    }

    @Test
    public void ledModeIsNotSentWhenThePhoneIsOffTheCameraWifi() throws Exception {
        onCameraWifi("CAM-AP-1");
        HomeActivity home = openCamera("CAM-AP-1");
        ParamSettingActivity param = settings(home);
        idleUntil(() -> ((RadioButton) param.findViewById(R.id.rbtnSmart)).isChecked());
        onCameraWifi("HOME-AP");  // the phone has dropped to another network
        press(param.findViewById(R.id.rbtnNC));
        // The toast is read at once, with no idle, so it was shown during the click itself.
        assertEquals("当前没有连接到相机，请连接相机", ShadowToast.getTextOfLatestToast());
        onCameraWifi("CAM-AP-1");
        ParamSettingActivity again = settings(home);
        idleUntil(() -> ((RadioButton) again.findViewById(R.id.rbtnSmart)).isChecked());
        // Reopened on the camera's Wi-Fi, the screen still reads smart, so the tap made on the
        // other network sent nothing.
        assertFalse(((RadioButton) again.findViewById(R.id.rbtnNC)).isChecked());
    }

    @Test
    public void manualTriggerAsksTheCameraToCapture() throws Exception {
        onCameraWifi("CAM-AP-1");
        HomeActivity home = openCamera("CAM-AP-1");
        home.findViewById(R.id.tvManualRecog).performClick();
        // The capture status is already on screen right after the click, before any looper idle.
        assertEquals("抓拍中...", ((android.widget.TextView) home.findViewById(R.id.tvStatu)).getText().toString());
    }
}
