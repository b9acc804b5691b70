/*
 * A popup with two entries, one for audio recording and one for video recording. Tapping either
 * entry calls the matching OnClildClickListener method, if one is set, and then dismisses the
 * popup. Builder creates the popup in its constructor and passes the listener and size to it. Its
 * show() places the popup as a drop-down from an anchor view, and outside taps also close it.
 */
package com.oblafen.Parking.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.oblafen.Parking.R;

public class RecordPop extends PopupWindow {
    private OnClildClickListener mOnClildClickListener;

    public RecordPop(Context context) {
        this(context, null);
    }

    /**
     * attrs go only to PopupWindow; init does not read them.
     */
    public RecordPop(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_popup_list, null);
        setContentView(view);
        setOutsideTouchable(true);
        setTouchable(true);
        // A non-null background lets outside touches close a PopupWindow on older platform
        // versions.
        setBackgroundDrawable(new BitmapDrawable());
        View tvRecordAudio = view.findViewById(R.id.tvRecordAudio);
        View tvRecordVideo = view.findViewById(R.id.tvRecordVideo);
        tvRecordAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; the popup closes on either tap even without one.
                if (mOnClildClickListener != null) {
                    mOnClildClickListener.onClickAudioRecord();
                }
                dismiss();
            }
        });
        tvRecordVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClildClickListener != null) {
                    mOnClildClickListener.onClickVideoRecord();
                }
                dismiss();
            }
        });

    }


    /**
     * Private, so size changes from outside go through Builder.
     */
    private void setViewHeight(int height) {
        setHeight(height);
    }

    private void setViewWidth(int width) {
        setWidth(width);
    }

    public void setOnClildClickListener(OnClildClickListener onClildClickListener) {
        this.mOnClildClickListener = onClildClickListener;
    }

    public static class Builder {

        private RecordPop recordPop;

        /**
         * The popup is created here, so every setter and every show() on this Builder act on the
         * same instance.
         */
        public Builder(Context context) {
            this.recordPop = new RecordPop(context);
        }

        public Builder setOnClildClickListener(OnClildClickListener onClildClickListener) {
            recordPop.setOnClildClickListener(onClildClickListener);
            return this;
        }

        public Builder setWidth(int width) {
            recordPop.setViewWidth(width);
            return this;
        }

        public Builder setHeight(int height) {
            recordPop.setViewHeight(height);
            return this;
        }

        /**
         * 显示popupwindow
         *
         * @return 创建的popupwindow
         */
        public RecordPop show(View parent) {
            // Shows below parent with no offset, with the popup's end edge aligned to the anchor's
            // end edge as Gravity.END requests.
            recordPop.showAsDropDown(parent, 0, 0, Gravity.END);
            return recordPop;
        }
    }

    public interface OnClildClickListener {
        void onClickAudioRecord();

        void onClickVideoRecord();
    }
}
