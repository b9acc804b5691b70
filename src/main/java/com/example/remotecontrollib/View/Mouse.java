/*
 * Draws a virtual mouse and turns touches on it into MouseListener callbacks. areaOf classifies
 * each touch once, at DOWN, as left button, right button, wheel, center, bottom or small mouse,
 * and that area receives every later event of the gesture until UP or CANCEL. Movement is tracked
 * in screen coordinates, so moving this view during a drag does not distort the offsets.
 * toSmallMouse and toBigMouse switch between the two shapes, which changes both hit testing and
 * drawing, and each tells the listener to reposition the mouse.
 */
package com.example.remotecontrollib.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 远程桌面的虚拟鼠标。鼠标指针在本控件左上角（界面按控件的 translation 取指针位置）。
 * <p>
 * 大鼠标：圆形鼠标身，上半左右为左键、右键，中间上方是滚轮，中心圆点用来拖动鼠标（双击变成小鼠标），
 * 下半部点击打开鼠标菜单。小鼠标：中心的小圆，可拖动，点击恢复大鼠标，松手后靠边。
 */
public class Mouse extends View {

    public interface MouseListener {
        /** 滚轮上的触摸事件（按下、移动） */
        void OnScrollMove(MotionEvent event);

        void OnRightUp();

        void OnRightDown();

        void OnLeftUp();

        void OnLeftDown();

        /** 拖动鼠标，参数为本次移动的距离 */
        void OnMouseMove(float offsetX, float offsetY);

        void OnCenterDoubleCLick();

        void OnBottomClick();

        /** 滚轮上的手指抬起 */
        void OnScrollUp();

        void OnSmallMouseClick();

        void OnSmallMouseMove(float offsetX, float offsetY);

        /** 小鼠标靠边 */
        void toSide();

        /** 大鼠标回到屏幕内 */
        void toCenter();
    }

    /**
     * Sizes in dp: the view is 156 dp square and the body radius is 64 dp, which leaves a 14 dp
     * margin on each side of the body.
     */
    private static final int SIZE_DP = 156;
    private static final int BODY_RADIUS_DP = 64;
    private static final int CENTER_RADIUS_DP = 18;
    private static final int WHEEL_HALF_WIDTH_DP = 10;
    /**
     * The wheel runs from 54 dp to 22 dp above the center, between the center circle (18 dp) and
     * the body edge (64 dp).
     */
    private static final int WHEEL_TOP_DP = 54;
    private static final int WHEEL_BOTTOM_DP = 22;
    private static final int SMALL_RADIUS_DP = 17;
    private static final int POINTER_DP = 22;

    private static final int AREA_NONE = 0;
    private static final int AREA_LEFT = 1;
    private static final int AREA_RIGHT = 2;
    private static final int AREA_WHEEL = 3;
    private static final int AREA_CENTER = 4;
    private static final int AREA_BOTTOM = 5;
    private static final int AREA_SMALL = 6;

    private final float mDensity;
    private final int mTouchSlop;
    private final Paint mBodyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPointerPath = new Path();

    private MouseListener mListener;
    private boolean mSmall;

    /**
     * The area chosen at DOWN stays fixed for the rest of the gesture and goes back to AREA_NONE
     * at UP or CANCEL.
     */
    private int mTouchArea = AREA_NONE;
    /**
     * Screen coordinates of the down point and of the previous event; raw coordinates do not shift
     * when the view itself moves.
     */
    private float mDownRawX, mDownRawY;
    private float mLastRawX, mLastRawY;
    /**
     * Set once the finger travels more than the touch slop from the down point, and cleared only
     * at the next DOWN.
     */
    private boolean mMoved;
    /**
     * Event time of the last center tap that did not move; it is reset to 0 after a double click.
     */
    private long mLastCenterTapTime;

    public Mouse(Context context) {
        this(context, null);
    }

