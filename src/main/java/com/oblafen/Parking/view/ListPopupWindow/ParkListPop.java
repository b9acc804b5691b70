/*
 * Shows a list of parks in a popup window that closes when touched outside or after a row is
 * picked. Callers build it only through the nested Builder, whose constructor creates the popup at
 * once, so each setter call goes straight to that one instance and each show method returns it.
 * Construction inflates the layout and wires a RecyclerView to a ListRvAdapter, and setData pushes
 * the list into that adapter. A row tap reports only its position to the listener, so the caller
 * maps the position back to its own list.
 */
package com.oblafen.Parking.view.ListPopupWindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblafen.Parking.R;
import com.oblafen.wificamera.http.resp.ParkBean;

import java.util.ArrayList;
import java.util.List;

public class ParkListPop extends PopupWindow {

    private OnKeyClickListener keyListener;

    private ListRvAdapter mListRvAdapter;

    /**
     * setData stores the list here and also hands the same reference to the adapter.
     */
    private List<ParkBean> pgList = new ArrayList<>();

    public static class Builder {
        Context mContext;
        ParkListPop mPop;

        public Builder(Context context) {
            mContext = context;
            // The popup exists from this point, so the setters can be called in any order before a
            // show method.
            mPop = new ParkListPop(context);
        }

        public Builder setOnKeyClickListener(OnKeyClickListener onKeyClickListener) {
            mPop.setOnKeyClickListener(onKeyClickListener);
            return this;
        }

        public Builder setData(List<ParkBean> pgList) {
            mPop.setData(pgList);
            return this;
        }

        public Builder setWidth(int width) {
            mPop.setViewWidth(width);
            return this;
        }

        public Builder setHeight(int height) {
            mPop.setViewHeight(height);
            return this;
        }


        public ParkListPop show(View anchor) {
            // Drops down below the anchor, aligned to its end edge, with no offset.
            mPop.showAsDropDown(anchor,0,0, Gravity.END);
            return mPop;
        }

        public ParkListPop showStart(View anchor) {
            // Drops down aligned to the anchor's start edge instead, shifted 20 pixels left and 10
            // pixels up.
            mPop.showAsDropDown(anchor,-20,-10, Gravity.START);
            return mPop;
        }

        public ParkListPop showAtLocation(View parent) {
            mPop.showAtLocation(parent, Gravity.END, 0, 0);
            return mPop;
        }

        public ParkListPop showAsDropDown(View anchor) {
            mPop.showAsDropDown(anchor, 0, 0);
            return mPop;
        }

        public ParkListPop showAsDropDown(View anchor, int xoff, int yoff) {
            mPop.showAsDropDown(anchor, xoff, yoff);
            return mPop;
        }
    }

    private ParkListPop(Context context) {
        this(context, null);
    }

    private ParkListPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_custom_list, null);
        setContentView(contentView);

        // Outside touches are allowed to close the popup, and the empty bitmap background gives
        // the window the background it needs to react to them.
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        RecyclerView rv = (RecyclerView) contentView.findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        mListRvAdapter = new ListRvAdapter(R.layout.item_pop_pg);
        rv.setAdapter(mListRvAdapter);

        mListRvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a listener a tap does nothing and the popup stays open; with one, the
                // listener runs first and then the popup closes.
                if (null != keyListener) {
                    keyListener.onItemCLick(position);
                    dismiss();
                }
            }
        });
    }

    public interface OnKeyClickListener {
        void onItemCLick(int position);
    }


    private void setOnKeyClickListener(OnKeyClickListener keyListener) {
        this.keyListener = keyListener;
    }

    private void setViewHeight(int height){
        setHeight(height);
    }

    private void setViewWidth(int width){
        setWidth(width);
    }
    /**
     * Replaces the whole list in the adapter; the extra notifyDataSetChanged makes every visible
     * row rebind.
     */
    private void setData(List<ParkBean> pgList){
        this.pgList =pgList;
        mListRvAdapter.setNewData(pgList);
        mListRvAdapter.notifyDataSetChanged();
    }
}
