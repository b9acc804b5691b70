package com.oblafen.Parking.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.oblafen.Parking.newui.activity.HomeActivity;
import com.oblafen.wificamera.http.PreferencesConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.parking.ParkingServer;

/** Shared steps of the in/out/fee job tests: log in behind the signature check, wait, follow intents. */
final class JobsRun {
    private JobsRun() {
    }

    /** Runs the log-in after LoginActivity's check (auto-login with the stored op01 account) and returns HomeActivity. */
    static HomeActivity home(ParkingServer server) throws Exception {
        PreferencesConfig.setBaseURL(server.baseUrl());
        PreferencesConfig.setPrivatePolicyAgreed(true);
        PreferencesConfig.setLocalUserName("op01");
        PreferencesConfig.setLocalUserPwd("op01pass");
        PreferencesConfig.setLoginStatus(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        java.lang.reflect.Method m = LoginActivity.class.getDeclaredMethod("initCreate");
        m.setAccessible(true);
        com.oblafen.wificamera.http.NetCacheConfig.initUrl();
        m.invoke(login);
        Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    /** Idles the main looper until the value is non-null and true (or 10 s pass, then fails). */
    static <T> T waitFor(Callable<T> what) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = what.call();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; latest toast: " + ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
        }
    }

    /** Waits until the latest toast reads {@code text}. */
    static void waitToast(String text) throws Exception {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            throw new AssertionError("toast \"" + text + "\" expected, latest: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The intent for a screen of this type that the given one started (other starts are passed over). */
    static Intent started(Activity from, Class<? extends Activity> type) throws Exception {
        return waitFor(() -> {
            for (Intent x; (x = shadowOf(from).getNextStartedActivity()) != null; )
                if (type.getName().equals(x.getComponent().getClassName())) return x;
            return null;
        });
    }

    /** Builds (create/start/resume) the screen of this type that the given one started. */
    static <A extends Activity> A next(Activity from, Class<A> type) throws Exception {
        return Robolectric.buildActivity(type, started(from, type)).setup().get();
    }

    /** Taps the home menu entry titled {@code title} (HomeFragment's grid) and returns the screen it opens. */
    static <A extends Activity> A menu(HomeActivity home, String title, Class<A> type) throws Exception {
        android.support.v7.widget.RecyclerView rv = home.findViewById(com.oblafen.Parking.R.id.rvMain);
        com.oblafen.Parking.bean.HomeBean[] hit = new com.oblafen.Parking.bean.HomeBean[1];
        waitFor(() -> com.oblafen.Parking.net.ParkConfigModel.getChannelNameListIn() != null
                && com.oblafen.Parking.net.ParkConfigModel.getCarType() != null && rv.getAdapter().getItemCount() > 0);
        java.util.List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (title.equals(((com.oblafen.Parking.bean.HomeBean) data.get(i)).getTitle())) {
                rv.scrollToPosition(i);
                rv.requestLayout();
                rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                        android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 1920);
                rv.findViewHolderForAdapterPosition(i).itemView.performClick();
                return next(home, type);
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    /** Runs the plate camera the screen opened (the Kernal stand-in hands back its offered shot) and delivers its result. */
    static void camera(Activity screen) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult req =
                waitFor(() -> shadowOf(screen).getNextStartedActivityForResult());
        com.kernal.plateid.MemoryCameraActivity cam =
                Robolectric.buildActivity(com.kernal.plateid.MemoryCameraActivity.class, req.intent).setup().get();
        shadowOf(screen).getNextStartedActivity();  // the same start, in the plain list
        shadowOf(screen).receiveResult(req.intent, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A plate picture as the camera leaves it on disk. */
    static String picture() throws Exception {
        java.io.File f = java.io.File.createTempFile("plate", ".jpg");
        f.deleteOnExit();
        java.nio.file.Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        return f.getPath();
    }

    /** Lets 2 s pass (the screens' buttons take one tap per 2 s), with timing printed for slow steps. */
    static void later() throws Exception {
        Thread.sleep(2001);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2001));
    }
}
