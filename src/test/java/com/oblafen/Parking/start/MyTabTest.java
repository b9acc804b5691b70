/*
 * Logs in before each test, switches to the My tab and waits for the account card; the shared app
 * field is stopped after each test. One test sets work status and talk mode through the tab's
 * dialogs and checks the saved PreferencesConfig values and the labels shown. The other waits for
 * the new-version mark and opens the upgrade prompt. It then puts an APK file on the server,
 * accepts the prompt and expects an install intent through the app's FileProvider, and finally
 * logs out back to LoginActivity.
 */
package com.oblafen.Parking.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblafen.Parking.LoggedInApp;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.LoginActivity;
import com.oblafen.wificamera.http.PreferencesConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The My tab: account card, on and off duty, talk mode, the version check and its update prompt, log-out. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private LoggedInApp app;

    @Before
    public void logInAndOpenMy() throws Exception {
        app = LoggedInApp.logIn();
        LoggedInApp.click(app.home.findViewById(R.id.rbtnMy));
        // The tab's content is in place only after the main looper runs, so this waits up to 5000
        // ms for tvUserName to exist.
        LoggedInApp.idleUntil(() -> app.home.findViewById(R.id.tvUserName), 5000);
    }

    @After
    public void stop() {
        app.stop();
    }

    private TextView text(int id) {
        return app.home.findViewById(id);
    }

    /**
     * Every tap goes to the dialog shown when this is called, even if an earlier tap opens another
     * dialog.
     */
    private void inDialog(String... taps) {
        Dialog d = LoggedInApp.shownDialog();
        for (String t : taps) LoggedInApp.withText(d.getWindow().getDecorView(), t).performClick();
    }

    @Test
    public void accountCardDutyAndTalkMode() throws Exception {
        assertEquals("账号：op01", text(R.id.tvUserName).getText().toString());
        assertEquals("移动岗管理员", text(R.id.tvPermission).getText().toString());
        // The freshly logged-in operator starts on duty.
        assertEquals(app.home.getString(R.string.str_is_working), text(R.id.tvStatus).getText().toString());

        LoggedInApp.click(app.home.findViewById(R.id.llWorkStatus));
        Dialog status = LoggedInApp.shownDialog();
        status.findViewById(R.id.rbtnOffDuty).performClick();
        status.findViewById(R.id.btnSet).performClick();
        // Off duty is saved as work status 1 only after the change completes, hence the wait here.
        LoggedInApp.idleUntil(() -> PreferencesConfig.getWorkStatus() == 1, 5000);
        assertEquals(app.home.getString(R.string.str_off_duty), text(R.id.tvStatus).getText().toString());

        LoggedInApp.click(app.home.findViewById(R.id.rlTalkingMode));
        Dialog mode = LoggedInApp.shownDialog();
        mode.findViewById(R.id.rbtnT30).performClick();
        mode.findViewById(R.id.btnSet).performClick();
        // Talk mode needs no wait: T30 is saved as mode 1 as soon as Set is tapped.
        assertEquals(1, PreferencesConfig.getTalkingMode());
        assertEquals(app.home.getString(R.string.str_t30_mode), text(R.id.tvTalkingMode).getText().toString());
    }

    @Test
    public void versionPromptThenLogOut() throws Exception {
        // The warning mark appears once the version check has answered, within 10000 ms.
        LoggedInApp.idleUntil(() -> app.home.findViewById(R.id.ivNewVersionWarn).getVisibility() == View.VISIBLE, 10000);
        LoggedInApp.click(app.home.findViewById(R.id.rlVersionUpdate));
        // All shown dialogs are searched, since a different dialog may be the latest one shown.
        Dialog upgrade = LoggedInApp.idleUntil(() -> {
            for (Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())  // the upgrade prompt, whatever showed last
                if (d.isShowing() && d.findViewById(R.id.tvUpgradeInfo) != null) return d;
            return null;
        }, 5000);
        String shown = LoggedInApp.texts(upgrade.getWindow().getDecorView()).toString();
        // The whole text shown is the failure message, so a mismatch prints what the prompt said.
        assertTrue(shown, shown.contains("V2.0.20221010.175"));
        // update: the package is downloaded and handed to the installer through the app's FileProvider
        app.server.store().files.put("/download/parking-175.apk", new byte[] {'P', 'K', 3, 4});
        upgrade.findViewById(R.id.btnUpgradeOk).performClick();
        Intent install = LoggedInApp.idleUntil(() -> {
            // Drains every started intent and returns the first ACTION_VIEW, skipping any others.
            for (Intent i; (i = shadowOf(app.home).getNextStartedActivity()) != null; )
                if (Intent.ACTION_VIEW.equals(i.getAction())) return i;
            return null;
        }, 10000);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.oblafen.Parking.fileprovider", install.getData().getAuthority());

        LoggedInApp.click(app.home.findViewById(R.id.btn_logout));
        inDialog("确 定");
        // Waits up to 10000 ms for an intent to LoginActivity and returns it.
        Intent back = LoggedInApp.started(app.home, LoginActivity.class, 10000);
        assertEquals("logout", back.getStringExtra("intentType"));
        assertTrue(app.home.isFinishing());
        // The log-out reached the server as a Logout call.
        assertTrue(app.server.calls().contains("Logout"));
    }
}
