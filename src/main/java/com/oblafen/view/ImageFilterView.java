/*
 * Image view that tints itself with a pressed colour while a finger is down and clears the tint on
 * release or cancel. It registers itself with the framework as both touch and click listener and
 * then keeps those slots for itself: setOnTouchListener does nothing, and setOnClickListener only
 * stores the caller's listener, which onClick forwards to. The pressed colour comes from a colour
 * resource and can be overridden by the ifvPressedColor attribute.
 */
package com.oblafen.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.peergine.pglivemultidemoforas.R;

public class ImageFilterView extends AppCompatImageView implements
        View.OnTouchListener, View.OnClickListener {
    private int pressedColor;
    private boolean isPressed;
    private OnClickListener mClickListener;
    public ImageFilterView(Context context) {
        this(context, null);
    }
    public ImageFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ImageFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }
    @Override
    public final void setOnTouchListener(OnTouchListener l) { }
    private void initialize(Context context, AttributeSet attrs) {
        // Goes through super because the override below would only store the listener. Registering
        // also makes the view clickable, so a tap ends in onClick.
        super.setOnTouchListener(this);
        super.setOnClickListener(this);
        this.pressedColor = ContextCompat.getColor(context, R.color.imageFilterViewPressed);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageFilterView);
            pressedColor = typedArray.getColor(R.styleable.ImageFilterView_ifvPressedColor, pressedColor);
            typedArray.recycle();
        }
        resetTouchFilter();
    }
    @Override public void setOnClickListener(@Nullable OnClickListener listener) {
        this.mClickListener = listener;
    }
    @Override public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressed = true;
                resetTouchFilter();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isPressed = false;
                resetTouchFilter();
                break;
        }
        // Returning false lets the view's own handling run, and that handling is what turns a
        // down-up pair into the click.
        return false;
    }
    @Override public void onClick(View view) {
        resetTouchFilter();
        if (mClickListener != null) {
            mClickListener.onClick(this);
        }
    }
    private void resetTouchFilter() {
        if (isPressed) {
            setColorFilter(pressedColor);
        } else {
            // A transparent colour filter leaves the image looking unchanged.
            setColorFilter(Color.TRANSPARENT);
        }
    }
}
