/*
 * Drives the app under Robolectric through three ways of reaching a lane's live video: the monitor
 * centre grid, the 4G camera list, and the video switch of an accepted intercom call. Each test
 * keeps the activities it builds in screens, newest first, and tearDown pauses, stops and destroys
 * them in that order before stopping the live session and clearing the RxJava scheduler hooks.
 * Calls the video engine received are drained from PgCalls into engine and compared in order by
 * engineGot. The lane commands the server recorded are counted by count.
 */
package com.oblafen.Parking.activity.pgliverender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.newui.activity.Camera4GListActivity;
import com.oblafen.Parking.newui.activity.Camera4GModeActivity;
import com.oblafen.Parking.newui.activity.CameraManageActivity;
import com.oblafen.Parking.newui.activity.MonitorCenterActivity;
import com.oblafen.peergine.LiveManager;
import com.peergine.android.livemulti.PgCalls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** Jobs: a lane's live video (PgLive) from the monitor centre, the 4G camera list and a call, against the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LaneVideoTest {
    /**
     * Timeout passed to the LoggedInApp wait helpers and to idleUntil in this class.
     */
    private static final long WAIT = 10000;
    private LoggedInApp app;
    /**
     * Controllers of the activities built in a test, newest at index 0, so tearDown ends the
     * newest screen first and a test can take the top screen off with remove(0).
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Engine calls drained from PgCalls but not yet matched by engineGot; it builds up across
     * polls because one drain may hold only some of the calls being waited for.
     */
    private final List<String> engine = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = LoggedInApp.logIn();
        // Discards what PgCalls recorded while logging in, so the first engineGot compares only
        // calls made by the test.
        PgCalls.take();
    }

    @After
    public void tearDown() {
        // Index 0 is the newest controller, so screens end in reverse order of creation.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();  // as the system ends them
        LiveManager.getIntance().stopLive();
        // Setting the handlers to null brings back RxJava's default schedulers after the countdown
        // test replaced them.
        RxJavaPlugins.setComputationSchedulerHandler(null);
        RxJavaPlugins.setNewThreadSchedulerHandler(null);
        // Drains the calls made while tearing down so they are not seen by the next test.
        PgCalls.take();
        app.stop();
    }

    /** Waits until {@code from} starts {@code cls}, and sets it up (ended in tearDown). */
    <A extends Activity> A started(Activity from, Class<A> cls) throws Exception {
        // The activity is built from the very Intent that from fired, so it gets the same extras
        // it would have in the app.
        Intent i = LoggedInApp.started(from, cls, WAIT);
        ActivityController<A> c = Robolectric.buildActivity(cls, i).setup();
        // Put at the front so tearDown ends it before the screens that started it.
        screens.add(0, c);
        return c.get();
    }

    /** Home → cloud-management tab → 视频监控 → the monitor centre (its one tab lists the park's lanes). */
    public static ActivityController<MonitorCenterActivity> monitorCentre(LoggedInApp app) throws Exception {
        app.home.findViewById(R.id.rbtnChart).performClick();
        String title = app.home.getString(R.string.str_video_monitor);
        View tile = LoggedInApp.idleUntil(() -> {
            // The text sits somewhere inside a grid item; climbing parents until the parent is the
            // RecyclerView yields the item view itself, which is what gets clicked.
            View t = LoggedInApp.withText(LoggedInApp.layOut(app.home.getWindow().getDecorView()), title);
            while (t != null && !(t.getParent() instanceof RecyclerView)) t = (View) t.getParent();
            return t;
        }, WAIT);
        tile.performClick();
        Intent i = LoggedInApp.started(app.home, MonitorCenterActivity.class, WAIT);
        // Returned without being added to any list; the caller puts it in its own screens so
        // tearDown ends it.
        ActivityController<MonitorCenterActivity> c = Robolectric.buildActivity(MonitorCenterActivity.class, i).setup();
        LoggedInApp.quiet(WAIT);  // the grid first shows the lanes an earlier visit left, until this park's arrive
        return c;
    }

    /** Taps the play button of lane {@code n} of a lane grid, once {@code count} lanes are shown. */
    public static void play(Activity a, int count, int n) throws Exception {
        // The tap only happens once exactly count visible play buttons are found, so a grid that
        // is still filling in is not tapped.
        List<View> plays = LoggedInApp.idleUntil(() -> {
            List<View> out = new ArrayList<>();
            collect(LoggedInApp.layOut(a.getWindow().getDecorView()), R.id.ivPlay, out);
            return out.size() == count ? out : null;
        }, WAIT);
        // n counts buttons in the depth-first order in which collect finds them.
        plays.get(n).performClick();
    }

    /**
     * Depth-first search for views with the given id; a view that is not VISIBLE is skipped
     * together with its whole subtree, so buttons inside hidden rows are not counted.
     */
    private static void collect(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** Waits until the engine stand-in has received {@code want} (since the last check), in that order. */
    private void engineGot(String... want) throws Exception {
        // Keeps draining PgCalls until at least as many calls as wanted are held; the whole list
        // must then equal want, so an extra call that arrived in the same drain fails the test.
        LoggedInApp.idleUntil(() -> {
            engine.addAll(PgCalls.take());
            return engine.size() >= want.length;
        }, WAIT);
        assertEquals(Arrays.asList(want), engine);
        // Cleared so that the next engineGot compares only the calls made after this one matched.
        engine.clear();
    }

    private int count(String laneCommand) {
        int n = 0;
        // Only exact matches count and repeats count separately, so a result of 2 means the server
        // recorded the same open twice.
        for (String c : app.server.store().laneCommands()) if (c.equals(laneCommand)) n++;
        return n;
    }

    @Test
    public void monitorCentreLaneVideoEndsWithItsCountdownAndPlaysAgain() throws Exception {
        TestScheduler clock = new TestScheduler();  // the 5-minute countdown runs on this clock
        // All computation-scheduler work now runs on the test clock and new-thread work runs on
        // the calling thread, so the countdown only moves when the test advances clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        screens.add(monitorCentre(app));
        Activity centre = screens.get(0).get();
        play(centre, 2, 0);  // 东门入口
        LaneMonitorActivity lane = started(centre, LaneMonitorActivity.class);
        assertEquals("东门入口", ((TextView) lane.findViewById(R.id.tvTitle)).getText().toString());
        View spinner = lane.findViewById(R.id.progressBar);
        // The spinner going away marks the player as ready; by then exactly one render view must
        // be attached to remoteVideoView.
        LoggedInApp.idleUntil(() -> spinner.getVisibility() == View.GONE, WAIT);
        assertEquals(1, ((ViewGroup) lane.findViewById(R.id.remoteVideoView)).getChildCount());
        // Opening the entrance lane makes the engine initialise, connect and start for camera
        // CAM001, in that order, and makes the server record one open command for the lane.
        engineGot("Initialize(CAM001,127.0.0.1,(Debug){1}(VideoSoftDecode){1}(SingleMode){1})", "Connect(CAM001)", "VideoStart(CAM001)");
        assertEquals(1, count("video open PK001-IN1 type 1"));

        TextView left = lane.findViewById(R.id.tvCountDown);
        // One second after the start the display reads 04:59, so the countdown starts at five
        // minutes; 299 more seconds bring it to 00:00.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        // Runs the main-thread work the tick posted, so the TextView is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("04:59", left.getText().toString());
        clock.advanceTimeBy(299, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:00", left.getText().toString());
        // Reaching 00:00 disconnects the camera and shows the end dialog with its message.
        engineGot("Disconnect(CAM001)");
        Dialog end = LoggedInApp.shownDialog();
        assertEquals("本次播放结束，再次播放请点播", ((TextView) end.findViewById(R.id.message)).getText().toString());

        end.findViewById(R.id.btnOk).performClick();  // 再次播放: the lane's video is closed and opened again
        // Replaying reuses the initialised engine, so only Connect and VideoStart are expected and
        // no second Initialize.
        engineGot("Connect(CAM001)", "VideoStart(CAM001)");
        assertEquals(1, count("video close PK001-IN1"));
        assertEquals(2, count("video open PK001-IN1 type 1"));
        // The countdown starts over at five minutes, so one second later it reads 04:59 again.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("04:59", left.getText().toString());
    }

    @Test
    public void coilResetOnTheFourGCameraListsLaneIsSentToItsCamera() throws Exception {
        // the seed's operator has no Camera power (HomeTabTest), so the screen the home tile 摄像机管理 starts is opened as it starts it
        ActivityController<CameraManageActivity> manage = Robolectric.buildActivity(CameraManageActivity.class,
                new Intent(app.home, CameraManageActivity.class)).setup();
        // Added by hand because it was built here and not through started.
        screens.add(manage);
        LoggedInApp.click(manage.get().findViewById(R.id.btn4GMode));
        Camera4GModeActivity mode = started(manage.get(), Camera4GModeActivity.class);
        String title = mode.getString(R.string.str_menu_video_loop);
        // Looked up once, without waiting, then climbed up to its RecyclerView item as in
        // monitorCentre.
        View tile = LoggedInApp.withText(LoggedInApp.layOut(mode.getWindow().getDecorView()), title);
        while (!(tile.getParent() instanceof RecyclerView)) tile = (View) tile.getParent();
        tile.performClick();
        Camera4GListActivity list = started(mode, Camera4GListActivity.class);
        play(list, 2, 1);  // 东门出口
        LaneMonitorActivity lane = started(list, LaneMonitorActivity.class);
        // A layout pass settles boxView's visibility and size before it is checked and before the
        // reset rectangle is worked out.
        LoggedInApp.layOut(lane.getWindow().getDecorView());
        assertEquals(View.VISIBLE, lane.findViewById(R.id.boxView).getVisibility());

        LoggedInApp.click(lane.findViewById(R.id.tvResetCircle));  // back to the default rectangle, saved at once
        // Polls the server's lane commands for the first one that starts with "coil "; its
        // space-separated fields are the lane id, then four corners written as x,y.
        String coil = LoggedInApp.idleUntil(() -> {
            for (String c : app.server.store().laneCommands()) if (c.startsWith("coil ")) return c;
            return null;
        }, WAIT);
        String[] p = coil.split(" ");
        assertEquals("PK001-OUT1", p[1]);
        int[][] want = {{99, 272}, {899, 272}, {899, 724}, {99, 724}};  // on the box's 1000x1000 grid, to a pixel
        for (int i = 0; i < 4; i++) {
            String[] xy = p[2 + i].split(",");
            // Each corner may be off by up to 2 units on either axis; a failure shows the whole
            // command.
            assertTrue(coil, Math.abs(Integer.parseInt(xy[0]) - want[i][0]) <= 2 && Math.abs(Integer.parseInt(xy[1]) - want[i][1]) <= 2);
        }
    }

    @Test
    public void theCallsLaneVideoPlaysInThePgLivePlayer() throws Exception {
        // Waits until the server lists a connected terminal before the intercom push is sent.
        LoggedInApp.idleUntil(() -> !app.server.terminals().isEmpty(), WAIT);
        app.intercom("startIntercom", "LH001", "东门出口对讲", "EV0001", "PK001-OUT1");  // the seed's open event EV0001
        CallPushAcceptActivity ringing = started(app.home, CallPushAcceptActivity.class);
        ringing.findViewById(R.id.btnAccept).performClick();
        // Accepting goes through CallOutgoingActivity, which starts NewCallingActivity; both are
        // built and kept in screens.
        NewCallingActivity calling = started(started(ringing, CallOutgoingActivity.class), NewCallingActivity.class);
        // The plate number appearing marks the call screen as loaded with the event's data.
        LoggedInApp.idleUntil(() -> "粤A12345".equals(((TextView) calling.findViewById(R.id.tvCarNo)).getText().toString()), WAIT);
        LoggedInApp.quiet(WAIT);
        PgCalls.take();  // the call's own engine

        LoggedInApp.click(calling.findViewById(R.id.flSwitchVideo));
        PgLivePlayerActivity player = started(calling, PgLivePlayerActivity.class);
        ViewGroup video = player.findViewById(R.id.container);
        View spinner = player.findViewById(R.id.progressBar);
        LoggedInApp.idleUntil(() -> spinner.getVisibility() == View.GONE, WAIT);
        assertEquals(1, video.getChildCount());
        // The exit lane uses camera CAM002 and gets the same three engine calls, in the same
        // order, as the entrance lane in the monitor centre test.
        engineGot("Initialize(CAM002,127.0.0.1,(Debug){1}(VideoSoftDecode){1}(SingleMode){1})", "Connect(CAM002)", "VideoStart(CAM002)");

        player.findViewById(R.id.llReturn).performClick();
        assertTrue(player.isFinishing());
        // Return only finishes the player, so its controller is taken off screens and ended here;
        // only after that is Disconnect expected.
        screens.remove(0).pause().stop().destroy();
        engineGot("Disconnect(CAM002)");
        // Polled rather than read once because the close command reaches the server some time
        // after the player is destroyed.
        LoggedInApp.idleUntil(() -> count("video close PK001-OUT1") == 1, WAIT);
    }
}
