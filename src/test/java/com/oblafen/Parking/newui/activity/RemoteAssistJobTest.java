package com.oblafen.Parking.newui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivatia.sunlogin.plugin.PluginCalls;
import com.example.remotecontrollib.RemoteControlManager;
import com.example.remotecontrollib.RemoteDesktopActivity;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;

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
        RemoteControlManager.getInstance().cancelDesktop();
        shadowOf(Looper.getMainLooper()).idle();
        PluginCalls.take();
        app.stop();
    }

    /** The tab's tile with this title (its grid row, the clickable item). */
    private View tile(String title) throws Exception {
        return LoggedInApp.idleUntil(() -> {
            scrollGrids(LoggedInApp.layOut(app.home.getWindow().getDecorView()));
            LoggedInApp.layOut(app.home.getWindow().getDecorView());
            View t = LoggedInApp.withText(LoggedInApp.layOut(app.home.getWindow().getDecorView()), title);
            while (t != null && !(t.getParent() instanceof RecyclerView)) t = (View) t.getParent();
            return t;
        }, 10000);
    }

    /** Scrolls every tile grid under {@code v} to its end, so each tile gets laid out. */
    private static void scrollGrids(View v) {
        if (v instanceof RecyclerView) {
            RecyclerView grid = (RecyclerView) v;
            if (grid.getAdapter() != null) grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollGrids(((ViewGroup) v).getChildAt(i));
        }
    }

    @Test
    public void startDesktopConnectsAndTheFirstFrameOpensTheDesktop() throws Exception {
        app.home.findViewById(R.id.rbtnChart).performClick();
        tile(app.home.getString(R.string.str_remote_assit)).performClick();
        Intent i = shadowOf(app.home).getNextStartedActivity();
        while (!RemoteAssistActivity.class.getName().equals(i.getComponent().getClassName())) i = shadowOf(app.home).getNextStartedActivity();
        RemoteAssistActivity assist = Robolectric.buildActivity(RemoteAssistActivity.class, i).setup().get();

        assist.findViewById(R.id.btnRemoteDesktop).performClick();
        TextView state = assist.findViewById(R.id.tvState);
        LoggedInApp.idleUntil(() -> "状态：已连接".equals(state.getText().toString()), 10000);
        String asked = PluginCalls.take();  // the address and session StartDesktop gave for the park
        assertTrue(asked, asked.matches("ConnectPlugin\\(127\\.0\\.0\\.1,SD\\d+-PK001\\)\n"));
        Intent desktop = shadowOf(assist).getNextStartedActivity();
        assertEquals(RemoteDesktopActivity.class.getName(), desktop.getComponent().getClassName());
    }
}
