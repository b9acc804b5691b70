/*
 * A two-button prompt built through its Builder. The setters only store values; create inflates
 * dialog_selector, fills the title and message, and wires btnOk as the positive and btnCancel as
 * the negative button through bindButton. The title row and each button are hidden when their text
 * is empty, while the message is always set. The dialog is returned unshown, so the caller decides
 * when to call show, and each create call builds a separate dialog from the values stored at that
 * moment.
 */
package view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.oblafen.Parking.R;

/**
 * Prompt with a title, a message and up to two buttons. A button closes the dialog, then calls its
 * listener (if any) with its DialogInterface button constant. A button given no text is hidden.
 */
public class SelectorDialog extends Dialog {

    public SelectorDialog(Context context) {
        // NoTitleDialog is the style applied to every instance.
        super(context, R.style.NoTitleDialog);
    }

    /**
     * Setters return the builder for chaining; values are read only inside create, so a setter
     * called afterwards does not change a dialog already made.
     */
    public static class Builder {
        private final Context mContext;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        /**
         * A null listener is allowed: the button still closes the dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public SelectorDialog create() {
            // Final because the button click handlers capture it.
            final SelectorDialog dialog = new SelectorDialog(mContext);
            dialog.setContentView(R.layout.dialog_selector);
            TextView tvTitle = dialog.findViewById(R.id.title);
            TextView tvMessage = dialog.findViewById(R.id.message);
            tvTitle.setText(mTitle);
            // A null or empty title collapses its row with GONE so no blank space is left.
            tvTitle.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
            tvMessage.setText(mMessage);
            // The layout must hold the ids title, message, btnOk and btnCancel; a missing one
            // makes findViewById return null and the next call throw.
            bindButton(dialog, (Button) dialog.findViewById(R.id.btnOk), mPositiveText, mPositiveListener,
                    DialogInterface.BUTTON_POSITIVE);
            bindButton(dialog, (Button) dialog.findViewById(R.id.btnCancel), mNegativeText, mNegativeListener,
                    DialogInterface.BUTTON_NEGATIVE);
            return dialog;
        }

        private static void bindButton(final SelectorDialog dialog, Button button, String text,
                                       final DialogInterface.OnClickListener listener, final int which) {
            // A button with no text is hidden and gets no click handler.
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing comes first so the listener sees the dialog gone and may finish its
                    // activity safely.
                    dialog.dismiss();
                    if (listener != null) {
                        // which is the standard constant, BUTTON_POSITIVE (-1) for btnOk or
                        // BUTTON_NEGATIVE (-2) for btnCancel.
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}
