// Stand-in for the parkingwang vehicle keyboard (com.parkingwang.keyboard.view.InputView):
// a row of one-character fields holding a plate number (7 fields, 8 for a new-energy plate);
// one field is selected and receives the next typed character. Reads no XML attributes.
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputView extends LinearLayout {

    private static final int MAX_FIELDS = 8;

    /** Told when the user taps a field. */
    public interface OnFieldViewSelectedListener {
        void onSelectedAt(int index);
    }

    private final TextView[] mFields = new TextView[MAX_FIELDS];
    private boolean mNewEnergy;
    private int mSelected;
    private OnFieldViewSelectedListener mListener;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        int margin = (int) (2 * density);
        for (int i = 0; i < MAX_FIELDS; i++) {
            TextView field = new TextView(context);
            field.setGravity(Gravity.CENTER);
            field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            field.setTextColor(Color.BLACK);
            field.setPadding(0, pad, 0, pad);
            field.setSingleLine(true);
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            lp.setMargins(margin, margin, margin, margin);
            final int index = i;
            field.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(index);
                    if (mListener != null) {
                        mListener.onSelectedAt(index);
                    }
                }
            });
            addView(field, lp);
            mFields[i] = field;
        }
        applyNumberType();
        refreshSelection();
    }

    // ---- called by the app ----

    /** The characters of all fields in use, in order. */
    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < getFieldCount(); i++) {
            number.append(mFields[i].getText());
        }
        return number.toString();
    }

    /**
     * Shows {@code number}: 8 characters make it a new-energy plate, any other length an
     * ordinary one. The first empty field (or the last field) becomes selected.
     */
    public void updateNumber(String number) {
        if (number == null) {
            number = "";
        }
        mNewEnergy = number.length() == MAX_FIELDS;
        applyNumberType();
        for (int i = 0; i < MAX_FIELDS; i++) {
            mFields[i].setText(i < number.length() && i < getFieldCount() ? String.valueOf(number.charAt(i)) : "");
        }
        selectFirstEmpty();
    }

    public boolean isLastFieldViewSelected() {
        return mSelected == getFieldCount() - 1;
    }

    // ---- used by the keyboard ----

    public void setOnFieldViewSelectedListener(OnFieldViewSelectedListener listener) {
        mListener = listener;
    }

    public boolean isNewEnergyNumber() {
        return mNewEnergy;
    }

    /**
     * Switches between the 7-field ordinary and the 8-field new-energy plate; the first empty
     * field (or the last field) becomes selected.
     */
    public void setNumberType(boolean newEnergy) {
        mNewEnergy = newEnergy;
        if (!newEnergy) {
            mFields[MAX_FIELDS - 1].setText("");
        }
        applyNumberType();
        selectFirstEmpty();
    }

    public int getFieldCount() {
        return mNewEnergy ? MAX_FIELDS : MAX_FIELDS - 1;
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    public void setSelectedIndex(int index) {
        mSelected = Math.max(0, Math.min(index, getFieldCount() - 1));
        refreshSelection();
    }

    /**
     * Puts {@code text} into the selected field and selects the next one.
     *
     * @return true when the field typed into was the last one
     */
    public boolean typeCharacter(String text) {
        int index = mSelected;
        mFields[index].setText(text);
        boolean last = index == getFieldCount() - 1;
        if (!last) {
            setSelectedIndex(index + 1);
        }
        return last;
    }

    /** Clears the selected field, or, when it is empty, the one before it (and selects that). */
    public void deleteCharacter() {
        if (mFields[mSelected].length() == 0 && mSelected > 0) {
            setSelectedIndex(mSelected - 1);
        }
        mFields[mSelected].setText("");
    }

    /** True when every field in use holds a character. */
    public boolean isCompleted() {
        for (int i = 0; i < getFieldCount(); i++) {
            if (mFields[i].length() == 0) {
                return false;
            }
        }
        return true;
    }

    private void selectFirstEmpty() {
        for (int i = 0; i < getFieldCount(); i++) {
            if (mFields[i].length() == 0) {
                setSelectedIndex(i);
                return;
            }
        }
        setSelectedIndex(getFieldCount() - 1);
    }

    private void applyNumberType() {
        mFields[MAX_FIELDS - 1].setVisibility(mNewEnergy ? VISIBLE : GONE);
    }

    private void refreshSelection() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < MAX_FIELDS; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(3 * density);
            boolean selected = i == mSelected;
            border.setStroke((int) Math.max(1, (selected ? 2 : 1) * density),
                    selected ? Color.rgb(0x41, 0x8A, 0xF9) : Color.rgb(0xCC, 0xCC, 0xCC));
            mFields[i].setBackground(border);
            mFields[i].setSelected(selected);
        }
    }
}
