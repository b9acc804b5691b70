/*
 * Variant of TextTextView whose row adds a button. It overrides init to inflate button_text_text
 * instead and bind left, right and btn, reading only the left text, right text and hint
 * attributes. Because the image, tip and item-text handling are skipped, dismissImage does nothing
 * and getTip and getItemText return null.
 */
package com.oblafen.wificamera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.TextView;

import com.oblafen.wificamera.R;

public class TextTextButton extends TextTextView {

    private Button btn;

    public TextTextButton(Context context) {
        this(context, null);
    }

    public TextTextButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextTextButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, @Nullable AttributeSet attrs) {
        // Runs inside the superclass constructor, before this class's field initializers. btn
        // declares no initializer, so the reference assigned here is kept.
        LayoutInflater.from(context).inflate(R.layout.button_text_text, this, true);
        viewLeft = (TextView) findViewById(R.id.left);
        viewRight = (TextView) findViewById(R.id.right);
        btn = (Button) findViewById(R.id.btn);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextTextView);
            viewLeft.setText(a.getString(R.styleable.TextTextView_tt_leftText));
            String text = a.getString(R.styleable.TextTextView_tt_rightText);
            String hint = a.getString(R.styleable.TextTextView_tt_rightHint);
            if (!TextUtils.isEmpty(hint)) viewRight.setHint(hint);
            if (!TextUtils.isEmpty(text)) viewRight.setText(text);
            viewRight.setMaxLines(1);
            a.recycle();
        }
    }

    /**
     * Replaces any earlier listener on the button.
     */
    public void setBtnClick(OnClickListener listener) {
        btn.setOnClickListener(listener);
    }

    public void setBtnText(String str) {
        btn.setText(str);
    }
}
