/*
 * Returns the text unchanged as a plain Spannable, with no styling spans added.
 */
package com.oblafen.Parking.view.spinner;

import android.text.Spannable;
import android.text.SpannableString;

public class SimpleSpinnerTextFormatter implements SpinnerTextFormatter {

    @Override
    public Spannable format(String text) {
        return new SpannableString(text);
    }
}
