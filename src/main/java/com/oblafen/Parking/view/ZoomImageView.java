/*
 * The image is always drawn through one Matrix. resumeStart rebuilds it as a fit-centre transform
 * whenever the drawable or the view size changes. The scale detector multiplies it around the
 * fingers' focus point, and drags translate it. mScale tracks the zoom relative to the fitted
 * start and is kept between 1 and 4. Every gesture change ends with keepInBounds and
 * setImageMatrix, so a zoomed picture does not leave empty space where it could fill the view.
 */
package com.oblafen.Parking.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Picture view that fits its image in the view and lets the user zoom it with two fingers and
 * move it with one; resumeStart puts the picture back to the fitted start state.
 */
public class ZoomImageView extends AppCompatImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private float mScale = 1f;
    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type makes the view draw with the matrix passed to setImageMatrix
        // instead of fitting the image itself.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is clamped so the total stays within 1 to 4. At mScale 3.5, a pinch
                // factor of 1.5 would give 5.25, so the factor becomes 4 / 3.5 and mScale ends at
                // exactly 4.
                float factor = detector.getScaleFactor();
                float target = mScale * factor;
                if (target < 1f) {
                    factor = 1f / mScale;
                } else if (target > MAX_SCALE) {
                    factor = MAX_SCALE / mScale;
                }
                mScale *= factor;
                // Scaling around the focus point keeps the spot under the fingers in place while
                // the size changes.
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resumeStart();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resumeStart();
    }

    /**
     * Back to the start state: no zoom, the whole picture centred in the view.
     */
    public void resumeStart() {
        if (mMatrix == null) {
            // called by the super constructor before this view's fields are set
            return;
        }
        mScale = 1f;
        mMatrix.reset();
        Drawable d = getDrawable();
        int vw = getWidth();
        int vh = getHeight();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, vw, vh);
            mMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        // The drag point is the average of all fingers, so a pinch also pans when the fingers move
        // together.
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // When a finger is added or lifted, the average jumps. The reference point is therefore
        // reset without moving the picture; otherwise it would leap by the distance between the
        // old and new centres.
        if (count != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
            mLastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // At the start scale the picture is only fitted, so drags are ignored until it is
                // zoomed in.
                if (mScale > 1f) {
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    keepInBounds();
                    setImageMatrix(mMatrix);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastPointerCount = 0;
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so the view keeps receiving the MOVE and UP
        // events.
        return true;
    }

    /**
     * Keeps a picture larger than the view covering it, and a smaller one centred.
     */
    private void keepInBounds() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(rect);
        int vw = getWidth();
        int vh = getHeight();
        float dx = 0;
        float dy = 0;
        // A picture at least as wide as the view has any gap at an edge closed. For example, a
        // 1200 px image with its left at 50 in a 1000 px view moves by -50. A narrower picture is
        // centred instead.
        if (rect.width() >= vw) {
            if (rect.left > 0) dx = -rect.left;
            else if (rect.right < vw) dx = vw - rect.right;
        } else {
            dx = (vw - rect.width()) / 2 - rect.left;
        }
        if (rect.height() >= vh) {
            if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < vh) dy = vh - rect.bottom;
        } else {
            dy = (vh - rect.height()) / 2 - rect.top;
        }
        mMatrix.postTranslate(dx, dy);
    }
}
