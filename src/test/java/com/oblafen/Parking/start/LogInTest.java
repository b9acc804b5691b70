/*
 * Checks account-and-password log-in against a ParkingServer. It covers a full log-in through
 * LoggedInApp.logIn up to the home screen and the websocket, the count of failed attempts that
 * locks the button, and an empty account refused before any request. Each test puts its own server
 * into the shared field so @After can stop it.
 */
package com.oblafen.Parking.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.parking.ParkingServer;

/** Log-in with account and password: AnswerConfig, AppPower, then HomeActivity with the websocket logged in. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {
    private ParkingServer server;

    @After
    public void stop() {
        // The null check covers a test that throws before it assigns the server, such as
        // LoggedInApp.logIn failing.
        if (server != null) server.stop();
    }

    @Test
    public void operatorLogsInToHome() throws Exception {
        LoggedInApp app = LoggedInApp.logIn();
        // Stored here only so that @After stops the server that logIn started.
        server = app.server;
        assertFalse(app.home.isFinishing());
        // calls() records method names; containsAll ignores their order and any other calls.
        assertTrue(app.server.calls().containsAll(Arrays.asList("AnswerConfig", "AppPower")));
        assertTrue(PreferencesConfig.getLoginStatus());
        // The websocket registers asynchronously; this waits up to 5000 ms for the server to list
        // this device's number.
        LoggedInApp.idleUntil(() -> app.server.terminals().contains(NetCacheConfig.deviceNo), 5000);
        assertTrue(WebSocketManager.getInstance().isConnected());
        // WebSocketManager is a single shared instance, so its connection is closed here rather
        // than left open for later tests.
        WebSocketManager.getInstance().close();
    }

    /** A wrong password shows the server's message; after five failures the button sends nothing for five minutes. */
    @Test
    public void fiveWrongPasswordsLockTheButton() throws Exception {
        server = LoggedInApp.startServer();
        PreferencesConfig.setPrivatePolicyAgreed(true);
        LoginActivity login = LoggedInApp.openLogin(null);
        // The first wrong password is typed normally, and the toast reports four chances left.
        String toast = LoggedInApp.typeAndLogIn(login, LoggedInApp.ACCOUNT, "wrong", ShadowToast::getTextOfLatestToast);
        assertEquals("用户名或密码错误，连续失败5次账号将被锁定5分钟，剩余4次机会", toast);
        View button = login.findViewById(R.id.btn_login);
        // left runs 3, 2, 1, 0, giving four more failures, five in all, and each toast must end
        // with that count.
        for (int left = 3; left >= 0; left--) {
            // Cleared so the wait below picks up this round's toast and not the previous one.
            ShadowToast.reset();
            login.onMultiClick(button);   // the button's own handler, without its two-second tap spacing
            assertTrue(LoggedInApp.idleUntil(ShadowToast::getTextOfLatestToast, 5000).endsWith("剩余" + left + "次机会"));
        }
        // The request count taken before the sixth tap.
        int sent = server.calls().size();
        login.onMultiClick(button);
        assertEquals("登录失败次数过多，请休息5分钟后再试！", ShadowToast.getTextOfLatestToast());
        // An unchanged count shows the lock was applied in the app, with no request sent.
        assertEquals(sent, server.calls().size());
    }

    @Test
    public void emptyAccountIsRefusedBeforeAnyRequest() throws Exception {
        server = LoggedInApp.startServer();
        PreferencesConfig.setPrivatePolicyAgreed(true);
        LoginActivity login = LoggedInApp.openLogin(null);
        String toast = LoggedInApp.typeAndLogIn(login, "", "x", ShadowToast::getTextOfLatestToast);
        assertEquals("请输入用户名", toast);
        // No request at all reached the server.
        assertTrue(server.calls().isEmpty());
    }
}
