package com.oblafen.wificamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.oblafen.wificamera.base.Constant;
import com.oblafen.wificamera.udp.UdpSendChar;
import com.oblafen.wificamera.view.TextTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import standin.camera.UdpCamera;

/** The Wi-Fi camera's advanced settings that go over UDP, against the stand-in camera on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiCameraUdpJobsTest.RealPauses.class)
public class WifiCameraUdpJobsTest {
    /**
     * SettingActivity pauses 100 ms between its first UDP reads (time, status, recognition), as each waits for its
     * reply on the one shared socket. Robolectric's clock only moves on in SystemClock.sleep, so the three went out at
     * once and each took whichever reply came first (wrong length: nothing shown). Off the main thread a pause here
     * takes its time, as on the phone.
     */
    @Implements(value = android.os.SystemClock.class, isInAndroidSdk = false)
    public static class RealPauses extends ShadowPausedSystemClock {
        @Implementation
        protected static void sleep(long millis) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowPausedSystemClock.sleep(millis);
                return;
            }
            try {
                Thread.sleep(millis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private UdpCamera camera;

    private static boolean settled;

    @Before
    public void setUp() throws Exception {
        // the app keeps one UDP socket for all screens: let requests of screens opened earlier in this run
        // (without a camera) time out first (5 s), so they take none of this camera's replies
        if (!settled) Thread.sleep(5500);
        settled = true;
        Constant.ip = "127.0.0.1";
        camera = UdpCamera.start();
    }

    @After
    public void tearDown() {
        camera.stop();
        UdpSendChar.guardMachine = new byte[]{1, 1};  // the lane read sets it: the next test starts as the app does
    }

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

    /**
     * The advanced settings screen once its three UDP reads (clock, status, recognition) are answered: a read left
     * waiting when the test's camera stops would take a reply meant for the next test's screen (one shared socket).
     */
    private static SettingActivity opened() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        com.oblafen.wificamera.view.TextTextButton time = setting.findViewById(R.id.cameraTime);
        TextTextView lane = setting.findViewById(R.id.laneInOut);
        TextTextView accuracy = setting.findViewById(R.id.plateAccuracy);
        idleUntil(() -> !TextUtils.isEmpty(time.getRightText()) && !TextUtils.isEmpty(lane.getRightText())
                && !TextUtils.isEmpty(accuracy.getRightText()));
        return setting;
    }

    /** Taps a settings row, picks item {@code index} in its dialog and confirms. */
    private static void pick(TextTextView row, int index) {
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        RadioGroup group = find(dialog.getWindow().getDecorView(), RadioGroup.class);
        ((RadioButton) group.getChildAt(index)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static <V> V find(android.view.View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                V f = find(g.getChildAt(i), cls);
                if (f != null) return f;
            }
        }
        return null;
    }

    @Test
    public void offlineChargingTemporaryCarBanAndPlateAccuracyAreSetOnTheCameraAndReadBack() throws Exception {
        SettingActivity setting = opened();
        TextTextView offline = setting.findViewById(R.id.offlineCharging);
        TextTextView ban = setting.findViewById(R.id.banTemporaryCar);
        TextTextView accuracy = setting.findViewById(R.id.plateAccuracy);
        idleUntil(() -> "高".equals(accuracy.getRightText()) && "关闭".equals(offline.getRightText())
                && "允许".equals(ban.getRightText()));
        pick(offline, 0);
        idleUntil(() -> "开启".equals(offline.getRightText()));
        assertTrue((camera.recognize()[8] & 0x80) != 0);
        // the ban row lists "allow" first: its second item bans, in the same byte as offline charging
        pick(ban, 1);
        idleUntil(() -> "禁止".equals(ban.getRightText()));
        assertEquals((byte) 0x82, (byte) (camera.recognize()[8] & 0x82));
        pick(accuracy, 1);
        idleUntil(() -> "普通".equals(accuracy.getRightText()));
        assertEquals((byte) 0x80, (byte) (camera.recognize()[7] & 0xC0));
    }

    @Test
    public void laneDirectionAndAutoOpenAreSetOnTheCameraAndReadBack() throws Exception {
        SettingActivity setting = opened();
        TextTextView lane = setting.findViewById(R.id.laneInOut);
        TextTextView autoOpen = setting.findViewById(R.id.autoOpen);
        // a clear bit 0 is an exit lane, and its requests then carry the exit lane's guard id
        idleUntil(() -> "出口".equals(lane.getRightText()) && "关闭".equals(autoOpen.getRightText()));
        assertArrayEquals(new byte[]{2, 2}, UdpSendChar.guardMachine);
        pick(lane, 1);
        idleUntil(() -> "入口".equals(lane.getRightText()));
        assertEquals(1, camera.status()[0] & 0x01);
        assertArrayEquals(new byte[]{1, 1}, UdpSendChar.guardMachine);
        pick(autoOpen, 0);
        idleUntil(() -> "开启".equals(autoOpen.getRightText()));
        assertEquals(1, camera.status()[1] & 0x01);
        assertEquals("入口", lane.getRightText());
    }

    @Test
    public void clockSyncSetsTheCameraToThePhoneTime() throws Exception {
        java.util.Calendar drifted = java.util.Calendar.getInstance();
        drifted.set(2020, 0, 2, 3, 4, 5);
        camera.setClock(drifted.getTimeInMillis());
        SettingActivity setting = opened();
        com.oblafen.wificamera.view.TextTextButton time = setting.findViewById(R.id.cameraTime);
        String shown = idleUntil(() -> time.getRightText().isEmpty() ? null : time.getRightText());
        assertTrue(shown, shown.matches("(20)?20-0?1-0?2 .*"));
        find(time, android.widget.Button.class).performClick();
        idleUntil(() -> !time.getRightText().equals(shown));
        assertTrue(Math.abs(camera.clock().getTimeInMillis() - System.currentTimeMillis()) < 60_000);
    }
}
