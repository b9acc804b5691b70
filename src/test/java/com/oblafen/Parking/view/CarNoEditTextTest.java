package com.oblafen.Parking.view;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.test.platform.app.InstrumentationRegistry;

import com.oblafen.Parking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plate field with its own keyboard: the key panel shows only while the field has focus, and a key
 * types its character at the cursor.
 */
@RunWith(RobolectricTestRunner.class)
public class CarNoEditTextTest {

    @Test
    public void panelFollowsFocusAndKeysTypeAtTheCursor() {
        // The user taps the screen, so the window is in touch mode (folding then leaves the field).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarNoEditText view = new CarNoEditText(activity);
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = view.findViewById(R.id.etCarNo);
        View panel = view.findViewById(R.id.llKeyboard);

        input.requestFocus();
        assertEquals(View.VISIBLE, panel.getVisibility());

        input.setText("粤B12");
        input.setSelection(2);
        view.findViewById(R.id.tvA).performClick();
        assertEquals("粤BA12", input.getText().toString());

        view.findViewById(R.id.ivFold).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
