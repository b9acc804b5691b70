package com.oblafen.Parking.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.net.websocket.WebSocketManager;
import com.oblafen.wificamera.http.NetCacheConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Log-in with account and password: AnswerConfig, AppPower, then HomeActivity with the websocket logged in. */
@RunWith(RobolectricTestRunner.class)
public class LogInTest {

    @Test
    public void operatorLogsInToHome() throws Exception {
        LoggedInApp app = LoggedInApp.logIn();
        try {
            assertFalse(app.home.isFinishing());
            assertTrue(app.server.calls().containsAll(java.util.Arrays.asList("AnswerConfig", "AppPower")));
            assertTrue(NetCacheConfig.appPower != null);
            LoggedInApp.idleUntil(() -> app.server.terminals().contains(NetCacheConfig.deviceNo), 5000);
            assertTrue(WebSocketManager.getInstance().isConnected());
        } finally {
            app.stop();
        }
    }
}
