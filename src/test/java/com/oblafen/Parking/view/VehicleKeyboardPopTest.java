/*
 * Builds the pop-up before each test on a plain EditText in a fresh Activity, bound to that input
 * and shown at it. Keys are pressed by clicking views in the pop-up's content view. The tests
 * check the text typed, which key rows are visible and whether the pop-up is still showing.
 */
package com.oblafen.Parking.view;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblafen.Parking.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Plate keyboard pop-up: keys type into the bound input, the key set follows the plate length
 * (provinces when empty, letters and digits after the first character) and eight characters close it.
 */
@RunWith(RobolectricTestRunner.class)
public class VehicleKeyboardPopTest {
    private EditText mInput;
    private VehicleKeyboardPop mPop;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mInput = new EditText(activity);
        activity.setContentView(mInput);
        // Binding comes before show, so the keys type into mInput from the first press.
        mPop = new VehicleKeyboardPop.Builder(activity).bindEditText(mInput).show(mInput);
    }

    private void press(int keyId) {
        mPop.getContentView().findViewById(keyId).performClick();
    }

    private boolean provincesShown() {
        return mPop.getContentView().findViewById(R.id.llTopChinese).getVisibility() == View.VISIBLE;
    }

    @Test
    public void keySetFollowsPlateLength() {
        press(R.id.tvBeiJing);
        // The province key types its own label, so the check compares with the key's text rather
        // than a fixed string.
        assertEquals(((TextView) mPop.getContentView().findViewById(R.id.tvBeiJing)).getText().toString(),
                mInput.getText().toString());
        assertFalse(provincesShown());
        // After one character the letter row is shown in place of the provinces.
        assertEquals(View.VISIBLE, mPop.getContentView().findViewById(R.id.llTopABC).getVisibility());

        // Deleting the only character empties the input and brings the provinces back.
        press(R.id.ivDelete);
        assertEquals("", mInput.getText().toString());
        assertTrue(provincesShown());
    }

    @Test
    public void eighthCharacterClosesTheKeyboard() {
        press(R.id.tvYue);
        // Six keys after the province make seven characters in all.
        int[] keys = {R.id.tvB, R.id.tvD, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
        for (int key : keys) {
            press(key);
        }
        assertEquals(7, mInput.length());
        // Seven characters keep the keyboard open.
        assertTrue(mPop.isShowing());
        press(R.id.tv5);
        assertEquals(8, mInput.length());
        // The eighth character closes it.
        assertFalse(mPop.isShowing());
    }
}
