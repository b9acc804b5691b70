/*
 * Tests the handling of an intercom call from a lane helper. setUp logs in through LoggedInApp and
 * waits until the server lists a terminal. Each test then has the server send an intercom action
 * over the websocket and follows the screens the app starts, from the home screen to the ring
 * screen, the outgoing screen and the call screen. Along the way it taps buttons and the call
 * screen's menu grid, and checks the requests the server counted and the lane commands its store
 * recorded. Screens are kept newest first for tearDown. Two tests swap RxJava's computation
 * scheduler for a TestScheduler so that timers move only when the test advances them. tearDown
 * resets that swap together with the other shared statics.
 */
package com.oblafen.Parking.activity.pgliverender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivatia.sunlogin.plugin.PluginCalls;
import com.example.remotecontrollib.RemoteControlManager;
import com.example.remotecontrollib.RemoteDesktopActivity;
import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.utils.Constants;
import com.oblafen.Parking.view.FloatVideoWindowService;
import com.oblafen.peergine.LiveManager;
import com.oblafen.util.PhonePreferencesHelper;
import com.oblafen.wificamera.http.PreferencesConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.parking.ParkStore;

/** Job: a lane helper rings (startIntercom over the websocket); the operator answers, handles the lane, finishes. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    /**
     * The logged-in session: its server, its store and the home screen that started() follows
     * from.
     */
    private LoggedInApp app;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = LoggedInApp.logIn();
        // The intercom actions below go through the server's websocket, so setUp first waits for
        // the app to appear among the server's terminals.
        LoggedInApp.idleUntil(() -> !app.server.terminals().isEmpty(), 10000);
    }

    /**
     * Set only by the minimise test; it stays null elsewhere, which tearDown checks before
     * destroying it.
     */
    private ServiceController<FloatVideoWindowService> floatWindow;
    /**
     * A TestScheduler does nothing until advanceTimeBy is called, so any Rx timer placed on it
     * stays put until a test moves it.
     */
    private final TestScheduler clock = new TestScheduler();

    @After
    public void tearDown() {
        if (floatWindow != null) floatWindow.destroy();
        RxJavaPlugins.setComputationSchedulerHandler(null);  // the window's counter, never stopped, goes with its clock
        Constants.REMOTE_VIDEO_VIEW = null;
        for (ActivityController<?> c : screens) c.pause().stop().destroy();  // as the system ends them
        RemoteControlManager.getInstance().cancelDesktop();
        PluginCalls.take();
        LiveManager.getIntance().stopLive();  // a call left at CallOutgoingActivity keeps the engine; the process would end it
        app.stop();
    }

    /** The seed's open event EV0001: lane helper LH001 at exit lane PK001-OUT1. */
    private Map<String, String> call(String action) {
        // Every call goes to the seeded event, so a later action (stopIntercom) reaches the same
        // ring.
        return app.intercom(action, "LH001", "东门出口对讲", "EV0001", "PK001-OUT1");
    }

    /** Waits until {@code from} starts an activity of class {@code cls}, and sets it up. */
    private <A extends Activity> A started(Activity from, Class<A> cls) throws Exception {
        // Pulls intents one by one and skips those for other classes. It returns null while none
        // has matched, so idleUntil keeps idling and retrying for up to 10000 ms.
        Intent i = LoggedInApp.idleUntil(() -> {
            Intent n = shadowOf(from).getNextStartedActivity();
            while (n != null && !cls.getName().equals(n.getComponent().getClassName())) n = shadowOf(from).getNextStartedActivity();
            return n;
        }, 10000);
        // Built with the very intent that was started, so the screen sees the extras the app put
        // in it; it is added at index 0 for tearDown's newest-first order.
        ActivityController<A> c = Robolectric.buildActivity(cls, i).setup();
        screens.add(0, c);
        return c.get();
    }

    /** Rings, accepts, and waits for the call screen to show the order of the car at the lane. */
    private NewCallingActivity answer() throws Exception {
        call("startIntercom");
        // The ring must name the lane helper before it is answered.
        NewCallingActivity calling = answered("东门出口对讲");
        TextView carNo = calling.findViewById(R.id.tvCarNo);
        LoggedInApp.idleUntil(() -> "粤A12345".equals(carNo.getText().toString()), 10000);
        return calling;
    }

    /** Accepts the ringing call of {@code terminalName} and gives the call screen. */
    private NewCallingActivity answered(String terminalName) throws Exception {
        // The ring screen is started from the home screen, since that is where the logged-in app
        // receives the websocket push.
        CallPushAcceptActivity ring = started(app.home, CallPushAcceptActivity.class);
        assertEquals(terminalName, ((TextView) ring.findViewById(R.id.tvName)).getText().toString());

        ring.findViewById(R.id.btnAccept).performClick();
        CallOutgoingActivity outgoing = started(ring, CallOutgoingActivity.class);
        // Exactly one AnswerTalking, sent by the accept tap before the outgoing screen carries on.
        assertEquals(1, app.count("AnswerTalking"));
        // the PgLive engine logs in, and the call screen follows
        return started(outgoing, NewCallingActivity.class);
    }

    private void menu(NewCallingActivity calling, int title) throws Exception {
        // Only items that are laid out are children of the RecyclerView, so the grid is sized
        // below before it is searched.
        RecyclerView rv = calling.findViewById(R.id.rvOpMenu);
        // tall enough for both rows of the grid
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        // Matches an item by its visible text, `calling.getString(title)`, in whatever position
        // the grid puts it.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View item = rv.getChildAt(i);
            if (LoggedInApp.withText(item, calling.getString(title)) != null) {
                // A disabled item fails here with its title, rather than being clicked without
                // effect.
                assertTrue("menu item off: " + calling.getString(title), item.isClickable());
                item.performClick();
                return;
            }
        }
        // Reached when no child carries the title, for example when the item is not in this call's
        // grid.
        throw new AssertionError("no menu item " + calling.getString(title));
    }

    /**
     * Waits up to 10000 ms for the latest toast to match exactly; an earlier toast with the same
     * text also satisfies it.
     */
    private static void toast(String text) throws Exception {
        LoggedInApp.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void answerHandleTheLaneAndFinish() throws Exception {
        NewCallingActivity calling = answer();
        // Each gate command is confirmed only by its toast, so the close is sent after the open
        // has succeeded.
        calling.findViewById(R.id.btnOpenGate).performClick();
        toast("开闸成功");
        calling.findViewById(R.id.btnCloseGate).performClick();
        toast("关闸成功");

        ((TextView) calling.findViewById(R.id.etRemark)).setText("已开闸放行");
        // Completing the call finishes the screen and sends FinishProcessing and AnswerStop once
        // each; both are polled because they are sent after the tap.
        calling.findViewById(R.id.btnProcessComplete).performClick();
        LoggedInApp.idleUntil(calling::isFinishing, 10000);
        LoggedInApp.idleUntil(() -> app.count("FinishProcessing") == 1 && app.count("AnswerStop") == 1, 10000);
    }

    @Test
    public void plateCorrectionPriceChangeAndPaymentQr() throws Exception {
        NewCallingActivity calling = answer();
        TextView carNo = calling.findViewById(R.id.tvCarNo), price = calling.findViewById(R.id.tvPrice);

        // The corrected plate is typed with a lower-case letter, 粤a12346, and the call screen is
        // expected to show it upper-cased as 粤A12346.
        menu(calling, R.string.str_out_correction);
        Dialog d = LoggedInApp.shownDialog();
        ((TextView) d.findViewById(R.id.etCarNoNew)).setText("粤a12346");
        d.findViewById(R.id.btn_ok).performClick();
        toast("车牌纠正成功");
        LoggedInApp.idleUntil(() -> "粤A12346".equals(carNo.getText().toString()), 10000);

        menu(calling, R.string.str_modify_price);
        d = LoggedInApp.shownDialog();
        ((TextView) d.findViewById(R.id.etPriceNew)).setText("3.5");
        d.findViewById(R.id.btn_ok).performClick();
        toast("修改价格成功");
        // The new price is shown as "¥ " plus the text typed, so 3.5 appears as ¥ 3.5.
        LoggedInApp.idleUntil(() -> "¥ 3.5".equals(price.getText().toString()), 10000);

        menu(calling, R.string.str_send_qrcode);
        toast("付款二维码已显示");
    }

    @Test
    public void declineSendsAnswerStopAndStopIntercomClosesTheRing() throws Exception {
        call("startIntercom");
        CallPushAcceptActivity ring = started(app.home, CallPushAcceptActivity.class);
        // Declining sends AnswerStop only; the counts below prove that no AnswerTalking was sent.
        ring.findViewById(R.id.btnDecline).performClick();
        LoggedInApp.idleUntil(ring::isFinishing, 10000);
        assertEquals(1, app.count("AnswerStop"));
        assertEquals(0, app.count("AnswerTalking"));

        call("startIntercom");
        CallPushAcceptActivity again = started(app.home, CallPushAcceptActivity.class);
        // The helper hangs up while the phone still rings, so the ring screen closes by itself.
        call("stopIntercom");
        LoggedInApp.idleUntil(again::isFinishing, 10000);

        // off duty: the push is acknowledged, nothing rings
        PreferencesConfig.setWorkStatus(1);
        // Counts the websocket messages first, so that one more message shows the off-duty push
        // was answered before any screens are checked.
        int replies = app.server.wsReceived().size();
        call("startIntercom");
        LoggedInApp.idleUntil(() -> app.server.wsReceived().size() > replies, 10000);
        // Drains every intent the home screen started, so a ring screen anywhere among them fails
        // the test.
        for (Intent i; (i = shadowOf(app.home).getNextStartedActivity()) != null; )
            assertNotEquals(CallPushAcceptActivity.class.getName(), i.getComponent().getClassName());
    }

    @Test
    public void aCallDeclinedBeforeTheAutoAnswerIsNotAnswered() throws Exception {
        // Auto-answer is on, so without the decline the ring would accept the call by itself once
        // its delay has run.
        PhonePreferencesHelper.setAutoRecvPhone(true);
        RxJavaPlugins.setComputationSchedulerHandler(x -> clock);  // the auto-answer's 3 s run on this clock
        call("startIntercom");
        CallPushAcceptActivity ring = started(app.home, CallPushAcceptActivity.class);
        ring.findViewById(R.id.btnDecline).performClick();
        LoggedInApp.idleUntil(ring::isFinishing, 10000);
        assertEquals(1, app.count("AnswerStop"));

        clock.advanceTimeBy(5, TimeUnit.SECONDS);  // past the auto-answer's delay
        shadowOf(Looper.getMainLooper()).idle();
        LoggedInApp.quiet(10000);
        // The auto-answer timer, if it fired, must not answer a call that was already declined.
        assertEquals(0, app.count("AnswerTalking"));
    }

    @Test
    public void inT30ModeTheAnswerGoesToT30AnswerTalking() throws Exception {
        // Talking mode 1 makes accepting report T30AnswerTalking instead of AnswerTalking.
        PreferencesConfig.setTalkingMode(1);
        call("startIntercom");
        CallPushAcceptActivity ring = started(app.home, CallPushAcceptActivity.class);
        // The audio switch accepts without video. The extra is read with a default of true, so it
        // must be present and false.
        ring.findViewById(R.id.btnSwitchAudio).performClick();
        Intent next = started(ring, CallOutgoingActivity.class).getIntent();
        assertEquals(false, next.getBooleanExtra("key.CALL_VIDEO_ENABLED", true));
        assertEquals(1, app.count("T30AnswerTalking"));
        assertEquals(0, app.count("AnswerTalking"));
    }

    @Test
    public void voicePlaybackAndLanePhotos() throws Exception {
        NewCallingActivity calling = answer();
        menu(calling, R.string.str_voice_speak);
        LoggedInApp.toastShown("语音播报成功", 10000);
        // The voice command names the lane and the plate of its order.
        assertTrue(app.server.store().laneCommands().contains("voice PK001-OUT1 粤A12345"));

        // the order has no entry photo, and an exit lane takes none for it
        calling.findViewById(R.id.btnInImg).performClick();
        LoggedInApp.toastShown("图片获取失败", 10000);

        // the exit photo: the lane camera takes a snapshot, fetched once it is saved
        calling.findViewById(R.id.btnOutImg).performClick();
        // Waits longer than elsewhere, since the snapshot is first taken on the lane and only
        // fetched once it is saved.
        LoggedInApp.idleUntil(() -> calling.findViewById(R.id.ivInOutImg).getVisibility() == View.VISIBLE, 20000);
        assertTrue(app.server.store().laneCommands().contains("snap PK001-OUT1"));
    }

    @Test
    public void laneVideoAndFullScreen() throws Exception {
        NewCallingActivity calling = answer();
        // answer() added the call screen last, so it is at index 0.
        ActivityController<?> screen = screens.get(0);
        FrameLayout video = calling.findViewById(R.id.remoteVideoView), full = calling.findViewById(R.id.remoteVideoViewFull);
        // The live video view is added to remoteVideoView asynchronously, so the test waits for
        // the first child to appear.
        View live = LoggedInApp.idleUntil(() -> video.getChildAt(0), 10000);

        LoggedInApp.click(calling.findViewById(R.id.flSwitchVideo));  // the lane's camera in the PgLive player
        Intent player = LoggedInApp.started(calling, PgLivePlayerActivity.class, 10000);
        // Opening the player first sends the lane a video-open command of type 1.
        assertTrue(app.server.store().laneCommands().contains("video open PK001-OUT1 type 1"));
        assertEquals("PK001-OUT1", player.getStringExtra("vlno"));

        LoggedInApp.click(calling.findViewById(R.id.ivFullScreen));
        // The app only requests landscape. The test itself switches the qualifiers and feeds the
        // new configuration to the screen, as a rotation would.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, calling.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertEquals(View.VISIBLE, calling.findViewById(R.id.rlFullScreen).getVisibility());
        // The same view object moves into the full-screen container; it is not recreated.
        assertEquals(live, full.getChildAt(0));

    }

    /** The popup's text rows, one string. */
    private String popup() {
        // The popup is taken from the application, which keeps the latest one shown by any screen.
        PopupWindow pop = shadowOf(app.home.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        // Joins the popup's texts with newlines, so a multi-row popup can be compared as one
        // string.
        return String.join("\n", LoggedInApp.texts(pop.getContentView()));
    }

    @Test
    public void carDetailParkInfoAndRemoteAssist() throws Exception {
        NewCallingActivity calling = answer();
        LoggedInApp.quiet(10000);
        menu(calling, R.string.str_car_detail);
        // The car details are fetched from the server once per tap, and the popup shows them when
        // the answer arrives.
        LoggedInApp.idleUntil(() -> app.count("GetCarInfo") == 1, 10000);
        LoggedInApp.quiet(10000);
        // popup() is called twice, once for the failure message and once for the check.
        assertTrue(popup(), popup().contains("车牌号码：粤A12345"));

        menu(calling, R.string.str_park_info);
        assertTrue(popup(), popup().contains("总车位："));

        // recording: the popup starts it, the retitled item stops it, park info keeps its item
        shadowOf(calling.getApplication()).grantPermissions(calling.PERMISSION);
        menu(calling, R.string.str_recording);
        // The recording popup must hold exactly the two choices, audio and video.
        assertEquals("录音\n录像", popup());
        // Starts audio recording. The test then opens park info, whose item keeps its title,
        // before tapping the retitled recording item that stops it.
        shadowOf(app.home.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvRecordAudio).performClick();
        menu(calling, R.string.str_park_info);
        menu(calling, R.string.str_audio_recording);
        // The success toast carries more text after its prefix, so only the start is matched.
        LoggedInApp.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("录制成功"), 10000);

        menu(calling, R.string.str_remote_assit);
        // Confirms the remote assist prompt; the connection is then reported by toast and recorded
        // by PluginCalls.
        LoggedInApp.shownDialog().findViewById(R.id.btnOk).performClick();
        LoggedInApp.toastShown("状态：已连接", 10000);
        assertTrue(PluginCalls.take().startsWith("ConnectPlugin(127.0.0.1,SD"));
        Intent desktop = LoggedInApp.started(calling, RemoteDesktopActivity.class, 10000);
        assertEquals(RemoteDesktopActivity.class.getName(), desktop.getComponent().getClassName());
    }

    @Test
    public void manualEntryAtAnEntryLane() throws Exception {
        ParkStore store = app.server.store();
        // Adds an open event for an entry lane and returns its key, which the intercom action and
        // the event log below use.
        String event = store.addEvent("PK001", "PK001-IN1", "LH002", "东门入口对讲");
        app.intercom("startIntercom", "LH002", "东门入口对讲", event, "PK001-IN1");
        NewCallingActivity calling = answered("东门入口对讲");
        // The header joins the terminal's name and the lane's gate name with a hyphen.
        assertEquals("东门入口对讲-东门入口", ((TextView) calling.findViewById(R.id.headerView)).getText().toString());
        assertEquals(View.GONE, calling.findViewById(R.id.clCarInfo).getVisibility());  // no order at an entry lane
        LoggedInApp.quiet(10000);

        menu(calling, R.string.str_car_in);
        Dialog d = LoggedInApp.shownDialog();
        ((TextView) d.findViewById(R.id.etCarNo)).setText("粤a54321");
        ((TextView) d.findViewById(R.id.etRemark)).setText("未识别车牌，人工放行");
        d.findViewById(R.id.btn_ok).performClick();
        LoggedInApp.toastShown("手动入场成功", 10000);
        // The manual entry creates an in-park order whose entry gate is the lane's gate.
        assertEquals("东门入口", store.inParkOrder("PK001", "粤A54321").get("ParkOrder_EnterGateName").getAsString());
        assertTrue(store.laneCommands().contains("open PK001-IN1 enter 粤A54321"));
        // The event log text is the failure message, so a mismatch shows what was logged.
        assertTrue(store.eventLog(event).toString(), store.eventLog(event).contains("手动入场 未识别车牌，人工放行"));
    }

    @Test
    public void minimiseToTheFloatingWindowAndBack() throws Exception {
        NewCallingActivity calling = answer();
        ActivityController<?> screen = screens.get(0);
        FrameLayout video = calling.findViewById(R.id.remoteVideoView);
        View live = LoggedInApp.idleUntil(() -> video.getChildAt(0), 10000);
        TextView callTime = calling.findViewById(R.id.tvCallTime);
        // The call timer runs on the main looper, so idling it for 5 s moves the shown time to
        // 00:05.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));  // the call has run 5 s
        LoggedInApp.idleUntil(() -> callTime.getText().toString().endsWith("00:05"), 5000);

        // bound, the system creates the service and hands its binder to the call screen
        floatWindow = Robolectric.buildService(FloatVideoWindowService.class);
        // Robolectric hands this service's binder to the call screen's bindService for that
        // component, so minimising gets a live service object.
        shadowOf(calling.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(calling, FloatVideoWindowService.class), floatWindow.get().new MyBinder());
        RxJavaPlugins.setComputationSchedulerHandler(x -> clock);  // the window's counter runs on this clock
        calling.findViewById(R.id.ivMinimal).performClick();
        // Skips other service intents until the one for the float window, whose intent is then
        // used to create and bind it.
        Intent bound = shadowOf(calling.getApplication()).getNextStartedService();
        while (!bound.getComponent().getClassName().equals(FloatVideoWindowService.class.getName()))
            bound = shadowOf(calling.getApplication()).getNextStartedService();
        floatWindow.withIntent(bound).create().bind();
        shadowOf(Looper.getMainLooper()).idle();
        View window = live.getRootView();  // the video now plays in the floating window
        assertTrue(window.isAttachedToWindow());
        // Identity check: the floating window's container must be the very parent of the live
        // video view.
        assertTrue(window.findViewById(R.id.container) == live.getParent());
        // The main looper gains 2 s on top of the 5 s, and the clock's 1 s step gives the window's
        // counter a tick to redraw. 00:07 is the 5 + 2 s the call has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:07", ((TextView) window.findViewById(R.id.tvTime)).getText().toString());

        window.findViewById(R.id.llParent).performClick();  // back to the call
        Intent back = LoggedInApp.started(calling, NewCallingActivity.class, 10000);
        // The call screen already exists, so the returning intent is delivered to it as a new
        // intent rather than building another screen.
        screen.newIntent(back);
        // Back on the call screen, the live view sits in remoteVideoView again.
        assertTrue(video == live.getParent());
        floatWindow.unbind().destroy();  // its last client gone, the system ends the service
        // Cleared so tearDown does not destroy the service a second time.
        floatWindow = null;
        // Once the service is destroyed, its floating window is removed.
        assertFalse(window.isAttachedToWindow());
    }
}
