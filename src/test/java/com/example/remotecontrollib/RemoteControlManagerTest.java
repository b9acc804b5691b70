/*
 * Robolectric tests that drive the RemoteControlManager singleton with a plain host activity. Each
 * test calls connectionRemoteDesktop, idles the main looper so the reported states and the
 * first-frame handling run, then checks the native command log from PluginCalls.take() and the
 * activities the host started. The singleton and the native log outlive a test, so tearDown
 * cancels the session, runs what that posts and empties the log before the next test.
 */
package com.example.remotecontrollib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.brivatia.sunlogin.plugin.PluginCalls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Connecting to the park PC: RemoteControlManager asks the plug-in (through DesktopPluginManager)
 * for the address and session it was given, shows each connection state the plug-in reports, and
 * opens RemoteDesktopActivity on the first frame.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlManagerTest {

    @After
    public void tearDown() {
        // The manager is one instance for the whole run, so a session left up would leak into the
        // next test.
        RemoteControlManager.getInstance().cancelDesktop();
        // Cancellation posts work to the main looper; idling runs it now rather than inside the
        // next test.
        shadowOf(Looper.getMainLooper()).idle();
        // take() empties the log; the result is discarded so the next test sees only its own
        // commands.
        PluginCalls.take();
    }

    @Test
    public void connectReportsEachStateAndFirstFrameOpensDesktop() {
        // setupActivity gives a resumed activity whose started intents the shadow records.
        Activity host = Robolectric.setupActivity(Activity.class);
        final List<String> seen = new ArrayList<>();
        RemoteControlManager manager = RemoteControlManager.getInstance();
        manager.init(host);
        manager.connectionRemoteDesktop("127.0.0.1:4118", "desk-session-7", new RemoteControlManager.OnConnectListener() {
            @Override
            public void onStatusChange(String statusMsg) {
                seen.add(statusMsg);
            }

            @Override
            public void onConnected() {
                seen.add("connected");
            }

            @Override
            public void onDisconnected() {
                seen.add("disconnected");
            }

            @Override
            public void onConnectError(String msg) {
                seen.add("error " + msg);
            }
        });
        // States and the first frame are delivered through the main looper, so without this idle
        // the list would still be empty.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("ConnectPlugin(127.0.0.1:4118,desk-session-7)\n", PluginCalls.take());
        // Two status messages come before onConnected, and neither onDisconnected nor
        // onConnectError is heard.
        assertEquals("[正在登录主机, 已连接, connected]", seen.toString());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RemoteDesktopActivity.class.getName(), next.getComponent().getClassName());
        // Only the presence of the sound address extra is checked, not its value.
        assertTrue(next.hasExtra(RemoteDesktopActivity.SOUND_ADDRESS));
    }

    @Test
    public void connectingAgainOpensTheDesktopOnlyOnce() {
        Activity host = Robolectric.setupActivity(Activity.class);
        RemoteControlManager manager = RemoteControlManager.getInstance();
        manager.init(host);
        // a second start request while the session is up (no listener: states unheard): the plug-in
        // reports a first frame again
        manager.connectionRemoteDesktop("127.0.0.1:4118", "desk-session-7", null);
        // A null listener must be tolerated; the states are then simply not heard.
        shadowOf(Looper.getMainLooper()).idle();
        manager.connectionRemoteDesktop("127.0.0.1:4118", "desk-session-7", null);
        shadowOf(Looper.getMainLooper()).idle();

        // Both start requests reach the plug-in, one ConnectPlugin line each.
        assertEquals("ConnectPlugin(127.0.0.1:4118,desk-session-7)\nConnectPlugin(127.0.0.1:4118,desk-session-7)\n", PluginCalls.take());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RemoteDesktopActivity.class.getName(), next.getComponent().getClassName());
        // Null here shows the second first frame started no further activity.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
