/*
 * Drives the My tab of a logged-in home screen under Robolectric against a local ParkingServer.
 * Each test starts a fresh server, logs in, switches to the tab, then taps a row and follows the
 * activity it started with next. The feedback test checks that a short phone number is refused
 * before a valid one is sent. The call-centre test checks the socket address and connection
 * status, syncing the valid-time setting to both preferences and server, the release-mode switch,
 * and that the incoming-sound choice is still there in a newly built settings screen.
 */
package com.oblafen.Parking.newui;

import static com.oblafen.Parking.newui.CloudLogin.waitFor;
import static com.oblafen.Parking.newui.CloudManageJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.CallCenterActivity;
import com.oblafen.Parking.activity.CallSettingActivity;
import com.oblafen.Parking.activity.SuggestionActivity;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.wificamera.http.PreferencesConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.parking.ParkingServer;

/** My tab: feedback, the call-centre screen, incoming-call settings. */
@RunWith(RobolectricTestRunner.class)
public class MyTabJobsTest {
    private ParkingServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // The server is started before logging in, because CloudLogin.login is pointed at it.
        server = ParkingServer.start();
        home = CloudLogin.login(server).get();
        // Switching to the My tab comes before any test taps sivFeedback, sivPermissionSetting or
        // sivCallSetting.
        home.findViewById(R.id.rbtnMy).performClick();
    }

    @After
    public void tearDown() {
        // The shared WebSocketManager singleton is closed before the server stops, so the next
        // test does not start with a socket left over from this one.
        WebSocketManager.getInstance().close();
        server.stop();
    }

    /**
     * The cast means the id must name a TextView or a subclass of it; any other view throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void feedbackNeedsAPhoneNumberThenIsSent() {
        home.findViewById(R.id.sivFeedback).performClick();
        SuggestionActivity s = next(home, SuggestionActivity.class);
        ((EditText) s.findViewById(R.id.etPhoneNum)).setText("1380000");
        ((EditText) s.findViewById(R.id.etSuggestion)).setText("出口相机夜间识别率低");
        s.findViewById(R.id.btnCommit).performClick();
        // The seven-digit number fails the phone check, so a toast appears and the screen stays
        // open.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        ((EditText) s.findViewById(R.id.etPhoneNum)).setText("13800000009");
        s.findViewById(R.id.btnCommit).performClick();
        // The screen finishes only after the submission completes, so the success toast is read
        // after this wait.
        waitFor(s::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callCentreShowsTheSocketAndKeepsItsSettings() {
        home.findViewById(R.id.sivPermissionSetting).performClick();
        CallCenterActivity cc = next(home, CallCenterActivity.class);
        assertEquals(server.wsUrl(), text(cc, R.id.tvServerAddress));
        // Refresh is tapped again on each poll until the status label reads connected, so a
        // connection that comes up late is still seen.
        waitFor(() -> {
            cc.findViewById(R.id.tvRefreashStatus).performClick();
            return "连接成功".equals(text(cc, R.id.tvServerStatus));
        });
        ((EditText) cc.findViewById(R.id.etValidTimes)).setText("45");
        cc.findViewById(R.id.btnSyncPlatformSetting).performClick();
        // Both halves must hold: the value was saved in preferences, and the server's call log
        // shows AnswerConfig at a position past the first.
        waitFor(() -> PreferencesConfig.getCallValidTime() == 45 && server.calls().lastIndexOf("AnswerConfig") > 0);
        int mode = PreferencesConfig.getReleaseMode();
        CompoundButton release = cc.findViewById(R.id.swPlatformAddressEnable);
        release.setChecked(!release.isChecked());
        // The expression 1 - mode turns 0 into 1 and 1 into 0, so this holds only if the mode is 0
        // or 1 and the switch writes it back at once.
        assertEquals(1 - mode, PreferencesConfig.getReleaseMode());

        // incoming-call settings are kept on the phone and shown again
        home.findViewById(R.id.sivCallSetting).performClick();
        CallSettingActivity set = next(home, CallSettingActivity.class);
        CompoundButton sound = set.findViewById(R.id.stIncomingSound);
        boolean was = sound.isChecked();
        sound.setChecked(!was);
        assertEquals(!was, PreferencesConfig.isIncomingCallShouldSound());
        // A separate instance is built here rather than reached by a tap, so its switch can only
        // be set from what was stored.
        CallSettingActivity again = Robolectric.buildActivity(CallSettingActivity.class).setup().get();
        assertEquals(!was, ((CompoundButton) again.findViewById(R.id.stIncomingSound)).isChecked());
        assertTrue(server.calls().contains("AnswerConfig"));
    }
}
