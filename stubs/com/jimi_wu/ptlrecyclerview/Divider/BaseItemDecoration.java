// Stand-in for PTLRecyclerView (com.jimi_wu.ptlrecyclerview.Divider.BaseItemDecoration):
// draws a 1 dp line of the given colour below each row (and right of each cell in a grid).
// Rows with a negative view type (PullToLoadRecyclerView's own header, footer and empty view)
// get no line.
package com.jimi_wu.ptlrecyclerview.Divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mSize;

    public BaseItemDecoration(Context context, int colorResId) {
        mPaint.setColor(ContextCompat.getColor(context, colorResId));
        mPaint.setStyle(Paint.Style.FILL);
        mSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    private static boolean isGrid(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof GridLayoutManager && ((GridLayoutManager) manager).getSpanCount() > 1;
    }

    private static boolean isOwnRow(RecyclerView parent, View view) {
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        return holder != null && holder.getItemViewType() < 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isOwnRow(parent, view)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, isGrid(parent) ? mSize : 0, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean grid = isGrid(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isOwnRow(parent, child)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int right = child.getRight() + lp.rightMargin + (grid ? mSize : 0);
            int bottom = child.getBottom() + lp.bottomMargin;
            c.drawRect(left, bottom, right, bottom + mSize, mPaint);
            if (grid) {
                int top = child.getTop() - lp.topMargin;
                int edge = child.getRight() + lp.rightMargin;
                c.drawRect(edge, top, edge + mSize, bottom, mPaint);
            }
        }
    }
}
