/*
 * Draws a vertical rounded track with a round thumb, centered on a point the owner supplies:
 * setCenterY sets the Y, and each moveScoller call sets the X. The thumb follows the finger's
 * screen Y relative to where the touch began, clamped so the circle stays inside the track. Any
 * action other than down or move sends the thumb back to the center. Sizes are given in dp and
 * converted to pixels with the display density.
 */
package com.example.remotecontrollib.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 虚拟鼠标滚轮的滚动指示：在鼠标中心画一条竖直的滚动槽，滑块随手指上下移动
 */
public class CircleScroll extends View {

    /**
     * Half sizes in dp, so the track is 120 dp tall and 28 dp wide.
     */
    private static final int TRACK_HALF_HEIGHT_DP = 60;
    private static final int TRACK_HALF_WIDTH_DP = 14;
    private static final int THUMB_RADIUS_DP = 11;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();
    private final float mDensity;

    private float mCenterX;
    private float mCenterY;
    /** 手指按下时的 Y（屏幕坐标） */
    private float mStartRawY;
    /** 滑块相对中心的偏移 */
    private float mOffsetY;

    public CircleScroll(Context context) {
        this(context, null);
    }

    public CircleScroll(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Density converts dp to px; for example, 60 dp at density 3 is 180 px.
        mDensity = context.getResources().getDisplayMetrics().density;
        mTrackPaint.setColor(0x66000000);
        mTrackPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setColor(0xCCFFFFFF);
        mThumbPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 滚动槽中心的 Y（父布局坐标）
     */
    public void setCenterY(float centerY) {
        mCenterY = centerY;
        invalidate();
    }

    /**
     * 随滚轮手势更新：按下时显示并以该点为起点，移动时滑块跟随手指
     *
     * @param centerX 滚动槽中心的 X（父布局坐标）
     * @param rawY    手指的 Y（屏幕坐标）
     */
    public void moveScoller(float centerX, float rawY, MotionEvent event) {
        mCenterX = centerX;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Offsets are measured from this screen Y, so only vertical travel since the
                // touch-down matters.
                mStartRawY = rawY;
                mOffsetY = 0;
                setVisibility(VISIBLE);
                break;
            case MotionEvent.ACTION_MOVE:
                // The clamp keeps the thumb circle inside the track. At density 2, max = (60 - 11)
                // * 2 = 98 px, so a finger 150 px below the start puts the thumb at +98.
                float max = (TRACK_HALF_HEIGHT_DP - THUMB_RADIUS_DP) * mDensity;
                mOffsetY = Math.max(-max, Math.min(max, rawY - mStartRawY));
                break;
            default:
                // UP, CANCEL and any other action snap the thumb back to the center.
                mOffsetY = 0;
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float halfW = TRACK_HALF_WIDTH_DP * mDensity;
        float halfH = TRACK_HALF_HEIGHT_DP * mDensity;
        mTrackRect.set(mCenterX - halfW, mCenterY - halfH, mCenterX + halfW, mCenterY + halfH);
        // A corner radius equal to half the width makes both ends fully round.
        canvas.drawRoundRect(mTrackRect, halfW, halfW, mTrackPaint);
        canvas.drawCircle(mCenterX, mCenterY + mOffsetY, THUMB_RADIUS_DP * mDensity, mThumbPaint);
    }
}
