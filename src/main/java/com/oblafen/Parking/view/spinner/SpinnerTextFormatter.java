/*
 * Turns spinner item text into a Spannable that may carry styling.
 */
package com.oblafen.Parking.view.spinner;

import android.text.Spannable;

public interface SpinnerTextFormatter {

    Spannable format(String text);
}
