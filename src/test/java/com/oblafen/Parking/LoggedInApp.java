package com.oblafen.Parking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.Parking.utils.RestartUtils;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import standin.parking.ParkingServer;

/**
 * Shared start for job tests: the stand-in parking server, the app pointed at it, LoginActivity behind its
 * signature check, and a log-in as the seed's operator through the log-in screen's own views.
 * <p>
 * The signature check stays in force: {@code LoginActivity.onCreate} runs as the system starts it, an unsigned build
 * stops at its tip (the "签名校验失败" dialog), and {@link #behindCheck} then runs what onCreate does after
 * {@code singCheck()} (RestartUtils status, {@code NetCacheConfig.initUrl()}, the privacy dialog or
 * {@code initCreate()}), the last one through reflection. The app reaches the server only through its own
 * server-address setting, {@code PreferencesConfig.setBaseURL(server.baseUrl())}.
 * <pre>
 * LoggedInApp app = LoggedInApp.logIn();          // server up, op01/op01pass logged in, HomeActivity set up
 * try {
 *     app.home ...                                 // go on from the home screen
 *     LoggedInApp.idleUntil(() -&gt; ..., 5000);      // wait for answers that come back from OkHttp threads
 * } finally {
 *     app.stop();                                  // closes the websocket, stops the server
 * }
 * </pre>
 * For the log-in screen alone: {@code ParkingServer s = LoggedInApp.startServer();} then
 * {@code LoginActivity a = LoggedInApp.openLogin(null);} ({@code openLogin} takes the launch intent or null).
 * Going on: {@link #click} for ButterKnife-bound views, {@link #started} for the next screen an activity starts,
 * {@link #shownDialog}, {@link #withText} and {@link #texts} to find and read views, {@link #layOut} for popup windows
 * and lists whose rows Robolectric has not laid out.
 */
public final class LoggedInApp {
    public static final String ACCOUNT = "op01";
    public static final String PASSWORD = "op01pass";

    public final ParkingServer server;
    public final LoginActivity login;
    public final HomeActivity home;

    private LoggedInApp(ParkingServer server, LoginActivity login, HomeActivity home) {
        this.server = server;
        this.login = login;
        this.home = home;
    }

    /** Starts the stand-in server on its seed and sets it as the app's server address. */
    public static ParkingServer startServer() throws Exception {
        // statics outlive a test in Robolectric's sandbox: a new start has no socket from an earlier test's log-in
        com.oblafen.Parking.net.websocket.WebSocketManager.getInstance().close();
        // nor ButterKnife's tap guard, shut by a tap in an earlier test whose looper was dropped before it reopened
        org.robolectric.util.ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        // nor the event bus with the screens of earlier tests on it (their replies cancel this test's requests to the same URL)
        org.robolectric.util.ReflectionHelpers.setStaticField(com.hwangjr.rxbus.RxBus.class, "sBus", null);
        ParkingServer server = ParkingServer.start();
        PreferencesConfig.setBaseURL(server.baseUrl());
        return server;
    }

