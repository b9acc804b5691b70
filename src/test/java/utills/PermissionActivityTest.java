/*
 * Drives PermissionActivity under Robolectric. A plain caller activity starts it through
 * startActivityForResult, the Intent that call fired is taken from the caller's shadow, and that
 * Intent builds the activity under test. One test refuses through the dialog's cancel button, and
 * the other grants storage beforehand. Each checks that the activity finishes and which result
 * code it sets.
 */
package utills;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.oblafen.Parking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Callers treat result code 0 as "permission granted" (recording, storage, location): a refusal
 * must come back with another code.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    /**
     * The caller must already be set up; setup() then takes the new activity through create, start
     * and resume before any assertion runs.
     */
    private ActivityController<PermissionActivity> start(Activity caller) {
        PermissionActivity.startActivityForResult(caller, 7, "storage", "需要存储权限", "去开启", "暂不开启",
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    @Test
    public void refusingReturnsNonZero() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionActivity activity = start(caller).get();
        ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel)).performClick();
        assertTrue(activity.isFinishing());
        // Any non-zero code passes; the test rules out only 0.
        assertNotEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void alreadyGrantedReturnsZero() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The grant is made on the shared application, so the activity started next sees the
        // permission as already held.
        shadowOf(caller.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionActivity activity = start(caller).get();
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }
}
