/*
 * Draws its checked state itself on top of the CompoundButton toggle logic. onMeasure asks for
 * 50×28 dp unless the parent sets the size. onDraw paints a green or grey pill, then a white
 * circle at the right end when checked and at the left end when not.
 */
package com.oblafen.printbill.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * On/off switch drawn as a rounded track with a round thumb; a tap toggles it and checked-change
 * listeners hear of it as with any CompoundButton.
 */
public class SwitchButton extends CompoundButton {
    private static final int WIDTH_DP = 50;
    private static final int HEIGHT_DP = 28;
    private static final int ON_COLOR = 0xFF4CD964;
    private static final int OFF_COLOR = 0xFFDDDDDD;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Removes the default check box image and background so only onDraw's track and thumb are
        // visible.
        setButtonDrawable(null);
        setBackground(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 50×28 dp under UNSPECIFIED, uses the parent's exact size under
        // EXACTLY, and caps at the parent's limit under AT_MOST.
        setMeasuredDimension(resolveSize((int) dp(WIDTH_DP), widthMeasureSpec),
                resolveSize((int) dp(HEIGHT_DP), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height as corner radius turns both ends into semicircles. For example, a height
        // of 28 dp gives a 14 dp radius.
        float radius = h / 2;
        mPaint.setColor(isChecked() ? ON_COLOR : OFF_COLOR);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float inset = dp(2);
        // At 50×28 dp, the thumb centre is at 36 dp when checked and 14 dp when not. Its radius is
        // 14 − 2 = 12 dp.
        float cx = isChecked() ? w - radius : radius;
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, radius - inset, mPaint);
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
