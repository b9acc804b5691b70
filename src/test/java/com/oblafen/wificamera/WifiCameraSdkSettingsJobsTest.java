/*
 * Exercises the SettingActivity rows that the camera SDK stores. Each helper taps a row, fills in
 * or picks in the dialog it shows, and confirms. The test then waits for the row's text and reads
 * the same setting straight from tcpsdk on the preview's handle. A UDP responder runs alongside
 * for the screen's UDP reads, and setup waits for the last value read so that a pending read
 * cannot overwrite an edit. The helpers find dialog widgets by walking the dialog's view tree, so
 * they depend on the order in which the fields are laid out.
 */
package com.oblafen.wificamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.wificamera.view.TextTextView;
import com.sz.tcpsdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.camera.UdpCamera;

/** The advanced settings that go through the camera SDK (SettingActivity): each value set is what the camera keeps. */
@RunWith(RobolectricTestRunner.class)
public class WifiCameraSdkSettingsJobsTest {
    private UdpCamera udp;
    private SettingActivity setting;
    /**
     * The same SDK singleton the screens use, so values read here are what the camera was sent.
     */
    private final tcpsdk sdk = tcpsdk.getInstance();

    @Before
    public void setUp() throws Exception {
        CameraSteps.newCamera();
        udp = UdpCamera.start();  // the screen also reads its UDP settings: answered at once, none left waiting
        setting = CameraSteps.open(CameraSteps.params(), R.id.tvHighSetting, SettingActivity.class);
        TextTextView quality = setting.findViewById(R.id.plateImageQuality);
        LoggedInApp.idleUntil(() -> "100%".equals(quality.getRightText()), CameraSteps.WAIT);  // the last value read
    }

    @After
    public void tearDown() {
        udp.stop();
        CameraSteps.forgetCamera();
    }

    /**
     * The TCP handle the preview opened; every SDK read in these tests goes through it.
     */
    private int handle() {
        return PreviewHelper.getInstance().getTcpHangle();
    }

