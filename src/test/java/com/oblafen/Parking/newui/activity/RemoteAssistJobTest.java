/*
 * Runs remote assistance from the cloud-management tab. openAssist switches tabs, taps the tile,
 * and goes through the home screen's started intents until it reaches the RemoteAssistActivity
 * one, then builds that screen. One test picks the second park, starts the desktop, waits for the
 * connected state, checks the plug-in connect call that was recorded, and checks that
 * RemoteDesktopActivity was started. The other checks that, with no pick, the park spinner shows
 * the park last chosen on the home tab.
 */
package com.oblafen.Parking.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brivatia.sunlogin.plugin.PluginCalls;
import com.example.remotecontrollib.RemoteControlManager;
import com.example.remotecontrollib.RemoteDesktopActivity;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.newui.CloudManageJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job: remote assistance from the cloud-management tab — StartDesktop, the plug-in connects, the first frame opens the desktop. */
@RunWith(RobolectricTestRunner.class)
public class RemoteAssistJobTest {
    private LoggedInApp app;

    @Before
    public void setUp() throws Exception {
        app = LoggedInApp.logIn();
    }

    @After
    public void tearDown() {
        // The desktop is cancelled and the main looper idled so that the cancel's posted work
        // runs. PluginCalls.take is then called with its result discarded, before the app stops.
        RemoteControlManager.getInstance().cancelDesktop();
        shadowOf(Looper.getMainLooper()).idle();
        PluginCalls.take();
        app.stop();
    }

    private RemoteAssistActivity openAssist() {
        app.home.findViewById(R.id.rbtnChart).performClick();
        CloudManageJobsTest.openTile(app.home, R.string.str_remote_assit);
        // Robolectric's getNextStartedActivity removes each intent it returns, so the loop below
        // moves past earlier intents until it reaches the assist screen's.
        Intent i = shadowOf(app.home).getNextStartedActivity();
        while (!RemoteAssistActivity.class.getName().equals(i.getComponent().getClassName())) i = shadowOf(app.home).getNextStartedActivity();
        return Robolectric.buildActivity(RemoteAssistActivity.class, i).setup().get();
    }

    @Test
    public void startDesktopConnectsAndTheFirstFrameOpensTheDesktop() throws Exception {
        RemoteAssistActivity assist = openAssist();

        com.oblafen.Parking.JobSteps.pick(assist, R.id.nsPark, 1);  // the second park, on its own server
        assist.findViewById(R.id.btnRemoteDesktop).performClick();
        TextView state = assist.findViewById(R.id.tvState);
        // Polls for up to 10000 ms until the state label reads connected, which comes after the
        // asynchronous StartDesktop answer and plug-in connection.
        LoggedInApp.idleUntil(() -> "状态：已连接".equals(state.getText().toString()), 10000);
        String asked = PluginCalls.take();  // the address and session StartDesktop gave for the park
        assertTrue(asked, asked.matches("ConnectPlugin\\(127\\.0\\.0\\.2,SD\\d+-PK002\\)\n"));
        // The started intent is read from the assist screen, because the desktop is opened from
        // there once the first frame arrives.
        Intent desktop = shadowOf(assist).getNextStartedActivity();
        assertEquals(RemoteDesktopActivity.class.getName(), desktop.getComponent().getClassName());
    }

    /** Without a pick, the spinner shows the park that a tap asks for: the last one chosen on the home tab. */
    @Test
    public void withoutAPickTheSpinnerShowsTheLastUsedPark() throws Exception {
        LoggedInApp.click(app.home.findViewById(R.id.tvParkName));
        // The park list opens as a popup window, so it is found through the application's latest
        // popup rather than the activity.
        PopupWindow pop = shadowOf(app.home.getApplication()).getLatestPopupWindow();
        ((View) LoggedInApp.withText(LoggedInApp.layOut(pop.getContentView()), "西城广场停车场").getParent()).performClick();
        RemoteAssistActivity assist = openAssist();

        // The park spinner is read as a TextView, and its text is the home-tab choice made above.
        assertEquals("西城广场停车场", ((TextView) assist.findViewById(R.id.nsPark)).getText().toString());
    }
}
