package com.oblafen.ezvizlib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.activity.pgliverender.LaneVideoTest;
import com.oblafen.Parking.newui.activity.MonitorCenterActivity;
import com.videogo.openapi.EzCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job: a lane watched by an EZVIZ cloud camera plays from the monitor centre; pause and play again; leave. */
@RunWith(RobolectricTestRunner.class)
public class EzvizPlayerJobTest {
    private LoggedInApp app;
    private ActivityController<MonitorCenterActivity> centre;
    private ActivityController<PlayerActivity> player;

    @Before
    public void setUp() throws Exception {
        app = LoggedInApp.logIn();
        // the park's entry lane has an EZVIZ camera: OpenLaneVideo answers video type "0" with its account
        app.server.store().setEzvizCamera("PK001", "PK001-IN1", "ez-app-key", "ez-token", "D7788", 2);
        // covers, snapshots and recordings need storage, granted earlier
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        EzCalls.take();
    }

    @After
    public void tearDown() {
        if (player != null) player.pause().stop().destroy();
        if (centre != null) centre.pause().stop().destroy();
        EzCalls.take();
        app.stop();
    }

    /** Waits until the SDK stand-in has received {@code want} since the last check, in that order. */
    private static void sdkGot(String... want) throws Exception {
        List<String> got = new ArrayList<>();
        LoggedInApp.idleUntil(() -> {
            got.addAll(EzCalls.take());
            return got.size() >= want.length;
        }, 10000);
        assertEquals(Arrays.asList(want), got);
    }

    @Test
    public void theLanesEzvizCameraPlaysPausesAndStopsOnLeaving() throws Exception {
        centre = LaneVideoTest.monitorCentre(app);
        LaneVideoTest.play(centre.get(), 2, 0);  // 东门入口
        Intent i = LoggedInApp.started(centre.get(), PlayerActivity.class, 10000);
        sdkGot("initLib(ez-app-key)", "setAccessToken(ez-token)");
        player = Robolectric.buildActivity(PlayerActivity.class, i).setup();
        PlayerActivity screen = player.get();

        SurfaceView sv = screen.findViewById(R.id.sv);  // the surface appears: live play starts on it
        for (SurfaceHolder.Callback cb : shadowOf(sv).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(sv.getHolder());
        sdkGot("startRealPlay(D7788,2)");

        View play = screen.findViewById(R.id.ibtnPlay);
        play.performClick();  // pause
        sdkGot("stopRealPlay(D7788,2)");
        assertEquals(R.drawable.preview_stopplay_btn_dis, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();  // play again
        sdkGot("startRealPlay(D7788,2)");
        assertEquals(R.drawable.play_play_selector, shadowOf(play.getBackground()).getCreatedFromResId());

        player.pause().stop().destroy();
        player = null;
        sdkGot("stopRealPlay(D7788,2)");
    }
}
