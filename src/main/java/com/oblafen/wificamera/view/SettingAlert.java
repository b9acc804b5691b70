/*
 * Static helpers that build and show a modal dialog for editing one setting described by a
 * TextTextView, which supplies the title, message and current value. The dialog holds a text
 * field, a length-limited text field, two text fields, or a radio list. Each call holds a
 * class-wide lock while it builds the dialog, cancels the previous one if it is still showing, and
 * stores the new one in a static field. Results reach the caller only through the positive button,
 * via an AlertBack whose methods are no-ops by default. A shared dismiss listener clears the
 * static references.
 */
package com.oblafen.wificamera.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.oblafen.wificamera.R;

public class SettingAlert {
    /**
     * Replaced on every call and only used while the dialog is being built.
     */
    private static AlertDialog.Builder builder;
    /**
     * Latest dialog shown by these helpers, or null after it is dismissed.
     */
    private static AlertDialog alertDialog;
    /**
     * The identity check means a late dismissal of an older, cancelled dialog cannot clear the
     * reference to a newer one.
     */
    private static final DialogInterface.OnDismissListener CLEAR_ON_DISMISS = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            synchronized (SettingAlert.class) {
                if (alertDialog == dialog) alertDialog = null;
                builder = null;
            }
        }
    };

    public static void showEditAlert(
            final Context context, final TextTextView ttv, final AlertBack callback){
        synchronized (SettingAlert.class) {
            // Inflated with no parent, so the EditText itself is the dialog's content view.
            final EditText editText = (EditText) LayoutInflater.from(context).inflate(R.layout.edit_text, null);
            editText.setText(ttv.getRightText());
            builder = new AlertDialog.Builder(context);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The trimmed text is passed on; the negative button has no listener and only
                    // closes the dialog.
                    String editString = editText.getText().toString().trim();//获取输入值
                    callback.editBack(editString);
                }
            };
            // Cancelling first keeps one dialog from these helpers on screen when a new one opens.
            if (alertDialog!=null && alertDialog.isShowing()) alertDialog.cancel();
            alertDialog = builder.setTitle(ttv.getLeftText())
                    .setMessage(ttv.getTip())
                    .setPositiveButton("确认", listener)
                    .setNegativeButton("取消", null)
                    .create();
            // Touches outside do not close the dialog, so it closes only through its buttons or by
            // being cancelled.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnDismissListener(CLEAR_ON_DISMISS);
            // Extra arguments are pixel spacing around the view: left 100, top 15, right 30,
            // bottom 15.
            alertDialog.setView(editText, 100, 15, 30, 15);
            alertDialog.show();
        }
    }

    public static void showEditAlert(
            final Context context, final TextTextView ttv,int textMaxLength, final AlertBack callback){
        synchronized (SettingAlert.class) {
            final EditText editText = (EditText) LayoutInflater.from(context).inflate(R.layout.edit_text, null);
            // The filter is set before the text, so a prefilled value longer than textMaxLength is
            // cut to that length.
            editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(textMaxLength)});
            editText.setText(ttv.getRightText());
            builder = new AlertDialog.Builder(context);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String editString = editText.getText().toString().trim();//获取输入值
                    callback.editBack(editString);
                }
            };

            if(alertDialog != null && alertDialog.isShowing()) alertDialog.cancel();
            alertDialog = builder.setTitle(ttv.getLeftText())
                    .setMessage(ttv.getTip())
                    .setPositiveButton("确认", listener)
                    .setNegativeButton("取消", null)
                    .create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnDismissListener(CLEAR_ON_DISMISS);

            alertDialog.setView(editText, 100, 15, 30, 15);
            alertDialog.show();
        }
    }

    public static void showDoubleEditAlert(
            final Context context, final TextTextView ttv,String textMsg,String edit1Msg, final AlertBack callback){
        synchronized (SettingAlert.class) {
            // The layout must contain editText, editText1 and textView. The first field is
            // prefilled with the setting's current value, the second with edit1Msg, and the label
            // shows textMsg.
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.edit_text_double, null);
            final EditText editText = (EditText)layout.findViewById(R.id.editText);
            final EditText editText1 = (EditText)layout.findViewById(R.id.editText1);
            final TextView textView = (TextView)layout.findViewById(R.id.textView);
            editText.setText(ttv.getRightText());
            textView.setText(textMsg);
            editText1.setText(edit1Msg);
            builder = new AlertDialog.Builder(context);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String editString = editText.getText().toString().trim();//获取输入值
                    String editString1 = editText1.getText().toString().trim();//获取输入值
                    // Both trimmed values go to the two-argument editBack.
                    callback.editBack(editString,editString1);
                }
            };

            if (alertDialog!=null && alertDialog.isShowing()) {
                alertDialog.cancel();
            }
            alertDialog = builder.setTitle(ttv.getLeftText())
                    .setMessage(ttv.getTip())
                    .setPositiveButton("确认", listener)
                    .setNegativeButton("取消", null)
                    .create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnDismissListener(CLEAR_ON_DISMISS);

            alertDialog.setView(layout, 100, 15, 30, 15);
            alertDialog.show();
        }
    }

    public static void showCheckAlert(
            final Context context, final TextTextView ttv,int check, final AlertBack callback){
        synchronized (SettingAlert.class) {
            final String[] items = ttv.getItemText();
            final RadioGroup radioGroup = (RadioGroup) LayoutInflater.from(context).inflate(R.layout.setting_alert_radiogroup, null);
            // The layout supplies the first two radio buttons. From index 2 onward, new buttons
            // are added that reuse the second button's layout params, so four items give two
            // buttons from the layout and two created here.
            for(int i=0;i<items.length;i++){
                if(i>=2){
                    RadioButton rb = new RadioButton(context);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) radioGroup.getChildAt(1).getLayoutParams();
                    rb.setLayoutParams(params);
                    radioGroup.addView(rb);
                }
                RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                radioButton.setText(items[i]);
            }
            // An out-of-range check value, such as -1, leaves nothing selected.
            if(check>=0&&check<items.length){
                radioGroup.check(radioGroup.getChildAt(check).getId());
            }
            builder = new AlertDialog.Builder(context);
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //点击确认，返回选中项
                    int nowCheck = radioGroup.indexOfChild(radioGroup.findViewById(radioGroup.getCheckedRadioButtonId()));
                    // The byte cast passes -1 through unchanged but wraps positions above 127.
                    callback.checkBack((byte) nowCheck);
                }
            };

            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.cancel();
            }
            alertDialog = builder.setTitle(ttv.getLeftText())
                    .setMessage(ttv.getTip())
                    .setPositiveButton("确认", listener)
                    .setNegativeButton("取消",null)
                    .create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setOnDismissListener(CLEAR_ON_DISMISS);
            alertDialog.setView(radioGroup, 100, 15, 30, 15);
            alertDialog.show();
        }
    }

    /**
     * A class rather than an interface, so callers override only the method their dialog calls:
     * the single-field helpers call editBack(String), the double helper calls editBack(String,
     * String), and the radio helper calls checkBack.
     */
    public static class AlertBack {
        public void editBack(String newEdit){}
        public void checkBack(byte index){}
        public void editBack(String newEdit,String newEdit1){}
    }
}
