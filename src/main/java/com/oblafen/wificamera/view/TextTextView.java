/*
 * Label-and-value row built from view_text_text, with an optional image that can be hidden. The
 * constructor calls the overridable init, which binds the children and reads the TextTextView
 * styleable. It reads the left text, the right text or hint shown on a single line, a tip string
 * and a comma-separated item list, and stores the last two for the getters.
 */
package com.oblafen.wificamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.wificamera.R;

public class TextTextView extends LinearLayout {

    protected TextView viewLeft;
    protected TextView viewRight;
    private View image;
    private String tip;
    private String[] itemText;

    public TextTextView(Context context) {
        this(context, null);
    }

    public TextTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Protected and called from the constructor, so TextTextButton can inflate a different layout
     * that uses the same left and right ids.
     */
    protected void init(Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_text_text, this, true);
        viewLeft = (TextView) findViewById(R.id.left);
        viewRight = (TextView) findViewById(R.id.right);
        image = findViewById(R.id.image);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextTextView);
            viewLeft.setText(a.getString(R.styleable.TextTextView_tt_leftText));
            String text = a.getString(R.styleable.TextTextView_tt_rightText);
            String hint = a.getString(R.styleable.TextTextView_tt_rightHint);
            if (!TextUtils.isEmpty(hint)) viewRight.setHint(hint);
            if (!TextUtils.isEmpty(text)) viewRight.setText(text);
            viewRight.setMaxLines(1);
            tip = a.getString(R.styleable.TextTextView_tt_tip);
            // The split keeps inner blanks and leading spaces but drops trailing empties, so "a,
            // b,,c," gives ["a", " b", "", "c"]. Without the attribute, itemText stays null.
            String string = a.getString(R.styleable.TextTextView_tt_item_text);
            if (string != null) {
                itemText = string.split(",");
            }
            a.recycle();
        }
    }

    public void setRightText(String str) {
        viewRight.setText(str);
    }

    public String getRightText() {
        return viewRight.getText().toString();
    }

    /**
     * The int goes to TextView.setTextSize, so it is read as scaled pixels (sp).
     */
    public void setRightTextSize(int size) {
        viewRight.setTextSize(size);
    }

    public String getLeftText() {
        return viewLeft.getText().toString();
    }

    /**
     * INVISIBLE keeps the image's space in the row, and the null check covers layouts that have no
     * image view.
     */
    public void dismissImage() {
        if (image != null) image.setVisibility(INVISIBLE);
    }

    public String getTip() {
        return tip;
    }

    public String[] getItemText() {
        return itemText;
    }
}
