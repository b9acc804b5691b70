/*
 * Tests how a log-in ended by the server brings the app down, starting each test from a fresh
 * log-in and stopping it after. In the first, a second AnswerConfig for the same account is posted
 * straight to the server over HTTP from another device number. After the dialog is confirmed, the
 * app must kill its own process and drop the websocket. In the second, the account's token is
 * expired in the server store and a park switch sends a new request. The two dialogs that follow
 * must lead back to LoginActivity with the log-in status cleared.
 */
package com.oblafen.Parking.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.PopupWindow;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import standin.parking.ParkEnvelope;

/** A log-in ends from the server: a second log-in elsewhere (closewebsocket), or an expired token (resultcode -1). */
@RunWith(RobolectricTestRunner.class)
public class SessionEndsTest {
    private LoggedInApp app;

    @Before
    public void logIn() throws Exception {
        app = LoggedInApp.logIn();
    }

    @After
    public void stop() {
        app.stop();
    }

    /**
     * Waits up to 10000 ms until the latest dialog holds the text, then taps the view carrying
     * that text, whether a button or a message.
     */
    private void inDialog(String tap) throws Exception {
        LoggedInApp.idleUntil(() -> LoggedInApp.shownDialog() != null
                && LoggedInApp.withText(LoggedInApp.shownDialog().getWindow().getDecorView(), tap) != null, 10000);
        LoggedInApp.withText(LoggedInApp.shownDialog().getWindow().getDecorView(), tap).performClick();
    }

    @Test
    public void logInElsewhereEndsTheApp() throws Exception {
        // A running task whose top activity is the home screen, so ActivityManager reports
        // HomeActivity on top while the kick is handled.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(app.home, app.home.getClass());
        shadowOf((ActivityManager) app.home.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(top));
        // Waits until the server lists this device, so that its websocket is there to be kicked.
        LoggedInApp.idleUntil(() -> app.server.terminals().contains(NetCacheConfig.deviceNo), 5000);
        logInFromAnotherPhone();   // the server kicks this phone's log-in with a closewebsocket frame
        inDialog("确 定");
        // ShadowProcess records the kill, so the test process itself keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertFalse(WebSocketManager.getInstance().isConnected());
    }

    /** The AnswerConfig envelope another phone sends for the same account. */
    private void logInFromAnotherPhone() throws Exception {
        // Same account as the logged-in phone, but with a different token and phone brand.
        String plain = "{\"account\":\"op01\",\"password\":\"op01pass\",\"token\":\"other-token\",\"phonebrand\":\"other\"}";
        String ts = String.valueOf(System.currentTimeMillis());
        // The body carries device number, timestamp, the sealed data and a sign over the plain
        // text, device number and timestamp.
        String body = "{\"deviceno\":\"other-phone\",\"timestamp\":\"" + ts + "\",\"data\":\"" + ParkEnvelope.sealData(plain)
                + "\",\"sign\":\"" + ParkEnvelope.signA(plain, "other-phone", ts) + "\"}";
        HttpURLConnection c = (HttpURLConnection) new URL(app.server.url("AnswerConfig")).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // A 200 answer means the server accepted the second log-in.
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    @Test
    public void expiredLogInGoesBackToLogIn() throws Exception {
        // Only the server's record is expired; the app still holds its old token.
        app.server.store().expire(LoggedInApp.ACCOUNT);
        LoggedInApp.click(app.home.findViewById(R.id.tvParkName));   // switching park asks the server again
        // The park list is the latest popup window the application has opened.
        PopupWindow pop = shadowOf(app.home.getApplication()).getLatestPopupWindow();
        ((View) LoggedInApp.withText(LoggedInApp.layOut(pop.getContentView()), "西城广场停车场").getParent()).performClick();
        // The first dialog is found by its message text, which is tapped to move on.
        inDialog("登录已经过期，请重新登录！");
        inDialog("确 定");
        Intent back = LoggedInApp.started(app.home, LoginActivity.class, 5000);
        assertEquals("logout", back.getStringExtra("intentType"));
        // The stored log-in status is cleared, so a later start shows the log-in form.
        assertFalse(PreferencesConfig.getLoginStatus());
    }
}
