/*
 * The view drives its own animation. Each onDraw paints the full faint rim and a 90 degree arc at
 * mAngle. Then, while the view is VISIBLE, it moves mAngle on by 8 degrees and asks for the next
 * frame. There is no timer or animator, so the spin speed follows the display's frame rate.
 */
package com.oblafen.Parking.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Indeterminate progress spinner: an arc turning round a faint circle.
 */
public class ProgressWheel extends View {
    private static final int DEFAULT_SIZE_DP = 48;
    private static final float DEGREES_PER_FRAME = 8f;
    private static final float ARC_SWEEP = 90f;

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private final float mBarWidth;
    private float mAngle;

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarWidth = dp(4);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(mBarWidth);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setColor(Color.WHITE);
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(mBarWidth);
        mRimPaint.setColor(0x33FFFFFF);
    }

    public void setBarColor(int barColor) {
        mBarPaint.setColor(barColor);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view asks for a 48 dp square. resolveSize yields to an exact size, or a smaller
        // limit, from the parent.
        int size = (int) dp(DEFAULT_SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the arc rectangle is inset by half the bar width on
        // each side. With a 4 dp bar in a 48 dp view, the circle is drawn on a 44 dp square.
        float half = mBarWidth / 2;
        float side = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - side) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - side) / 2;
        mBounds.set(left + half, top + half, left + side - half, top + side - half);
        canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
        // Subtracting 90 puts the arc's start at the top when mAngle is 0, since canvas angles
        // count from the 3 o'clock position.
        canvas.drawArc(mBounds, mAngle - 90, ARC_SWEEP, false, mBarPaint);
        if (getVisibility() == VISIBLE) {
            // The modulo keeps mAngle between 0 and 352, so the value does not grow without bound.
            mAngle = (mAngle + DEGREES_PER_FRAME) % 360;
            postInvalidateOnAnimation();
        }
    }

    private float dp(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
