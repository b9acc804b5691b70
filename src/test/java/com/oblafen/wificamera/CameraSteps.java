package com.oblafen.wificamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.wificamera.base.Constant;
import com.sz.tcpsdk;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Steps the Wi-Fi camera job tests share: a new camera at 127.0.0.1, opened as WifiConnActivity opens it, its screens. */
final class CameraSteps {
    static final String SSID = "CAM-AP-1";
    static final long WAIT = 10000;

    private CameraSteps() {
    }

    /** The camera at 127.0.0.1 as a new one (the SDK stand-in keeps each address's camera for the JVM), the Wi-Fi service bound. */
    static void newCamera() {
        Constant.ip = "127.0.0.1";
        freshWifiAdmin();
        ((Map<?, ?>) ReflectionHelpers.getField(tcpsdk.getInstance(), "devices")).clear();
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, com.oblafen.wificamera.wifi.WifiConnectService.class);
        android.os.IBinder binder = Robolectric.buildService(com.oblafen.wificamera.wifi.WifiConnectService.class, bind)
                .create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
        onCameraWifi(SSID);
        ReflectionHelpers.setStaticField(LoggedInApp.class, "toastsSeen", 0);  // a new test's toasts, counted from the first
    }

    /** Leaves no camera behind (activation, white list, settings): the next test's camera is a new one. */
    static void forgetCamera() {
        ((Map<?, ?>) ReflectionHelpers.getField(tcpsdk.getInstance(), "devices")).clear();
        com.oblafen.wificamera.base.App.deviceInfo = null;
        com.oblafen.wificamera.base.App.deviceId = null;
        freshWifiAdmin();
    }

    /**
     * WifiAdmin keeps the Wi-Fi manager of the application it was first asked in, and a test's application is new:
     * left by a test that does not forget it (screens opened, TCP jobs), the camera's SSID set here is not seen.
     */
    static void freshWifiAdmin() {
        ReflectionHelpers.setStaticField(com.oblafen.wificamera.wifi.WifiAdmin.class, "instance", null);
    }

    /** The phone's Wi-Fi as WifiAdmin sees it. */
    static void onCameraWifi(String ssid) {
        WifiManager wifi = (WifiManager) com.oblafen.wificamera.base.App.getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** WifiConnActivity with the camera's SSID typed in, the camera opened as its Wi-Fi callback does, its HomeActivity. */
    static HomeActivity openCamera() {
        WifiConnActivity conn = Robolectric.buildActivity(WifiConnActivity.class).setup().get();
        ((EditText) conn.findViewById(R.id.etSSID)).setText(SSID);
        ((EditText) conn.findViewById(R.id.etPassword)).setText("87654321");
        conn.findViewById(R.id.btnConnect).performClick();
        assertTrue(PreviewHelper.getInstance().startPlay(conn));
        return Robolectric.buildActivity(HomeActivity.class, new Intent(conn, HomeActivity.class)).setup().get();
    }

    /** Taps {@code id} on {@code from} and sets up the {@code cls} screen it starts. */
    static <A extends Activity> A open(Activity from, int id, Class<A> cls) throws Exception {
        from.findViewById(id).performClick();
        Intent next = LoggedInApp.started(from, cls, WAIT);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The camera's parameter screen, from the preview's setting button. */
    static ParamSettingActivity params() throws Exception {
        return open(openCamera(), R.id.btnSetting, ParamSettingActivity.class);
    }

    /** Confirms the dialog the last tap showed (framework or support AlertDialog). */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        View ok = d instanceof android.support.v7.app.AlertDialog
                ? ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        ok.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();  // the dialog hands the tap on through its handler
    }

    static void textIs(Activity a, int id, String text) throws Exception {
        android.widget.TextView v = a.findViewById(id);
        try {
            LoggedInApp.idleUntil(() -> text.contentEquals(v.getText()), WAIT);
        } catch (AssertionError e) {
            assertEquals(text, v.getText().toString());
        }
    }
}
