/*
 * Labeled single-line input row whose label, text, hint, colors, text size, maximum length,
 * required marker and allowed characters all come from ItemEditView XML attributes. Only the
 * attribute constructor runs init; the one-argument constructor leaves the child views unset, so
 * every accessor below needs a view built from XML. Content is read and written as plain strings
 * through getContent and setContent.
 */
package com.oblafen.Parking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;

import java.util.regex.Pattern;

public class ItemEditView extends FrameLayout {
    private EditText etContent;
    private TextView tvLabel;
    private TextView tvMustFill;

    public ItemEditView(Context context) {
        super(context);
    }

    public ItemEditView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    private void init(Context context, @Nullable AttributeSet attributeSet) {
        View view = View.inflate(context, R.layout.item_edit_view, this);
        this.tvLabel = (TextView) view.findViewById(R.id.tv_label);
        this.etContent = (EditText) view.findViewById(R.id.etContent);
        this.tvMustFill = (TextView) view.findViewById(R.id.tvMustFill);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ItemEditView);
        // Attributes are read by raw index into the R.styleable.ItemEditView array, so these
        // numbers only hold while the styleable declares its attributes in the matching order.
        CharSequence label = typedArray.getText(8);
        CharSequence content = typedArray.getText(4);
        CharSequence contentHint = typedArray.getText(6);
        // With no maxLength attribute, input is capped at 20 characters.
        int maxLength = typedArray.getInt(0, 20);
        boolean mustFill = typedArray.getBoolean(1, false);
        boolean onlyNumber = typedArray.getBoolean(2, false);
        boolean onlyNumberWords = typedArray.getBoolean(3, false);
        // The size is resolved to whole pixels (the default comes from a dimen resource), and unit
        // 0 in setTextSize below is TypedValue.COMPLEX_UNIT_PX, so no second scaling happens.
        final float dimensionPixelSize = (float) typedArray.getDimensionPixelSize(7, (int) getResources().getDimension(R.dimen.setting_edit_item_textsize));
        this.tvLabel.setTextColor(typedArray.getColor(9, getResources().getColor(R.color.black)));
        this.etContent.setTextColor(typedArray.getColor(5, getResources().getColor(R.color.color_48)));
        this.tvLabel.setText(label);
        this.etContent.setText(content);
        this.etContent.setHint(contentHint);
        this.etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        this.etContent.setTextSize(0, dimensionPixelSize);
        this.tvMustFill.setVisibility(mustFill ? VISIBLE : GONE);
        // Each typed character must match this single-character pattern
        final String regexStr = onlyNumber ? "[0-9]" : onlyNumberWords ? "[0-9A-Za-z]" : "[0-9A-Za-z\\u4e00-\\u9fff:;/\\ _&{}?@.-]";
        // An InputFilter returns the text that replaces the inserted source, so returning only the
        // matching characters drops the rest. Example: with onlyNumber set, pasting "a1b2" inserts
        // "12".
        InputFilter specialCharFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A space typed on its own is rejected even though the default pattern allows an
                // escaped space; spaces inside longer pasted text pass the default pattern.
                if (source.equals(" ")) {
                    return "";
                }
                // onlyNumber takes priority over onlyNumberWords; the default set also allows the
                // CJK range and the listed punctuation.
                Pattern pattern = Pattern.compile(regexStr);
                StringBuilder sb = new StringBuilder();
                for (int index = 0; index < source.length(); index++) {
                    // Each character is tested by itself against a one-character class, so
                    // matches() succeeds only for a single allowed character.
                    if (pattern.matcher(source.subSequence(index, index + 1)).matches()) {
                        sb.append(source.charAt(index));
                    }
                }
                return sb.toString();
            }
        };
        // A maxLength of zero or less disables the length cap but keeps the character filter;
        // otherwise the length filter runs first, then the character filter runs on what it
        // leaves.
        if (maxLength > 0) {
            this.etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength), specialCharFilter});
        } else {
            this.etContent.setFilters(new InputFilter[]{specialCharFilter});
        }
        typedArray.recycle();
    }

    public void setEditable(boolean editable) {
        // A disabled EditText accepts no input or focus, but its text can still be read and set in
        // code.
        this.etContent.setEnabled(editable);
    }

    public void setContent(String content) {
        this.etContent.setText(content);
    }

    public String getContent() {
        return this.etContent.getText().toString();
    }

    public void setContentColor(int color) {
        this.etContent.setTextColor(color);
    }

    public void setLabel(String label) {
        this.tvLabel.setText(label);
    }

    public String getLabel() {
        return this.tvLabel.getText().toString();
    }
}