    /** Taps a row, types {@code values} into its dialog's fields and confirms. */
    private static void edit(TextTextView row, String... values) {
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        // Values go to the dialog's EditTexts in tree order, the first value to the first field
        // found and so on. More values than fields throws.
        for (int i = 0; i < values.length; i++) fields.get(i).setText(values[i]);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps a row, picks item {@code index} of its dialog and confirms. */
    private static void pick(TextTextView row, int index) {
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<RadioGroup> group = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), RadioGroup.class, group);
        ((RadioButton) group.get(0).getChildAt(index)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Searches depth-first, parent before children, so matches come out in layout order. A
     * matching view that is itself a group is added and still searched.
     */
    private static <V> void collect(View v, Class<V> cls, List<V> out) {
        if (cls.isInstance(v)) out.add(cls.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), cls, out);
        }
    }

    private void shows(int rowId, String text) throws Exception {
        TextTextView row = setting.findViewById(rowId);
        try {
            // On timeout the idleUntil failure is replaced by an equality assertion, so the report
            // shows the expected and the actual text.
            LoggedInApp.idleUntil(() -> text.equals(row.getRightText()), CameraSteps.WAIT);
        } catch (AssertionError e) {
            assertEquals(text, row.getRightText());
        }
    }

    @Test
    public void lanAddressDescription4gAndRabbitMqAreKeptByTheCamera() throws Exception {
        edit(setting.findViewById(R.id.devDescription), "东门入口");
        shows(R.id.devDescription, "东门入口");
        // The description is read back as bytes and decoded as GB2312 to compare with the typed
        // text.
        assertEquals("东门入口", new String(sdk.GetDevDescription(handle()), "GB2312"));

        TextTextView use4G = setting.findViewById(R.id.use4G);
        pick(use4G, 0);
        // The row shows the picked item's own label, so the expected text is read from the row
        // instead of written out.
        shows(R.id.use4G, use4G.getItemText()[0]);
        assertEquals(1, sdk.Get4GMsg(handle()).enable4GConn);

        TextTextView mq = setting.findViewById(R.id.mqEnable);
        pick(mq, 0);
        shows(R.id.mqEnable, mq.getItemText()[0]);
        edit(setting.findViewById(R.id.mqIp), "10.0.8.20");
        shows(R.id.mqIp, "10.0.8.20");
        assertEquals(1, sdk.GetNetRabbitmq(handle()).rabbitEnable);
        assertEquals("10.0.8.20", sdk.GetNetRabbitmq(handle()).serverip);

        // The LAN row takes two fields, address then gateway. A change to it asks for a power
        // cycle and sends the app back to the connect screen.
        edit(setting.findViewById(R.id.localAreaIp), "192.168.10.50", "192.168.10.1");
        LoggedInApp.toastShown("设置成功，请重新给摄像机上电", CameraSteps.WAIT);
        LoggedInApp.started(setting, WifiConnActivity.class, CameraSteps.WAIT);
        // The new address is waited for rather than read at once.
        LoggedInApp.idleUntil(() -> "192.168.10.50".equals(sdk.GetNetConfig(handle()).ipaddr), CameraSteps.WAIT);
        assertEquals("192.168.10.1", sdk.GetNetConfig(handle()).gateway);
    }

    @Test
    public void tcpHeartbeatHttpPushAndJpegQualityAreKeptByTheCamera() throws Exception {
        TextTextView heartbeat = setting.findViewById(R.id.pushHeartBeatEnable);
        pick(heartbeat, 0);
        shows(R.id.pushHeartBeatEnable, heartbeat.getItemText()[0]);
        edit(setting.findViewById(R.id.pushIp), "10.0.8.21");
        shows(R.id.pushIp, "10.0.8.21");
        edit(setting.findViewById(R.id.pushHeartBeatPort), "9100");
        shows(R.id.pushHeartBeatPort, "9100");
        assertEquals(1, sdk.GetNetPlatformTcp(handle()).tcpEnable);
        assertEquals("10.0.8.21", sdk.GetNetPlatformTcp(handle()).serverip);
        assertEquals(9100, sdk.GetNetPlatformTcp(handle()).tcpPort);

        TextTextView push = setting.findViewById(R.id.pushEnable);
        pick(push, 0);
        shows(R.id.pushEnable, push.getItemText()[0]);
        edit(setting.findViewById(R.id.pushAddr), "http://10.0.8.22/lpr");
        shows(R.id.pushAddr, "http://10.0.8.22/lpr");
        TextTextView results = setting.findViewById(R.id.plateRecogEnable);
        pick(results, 0);
        shows(R.id.plateRecogEnable, results.getItemText()[0]);
        assertEquals(1, sdk.GetNetHttpPostMsg(handle()).httpEnable);
        assertEquals(1, sdk.GetNetHttpPostMsg(handle()).lprResult);
        assertEquals("http://10.0.8.22/lpr", sdk.GetNetHttpPostMsg(handle()).address);

        TextTextView quality = setting.findViewById(R.id.plateImageQuality);
        assertEquals(View.VISIBLE, quality.getVisibility());  // shown once plate results are pushed
        pick(quality, 6);
        shows(R.id.plateImageQuality, "70%");
        // The row shows a percentage while the SDK keeps its own integer, so the two values are
        // checked separately.
        assertEquals(3, sdk.GetJpegQuality(handle()));
    }

    @Test
    public void aLanAddressOutsideTheGatewaysNetworkIsNotSent() throws Exception {
        // The gateway is on 192.168.20.x while the address is on 192.168.10.x, so the third parts
        // differ.
        edit(setting.findViewById(R.id.localAreaIp), "192.168.10.50", "192.168.20.1");
        LoggedInApp.toastShown("输入的IP和网关不匹配", CameraSteps.WAIT);
        // The new camera never had a network config sent, so its address stays null when nothing
        // goes out.
        assertNull(sdk.GetNetConfig(handle()).ipaddr);
    }
}