    public Mouse(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Mouse(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBodyPaint.setColor(0x99333333);
        mBodyPaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(0xCCFFFFFF);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(1.5f * mDensity);
        mPressPaint.setColor(0x66FFFFFF);
        mPressPaint.setStyle(Paint.Style.FILL);
        mPointerPaint.setColor(0xFFFFFFFF);
        mPointerPaint.setStyle(Paint.Style.FILL);
    }

    public void setMouseListener(MouseListener listener) {
        mListener = listener;
    }

    public boolean isSmall() {
        return mSmall;
    }

    /** 变成小鼠标并靠边 */
    public void toSmallMouse() {
        mSmall = true;
        // Clearing the area makes the rest of any gesture in progress go unanswered, because
        // onTouchEvent returns false while the area is AREA_NONE.
        mTouchArea = AREA_NONE;
        invalidate();
        if (mListener != null) {
            mListener.toSide();
        }
    }

    /** 恢复大鼠标并回到屏幕内 */
    public void toBigMouse() {
        mSmall = false;
        mTouchArea = AREA_NONE;
        invalidate();
        if (mListener != null) {
            mListener.toCenter();
        }
    }

    private float dp(int v) {
        return v * mDensity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize respects an exact or at-most size from the parent and otherwise uses 156 dp;
        // for example, at density 2 it asks for 312 px.
        int size = (int) dp(SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    /**
     * Classifies a point by its offset from the view center, testing in order: outside the body,
     * center circle, wheel strip, then the top half split into left and right, and otherwise
     * bottom. For example, at density 1 an offset of (-30, -40) has a distance of 50. That is past
     * the center circle and outside the wheel's 10 dp half width, and dy < 0 with dx < 0 gives
     * AREA_LEFT.
     */
    private int areaOf(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        double dist = Math.hypot(dx, dy);
        if (mSmall) {
            return dist <= dp(SMALL_RADIUS_DP) ? AREA_SMALL : AREA_NONE;
        }
        if (dist > dp(BODY_RADIUS_DP)) {
            return AREA_NONE;
        }
        // Tested before the wheel and the halves, so the whole center circle, upper half included,
        // belongs to the center area.
        if (dist <= dp(CENTER_RADIUS_DP)) {
            return AREA_CENTER;
        }
        if (Math.abs(dx) <= dp(WHEEL_HALF_WIDTH_DP) && dy >= -dp(WHEEL_TOP_DP) && dy <= -dp(WHEEL_BOTTOM_DP)) {
            return AREA_WHEEL;
        }
        // A point with dx exactly 0 goes to the right button, and one with dy exactly 0 goes to
        // the bottom area.
        if (dy < 0) {
            return dx < 0 ? AREA_LEFT : AREA_RIGHT;
        }
        return AREA_BOTTOM;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float rawX = event.getRawX();
        float rawY = event.getRawY();

        // Only DOWN chooses the area. Returning false on a miss means this view gets no further
        // events for that gesture.
        if (action == MotionEvent.ACTION_DOWN) {
            mTouchArea = areaOf(event.getX(), event.getY());
            if (mTouchArea == AREA_NONE) {
                return false;
            }
            mDownRawX = mLastRawX = rawX;
            mDownRawY = mLastRawY = rawY;
            mMoved = false;
        }
        // With no area, the event is not consumed. With no listener, a gesture that began on the
        // mouse is still consumed, but nothing is reported.
        if (mTouchArea == AREA_NONE || mListener == null) {
            return mTouchArea != AREA_NONE;
        }

        // Movement since the previous event, in screen pixels, used as the drag step.
        float offsetX = rawX - mLastRawX;
        float offsetY = rawY - mLastRawY;
        // Slop is measured from the down point, not from the last event, and once exceeded mMoved
        // stays true. For example, with a 16 px slop, moves to 10 px and then 20 px from the down
        // set it on the second move.
        if (action == MotionEvent.ACTION_MOVE
                && Math.hypot(rawX - mDownRawX, rawY - mDownRawY) > mTouchSlop) {
            mMoved = true;
        }
        boolean ended = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;

        switch (mTouchArea) {
            // Buttons report down at DOWN and up at UP or CANCEL whatever the finger does in
            // between, so dragging on a button keeps it held.
            case AREA_LEFT:
                if (action == MotionEvent.ACTION_DOWN) mListener.OnLeftDown();
                else if (ended) mListener.OnLeftUp();
                break;
            case AREA_RIGHT:
                if (action == MotionEvent.ACTION_DOWN) mListener.OnRightDown();
                else if (ended) mListener.OnRightUp();
                break;
            case AREA_WHEEL:
                // The wheel passes DOWN, MOVE and any other non-ending event straight through,
                // then sends a single OnScrollUp at the end.
                if (ended) mListener.OnScrollUp();
                else mListener.OnScrollMove(event);
                break;
            case AREA_CENTER:
                // Center drags start only after the slop is crossed. Movement before that point is
                // not added to the first drag step, because mLastRawX and mLastRawY keep
                // advancing.
                if (action == MotionEvent.ACTION_MOVE && mMoved) {
                    mListener.OnMouseMove(offsetX, offsetY);
                } else if (action == MotionEvent.ACTION_UP) {
                    if (mMoved) {
                        // After a center drag, the listener is told to bring the mouse back onto
                        // the screen.
                        mListener.toCenter();
                    } else {
                        // Two unmoved center taps whose UPs fall within the double-tap timeout
                        // make a double click. For example, with a 300 ms timeout, UPs at 1000 and
                        // 1250 ms fire it, and the stored time resets to 0 so a third tap starts a
                        // new pair.
                        long now = event.getEventTime();
                        if (now - mLastCenterTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                            mLastCenterTapTime = 0;
                            mListener.OnCenterDoubleCLick();
                        } else {
                            mLastCenterTapTime = now;
                        }
                    }
                }
                break;
            case AREA_BOTTOM:
                // The bottom area reacts only to an UP without movement; CANCEL and drags do
                // nothing.
                if (action == MotionEvent.ACTION_UP && !mMoved) mListener.OnBottomClick();
                break;
            case AREA_SMALL:
                if (action == MotionEvent.ACTION_MOVE && mMoved) {
                    mListener.OnSmallMouseMove(offsetX, offsetY);
                } else if (action == MotionEvent.ACTION_UP) {
                    // On the small mouse, a drag ends by docking to the side, and a tap without
                    // movement calls OnSmallMouseClick.
                    if (mMoved) mListener.toSide();
                    else mListener.OnSmallMouseClick();
                }
                break;
            default:
                break;
        }
        // Updated after dispatch so the next event's offset is measured from this one.
        mLastRawX = rawX;
        mLastRawY = rawY;
        if (ended) {
            mTouchArea = AREA_NONE;
        }
        // Redraws on every event so the press highlight follows mTouchArea, which has already been
        // cleared when the gesture ends.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Small mode draws only the small circle, its outline and a dot one third of its radius,
        // with no pointer.
        if (mSmall) {
            canvas.drawCircle(cx, cy, dp(SMALL_RADIUS_DP), mBodyPaint);
            canvas.drawCircle(cx, cy, dp(SMALL_RADIUS_DP), mLinePaint);
            canvas.drawCircle(cx, cy, dp(SMALL_RADIUS_DP) / 3, mPointerPaint);
            return;
        }
        // 指针
        float p = dp(POINTER_DP);
        // The pointer is a closed shape whose tip sits at the view's top-left corner (0, 0), which
        // is the point taken as the pointer position.
        mPointerPath.reset();
        mPointerPath.moveTo(0, 0);
        mPointerPath.lineTo(0, p);
        mPointerPath.lineTo(p * 0.3f, p * 0.72f);
        mPointerPath.lineTo(p * 0.72f, p * 0.72f);
        mPointerPath.close();
        canvas.drawPath(mPointerPath, mPointerPaint);

        float r = dp(BODY_RADIUS_DP);
        canvas.drawCircle(cx, cy, r, mBodyPaint);
        // Angles run clockwise from 3 o'clock, so the 180-to-270 sector shades the upper-left
        // quarter and 270-to-360 shades the upper-right quarter.
        if (mTouchArea == AREA_LEFT || mTouchArea == AREA_RIGHT) {
            float start = mTouchArea == AREA_LEFT ? 180 : 270;
            canvas.drawArc(cx - r, cy - r, cx + r, cy + r, start, 90, true, mPressPaint);
        }
        // The outline is drawn after the shading so the shading does not cover it.
        canvas.drawCircle(cx, cy, r, mLinePaint);
        // 左右键分隔线和上下分隔线
        canvas.drawLine(cx, cy - r, cx, cy - dp(CENTER_RADIUS_DP), mLinePaint);
        canvas.drawLine(cx - r, cy, cx - dp(CENTER_RADIUS_DP), cy, mLinePaint);
        canvas.drawLine(cx + dp(CENTER_RADIUS_DP), cy, cx + r, cy, mLinePaint);
        // 滚轮
        float w = dp(WHEEL_HALF_WIDTH_DP);
        // The wheel uses the same bounds as the wheel test in areaOf, so the drawn wheel matches
        // its touch area except at the rounded corners. It is filled first and outlined second.
        canvas.drawRoundRect(cx - w, cy - dp(WHEEL_TOP_DP), cx + w, cy - dp(WHEEL_BOTTOM_DP), w, w,
                mTouchArea == AREA_WHEEL ? mPressPaint : mBodyPaint);
        canvas.drawRoundRect(cx - w, cy - dp(WHEEL_TOP_DP), cx + w, cy - dp(WHEEL_BOTTOM_DP), w, w, mLinePaint);
        // 中心拖动点
        canvas.drawCircle(cx, cy, dp(CENTER_RADIUS_DP), mTouchArea == AREA_CENTER ? mPressPaint : mBodyPaint);
        canvas.drawCircle(cx, cy, dp(CENTER_RADIUS_DP), mLinePaint);
    }
}
