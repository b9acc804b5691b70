package com.oblafen.Parking;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.oblafen.Parking.activity.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.parking.ParkingServer;

/**
 * The start ({@code mvn -B -q test -Dtest=StartAppTest}, also part of the normal test run): the launcher found through
 * the manifest, run with MyApp and the stand-in server up; prints what the screen shows. The signature check stops an unsigned build at its tip; then the
 * code behind the check runs: the privacy dialog, and on agreeing the log-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    private ParkingServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void start() throws Exception {
        server = LoggedInApp.startServer();
        System.out.println("Stand-in parking server: " + server.baseUrl() + " (the app's server-address setting)");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        String launcher = found.get(0).activityInfo.name;
        System.out.println("Launcher: " + launcher + ", application: " + RuntimeEnvironment.getApplication().getClass().getName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher);
        LoginActivity login = (LoginActivity) Robolectric.buildActivity(cls, launch).setup().get();

        Dialog tip = ShadowDialog.getLatestDialog();
        print("Signature check (unsigned build stops here)", tip.getWindow().getDecorView());
        assertTrue(LoggedInApp.texts(tip.getWindow().getDecorView()).contains("应用签名校验失败，请从正规渠道下载安装本应用！"));

        LoggedInApp.behindCheck(login);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        print("Behind the check: privacy dialog", privacy.getWindow().getDecorView());
        shadowOf((View) privacy.findViewById(R.id.btnAgree)).checkedPerformClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(login.findViewById(R.id.et_username));
        print("Log-in screen", login.getWindow().getDecorView());
    }

    private static void print(String title, View root) {
        System.out.println("== " + title + " ==");
        for (String t : LoggedInApp.texts(root)) System.out.println("  " + t);
    }
}
