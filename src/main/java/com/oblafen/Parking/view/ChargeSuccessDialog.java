/*
 * Shows a non-cancelable dialog whose message is built from a plate string and a minute count. The
 * constructor creates the dialog and sizes its content once. show() then formats the message,
 * colors the plate and the minutes phrase red, and displays it. The OK button runs the overridable
 * onConfirmChargeSuccess hook and then closes the dialog.
 */
package com.oblafen.Parking.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;

public class ChargeSuccessDialog {
    private static final String TAG = "ChargeSuccessDialog";
    private Dialog dialog;

    private LinearLayout chargeSuccessParent;
    /**
     * Template with one string slot for the plate and one integer slot for minutes; the plate slot
     * comes first, which is why the red plate span can start at index 0.
     */
    private final String warnMessage = "%s已经完成中央缴费请提醒车主在%d分钟之内出场否则将会产生超时费用";

    private TextView tvChargeSuccessInfo;
    private Activity mActivity;

    public ChargeSuccessDialog(Activity activity) {
        mActivity = activity;
        dialog = new Dialog(activity, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.chargesuccess_dialog);
        // Neither outside taps nor the back key close it; only the OK button or cancel() does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        final Window window = dialog.getWindow();
        final WindowManager m = activity.getWindowManager();
        final Display d = m.getDefaultDisplay();
        window.setGravity(Gravity.CENTER);
        final double hRadix = 0;
        // Content width is two thirds of the display width, e.g. 1080 px gives 720 px; hRadix is
        // passed along but initView sets the height to wrap content.
        final double wRadix = 2.0 / 3;
        initView(hRadix, wRadix, d.getHeight(), d.getWidth());
    }

    private void initView(final double hRadix, final double wRadix, final int height,
                          final int width) {
        chargeSuccessParent = (LinearLayout) dialog.findViewById(R.id.chargeSuccessParent);
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) chargeSuccessParent
            .getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = (int) (width * wRadix);
        chargeSuccessParent.setLayoutParams(layoutParams);
        final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The hook runs before cancel(), so an override still sees the dialog showing.
                onConfirmChargeSuccess();
                cancel();
            }

        });

        tvChargeSuccessInfo = (TextView) dialog.findViewById(R.id.tvChargeSuccessInfo);
    }

    /**
     * Empty hook for subclasses, called from the OK button before the dialog is cancelled.
     */
    protected void onConfirmChargeSuccess() {
    }


    public void show(final String cph, int timeMinutes) {
        // A call while already showing is ignored, so the text is never rewritten under an open
        // dialog.
        if ((dialog != null) && !dialog.isShowing()) {
            setWarnMessageColor(cph, timeMinutes);
            dialog.show();
        }
    }

    private void setWarnMessageColor(String cph, int timeMinutes) {
        boolean isEmpty = false;
        String tempStr;
        // An empty or null plate is formatted as an empty string and gets a zero-length span, so
        // only the minutes end up highlighted.
        if (!TextUtils.isEmpty(cph)) {
            tempStr = String.format(warnMessage, cph,timeMinutes);

        } else {
            isEmpty = true;
            tempStr = String.format(warnMessage, "", timeMinutes);
        }
        final SpannableString spannableString = new SpannableString(
            tempStr);
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
            Color.RED);
        // The plate span covers the first cph.length() characters, e.g. a 7-character plate colors
        // indices 0 up to 7 exclusive.
        spannableString.setSpan(foregroundColorSpan, 0, isEmpty ? 0 : cph.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvChargeSuccessInfo.setText(spannableString);
        String readTimeText = String.format("%d分钟之内", timeMinutes);
        // Looks for the minute number followed by the template's next words; indexOf takes the
        // first match, and -1 leaves only the plate colored.
        int index = tempStr.indexOf(readTimeText);
        if (index != -1) {
            spannableString.setSpan(new ForegroundColorSpan(Color.RED), index, index + readTimeText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Sets the text again so the view holds the version carrying both spans.
        tvChargeSuccessInfo.setText(spannableString);


    }

    public void cancel() {
        if ((dialog != null) && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