    /** Starts LoginActivity as the launcher (its signature check stops an unsigned build), then goes on behind it. */
    public static LoginActivity openLogin(Intent intent) throws Exception {
        LoginActivity login = (intent == null ? Robolectric.buildActivity(LoginActivity.class)
                : Robolectric.buildActivity(LoginActivity.class, intent)).setup().get();
        behindCheck(login);
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    /** What LoginActivity.onCreate does after {@code singCheck()} returns. */
    public static void behindCheck(LoginActivity login) throws Exception {
        RestartUtils.getInstance().setAppStatus(2);
        NetCacheConfig.initUrl();
        if (!PreferencesConfig.isPrivatePolicyAgreed()) {
            Method dialog = LoginActivity.class.getDeclaredMethod("showPrivatePolicyDialog", boolean.class);
            dialog.setAccessible(true);
            dialog.invoke(login, false);
            return;
        }
        Method initCreate = LoginActivity.class.getDeclaredMethod("initCreate");
        initCreate.setAccessible(true);
        initCreate.invoke(login);
    }

    /** Server up, privacy agreed, log-in as op01 through the screen, the post-log-in privacy prompt agreed. */
    public static LoggedInApp logIn() throws Exception {
        ParkingServer server = startServer();
        PreferencesConfig.setPrivatePolicyAgreed(true);
        LoginActivity login = openLogin(null);
        // the privacy prompt after log-in counts 10 s down before "agree" opens: run its clock on a test scheduler
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // and subscribe to it at once, not on a new thread that may come after the clock moved on
        Function<? super Scheduler, ? extends Scheduler> newThread = RxJavaPlugins.getNewThreadSchedulerHandler();
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        try {
            Dialog prompt = typeAndLogIn(login, ACCOUNT, PASSWORD, () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.btnAgree) != null ? d : null;
            });
            clock.advanceTimeBy(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf((View) prompt.findViewById(R.id.btnAgree)).checkedPerformClick();
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
            RxJavaPlugins.setNewThreadSchedulerHandler(newThread);
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return new LoggedInApp(server, login, home);
    }

    /** Types account and password into the log-in screen, taps the button, waits for {@code until} to give a value. */
    public static <T> T typeAndLogIn(LoginActivity login, String account, String password, Callable<T> until)
            throws Exception {
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        View button = login.findViewById(R.id.btn_login);
        shadowOf(button).checkedPerformClick();
        return idleUntil(until, 10000);
    }

    /** Idles the main looper until {@code until} gives a non-null, non-false value; fails after {@code ms}. */
    public static <T> T idleUntil(Callable<T> until, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = until.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Waits until {@code from} starts {@code cls} (other starts in between are skipped) and gives its intent. */
    public static Intent started(Activity from, Class<? extends Activity> cls, long ms) throws Exception {
        return idleUntil(() -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) return i;
            }
            return null;
        }, ms);
    }

    /** The activity started last by {@code from}, built and set up (null if none). */
    public static <A extends Activity> A next(Activity from, Class<A> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The shown view under {@code root} whose text is {@code text} (null if none). */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Taps {@code v} and idles the main looper. Use it for views bound with ButterKnife {@code @OnClick}: its listener
     * drops every tap until a runnable it posts has run, in this test and the ones after it.
     */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts (and hints of empty fields) of the shown views, in tree order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            CharSequence t = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Lays {@code v} out on a 1080x1920 screen (popup windows are not laid out under Robolectric). */
    public static View layOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    private static int toastsSeen;
    /** The application whose toasts {@link #toastsSeen} counts: each test has its own. */
    private static Object toastsApp;

    /**
     * Waits until a toast reading {@code text} is shown after the one the last call found; a later toast (a list
     * reload's "loaded to the end") may already have replaced it.
     */
    public static void toastShown(String text, long ms) throws Exception {
        List<android.widget.Toast> shown = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts();
        if (toastsSeen > shown.size() || toastsApp != org.robolectric.RuntimeEnvironment.getApplication()) toastsSeen = 0;  // a new test's list
        toastsApp = org.robolectric.RuntimeEnvironment.getApplication();
        idleUntil(() -> {
            for (int i = toastsSeen; i < shown.size(); i++) {
                Object shadow = org.robolectric.shadow.api.Shadow.extract(shown.get(i));
                Object shownText = org.robolectric.util.ReflectionHelpers.getField(shadow, "text");
                if (text.equals(String.valueOf(shownText))) {
                    toastsSeen = i + 1;
                    return true;
                }
            }
            return false;
        }, ms);
    }

    /**
     * Waits until no request is in flight and the answers are handed on: a screen's answer cancels the requests to the
     * same address (OkGoHelper.cancelPost), so a screen opened while another's request is out may lose its own.
     */
    public static void quiet(long ms) throws Exception {
        okhttp3.Dispatcher calls = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        idleUntil(() -> calls.runningCallsCount() == 0, ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dialog shown last, if it is still showing. */
    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The server pushes a lane helper's call frame ({@code startIntercom} or {@code stopIntercom}) to the account. */
    public Map<String, String> intercom(String action, String terminalNo, String terminalName, String eventNo, String vlno) {
        Map<String, String> f = new HashMap<>();
        f.put("terminalNo", terminalNo);
        f.put("terminalName", terminalName);
        f.put("parkingName", "东城示范停车场");
        f.put("parkingKey", "PK001");
        f.put("eventNo", eventNo);
        f.put("roomNo", eventNo);
        f.put("type", "1");
        f.put("talkType", "2");
        f.put("vlno", vlno);
        server.pushToAccount(ACCOUNT, action, f);
        return f;
    }

    /** How many requests to {@code endpoint} the server has had. */
    public int count(String endpoint) {
        int n = 0;
        for (String c : server.calls()) if (c.equals(endpoint)) n++;
        return n;
    }

    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        com.oblafen.Parking.net.websocket.WebSocketManager.getInstance().close();
        server.stop();
    }
}
