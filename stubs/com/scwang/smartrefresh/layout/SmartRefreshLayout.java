// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout):
// a layout around one content view; when the content is at its top and is pulled down past the
// header's height and released, it holds the header open and calls OnRefreshListener until
// finishRefresh(). Load-more (pull up) is only a switch here: the app never listens for it.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Drag tracking is split between onInterceptTouchEvent and onTouchEvent, which share mDownY,
 * mLastY and mDragging. A drag starts only when four things hold: the finger has moved down more
 * than the touch slop from where it went down, the state is not refreshing or finished, and no
 * visible child under the finger can still scroll up. Each move adds half the finger travel to
 * mOffset, clamped between 0 and three header heights, and moveTo picks the state from that
 * offset. onLayout moves the content down by mOffset and puts the header just above it. release
 * and finishRefresh animate mOffset over 250 ms, and only a closing animation that ends at 0 sets
 * the state back to none.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader mRefreshHeader;
    private OnRefreshListener mOnRefreshListener;
    private boolean mEnableLoadMore = true;
    private int mState = RefreshHeader.STATE_NONE;
    private int mOffset;
    private final int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setRefreshHeader(new ClassicsHeader(context));
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        header.onStateChanged(this, mState);
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    /** Ends a refresh: the header closes. */
    @Override
    public RefreshLayout finishRefresh() {
        if (mState == RefreshHeader.STATE_REFRESHING) {
            setState(RefreshHeader.STATE_FINISHED);
            animateTo(0, true);
        }
        return this;
    }

    // ---- layout ----

    private View getContentView() {
        // The library takes up to three children from XML as header, content and footer. This stub
        // instead takes the first child that is not the set header as the content. Any later child
        // is measured but never laid out.
        View header = mRefreshHeader == null ? null : mRefreshHeader.getView();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int getHeaderHeight() {
        int height = mRefreshHeader.getView().getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int contentHeight = 0;
        View content = getContentView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            if (child == content) {
                contentHeight = child.getMeasuredHeight();
            }
        }
        int width = resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (content != null && content.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
            content.measure(MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop() + mOffset;
        View content = getContentView();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        View header = mRefreshHeader.getView();
        header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    // ---- dragging ----

    private static boolean canScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE
                        && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()
                        && canScrollUp(child, x - child.getLeft() + child.getScrollX(),
                        y - child.getTop() + child.getScrollY())) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean canStartDrag(MotionEvent ev) {
        if (mState == RefreshHeader.STATE_REFRESHING || mState == RefreshHeader.STATE_FINISHED) {
            return false;
        }
        View content = getContentView();
        if (content == null || ev.getY() - mDownY <= mTouchSlop) {
            return false;
        }
        return !canScrollUp(content, ev.getX() - content.getLeft(), ev.getY() - content.getTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canStartDrag(ev)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && canStartDrag(ev)) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                if (mDragging) {
                    float delta = ev.getY() - mLastY;
                    mLastY = ev.getY();
                    moveTo(Math.max(0, Math.min(mOffset + (int) (delta * DRAG_RATE), getHeaderHeight() * 3)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        int headerHeight = getHeaderHeight();
        setState(offset >= headerHeight ? RefreshHeader.STATE_RELEASE_TO_REFRESH
                : offset > 0 ? RefreshHeader.STATE_PULL_DOWN : RefreshHeader.STATE_NONE);
        requestLayout();
    }

    private void release() {
        if (mState == RefreshHeader.STATE_RELEASE_TO_REFRESH) {
            setState(RefreshHeader.STATE_REFRESHING);
            animateTo(getHeaderHeight(), false);
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            }
        } else {
            animateTo(0, true);
        }
    }

    private void animateTo(int target, final boolean closing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Integer) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (closing && mOffset == 0) {
                    setState(RefreshHeader.STATE_NONE);
                }
            }
        });
        mAnimator.start();
    }

    private void setState(int state) {
        if (mState != state) {
            mState = state;
            mRefreshHeader.onStateChanged(this, state);
        }
    }
}
