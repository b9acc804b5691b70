/*
 * Drives a call push that arrives while the app is closed, from CallPushActivity through
 * LoginActivity's automatic log-in to the home screen, the ring screen, the outgoing screen and
 * the call screen. A push stamped two minutes back only toasts and finishes, while a fresh one
 * finishes and starts LoginActivity. Each screen the test builds goes into screens, newest first,
 * so tearDown ends the latest screens first. After that it stops the live engine, closes the
 * websocket and stops the server.
 */
package com.oblafen.Parking.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.pgliverender.CallOutgoingActivity;
import com.oblafen.Parking.activity.pgliverender.CallPushAcceptActivity;
import com.oblafen.Parking.activity.pgliverender.NewCallingActivity;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.peergine.LiveManager;
import com.oblafen.wificamera.http.PreferencesConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import standin.parking.ParkingServer;

/** Job: a lane helper rang while the app was closed; the push opens the call through the launcher. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCallPushTest {
    /**
     * Started fresh for each test in setUp and stopped last in tearDown.
     */
    private ParkingServer server;
    /**
     * Index 0 always holds the most recently opened screen, because open inserts at the front.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = LoggedInApp.startServer();
        // what an earlier log-in on this phone left behind
        PreferencesConfig.setPrivatePolicyAgreed(true);
        PreferencesConfig.setLocalUserName(LoggedInApp.ACCOUNT);
        PreferencesConfig.setLocalUserPwd(LoggedInApp.PASSWORD);
        // With the stored account and login status set, the LoginActivity that the push opens is
        // expected to go straight on to HomeActivity without the form.
        PreferencesConfig.setLoginStatus(true);
    }

    @After
    public void tearDown() {
        // Runs in list order, so the call screen goes down before the screens that led to it.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        LiveManager.getIntance().stopLive();
        WebSocketManager.getInstance().close();
        server.stop();
    }

    /** The push's extras, as CallPushActivity reads them. */
    private static Intent push(long time) {
        // The time extra is formatted as yyyyMMddHHmmssSSS, 17 digits such as a year, month, day,
        // hour, minute, second and millisecond run together, and it is what CallPushActivity
        // compares with the current time.
        return new Intent().putExtra("devicename", "东门出口对讲").putExtra("deviceno", "LH001")
                .putExtra("usersno", "op01").putExtra("parkingname", "东城示范停车场").putExtra("parkingkey", "PK001")
                .putExtra("eventno", "EV0001").putExtra("type", "1").putExtra("talktype", "2")
                .putExtra("vlno", "PK001-OUT1")
                .putExtra("time", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date(time)));
    }

    /**
     * Runs the screen through create, start and resume with the given intent, and records its
     * controller so tearDown can end it.
     */
    private <A extends Activity> A open(Class<A> cls, Intent i) {
        ActivityController<A> c = Robolectric.buildActivity(cls, i).setup();
        screens.add(0, c);
        return c.get();
    }

    private <A extends Activity> A started(Activity from, Class<A> cls) throws Exception {
        // Gives `from` up to 10000 ms to start a screen of `cls`, then opens that screen with the
        // intent it used.
        return open(cls, LoggedInApp.started(from, cls, 10000));
    }

    @Test
    public void pushOpensTheCallThroughLogIn() throws Exception {
        // a push older than a minute only says so
        CallPushActivity late = open(CallPushActivity.class, push(System.currentTimeMillis() - 120_000));
        // A push 120_000 ms old lies past the one-minute limit, so the only visible result is this
        // toast.
        LoggedInApp.toastShown("接听电话超时", 10000);
        assertTrue(late.isFinishing());
        // The late push must not start any screen at all, not even the launcher.
        assertNull(shadowOf(late).getNextStartedActivity());

        CallPushActivity push = open(CallPushActivity.class, push(System.currentTimeMillis()));
        // A fresh push finishes itself at once and hands over to LoginActivity.
        assertTrue(push.isFinishing());
        Intent launch = shadowOf(push).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // the launcher logs in with the stored account and hands the call to the home screen
        LoginActivity login = LoggedInApp.openLogin(launch);
        HomeActivity home = started(login, HomeActivity.class);
        CallPushAcceptActivity ring = started(home, CallPushAcceptActivity.class);
        assertEquals("东门出口对讲", ((TextView) ring.findViewById(R.id.tvName)).getText().toString());
        assertEquals("东城示范停车场", ((TextView) ring.findViewById(R.id.tvCommunityName)).getText().toString());

        ring.findViewById(R.id.btnAccept).performClick();
        CallOutgoingActivity outgoing = started(ring, CallOutgoingActivity.class);
        // Tapping accept is expected to report AnswerTalking to the server before the outgoing
        // screen moves on.
        assertTrue(server.calls().contains("AnswerTalking"));
        NewCallingActivity calling = started(outgoing, NewCallingActivity.class);
        TextView carNo = calling.findViewById(R.id.tvCarNo);
        // The car number fills in only once the call screen has loaded the lane's order, so the
        // test polls for it.
        LoggedInApp.idleUntil(() -> "粤A12345".equals(carNo.getText().toString()), 10000);
    }
}
