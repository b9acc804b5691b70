/*
 * Android service that owns one overlay window, inflated from a floating layout, showing a call
 * timer and a return button. onCreate adds the view to the WindowManager, immediately shrinks it
 * to 1x1 pixels, and then publishes the service through a static instance. showWindow expands it
 * to wrap content at the left edge, and hiddenWindow shrinks it again and resets the timer text.
 * Callers update the timer through setCallTimes and register a CallProcessListener, directly or
 * through the binder, which is called when the return button is tapped. Dragging the layout moves
 * the window by changing its x/y offsets, and startCallServices starts the service only after a
 * background-popup permission check passes and the service is not already running.
 */
package com.oblafen.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peergine.pglivemultidemoforas.R;
import com.oblafen.PhoneLogger;
import com.oblafen.util.PermissionsUtils;
import com.oblafen.util.Utils;

import java.util.ArrayList;

public class SmallWinService extends Service {
    WindowManager mWindowManager;
    LayoutInflater inflater;
    WindowManager.LayoutParams wmParams;
    private FloatBinder myBinder = new FloatBinder();
    View mlayout;
    private LinearLayout llFloat;
    private ImageView ivReturnCall;
    private TextView tvCallingAcceptTime;
    private boolean isMove;
    /**
     * Set at the end of onCreate and cleared in onDestroy, so getInstance returns null before
     * creation and after destruction.
     */
    private static SmallWinService sInstance;

    public static SmallWinService getInstance() {
        return sInstance;
    }

    /**
     * May be null; the click handler checks before calling it.
     */
    private SmallWinService.CallProcessListener mListener;

    public class FloatBinder extends Binder {
        public SmallWinService getServices() {
            return SmallWinService.this;
        }

        /**
         * Writes the same field as the outer setChangeListener, so whichever registration happens
         * last wins.
         */
        public void setChangeListener(SmallWinService.CallProcessListener listener) {
            mListener = listener;
        }
    }

    public void setChangeListener(SmallWinService.CallProcessListener listener) {
        mListener = listener;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PhoneLogger.i("SmallWinService onCreate");
        // Order matters: initFloating looks up views inside the layout created by initWindow, and
        // hiddenWindow needs both wmParams and the timer TextView.
        initWindow();
        initFloating();
        hiddenWindow();
        sInstance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Keeps the default start behaviour; the intent is not read.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mlayout != null) {
            // The view was added in onCreate; removing it here takes the overlay off the screen
            // when the service stops.
            mWindowManager.removeView(mlayout);
        }
        sInstance = null;

    }

    private void initWindow() {
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        // getParams_2 also assigns the wmParams field itself, so this assignment stores the same
        // object.
        wmParams = getParams_2();
        // 0x11 equals Gravity.CENTER, the combination of CENTER_VERTICAL and CENTER_HORIZONTAL.
        wmParams.gravity = 0x11;
        inflater = LayoutInflater.from(getApplication());
        // Inflated with no parent, so the window's size and placement come from wmParams when it
        // is added.
        mlayout = inflater.inflate(R.layout.pglive_floating_layout, null);
        mWindowManager.addView(mlayout, wmParams);
    }

    public WindowManager.LayoutParams getParams_2() {
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Not focusable, so key input stays with the app underneath. Not touch-modal, so touches
        // outside the window pass through, and watch-outside-touch delivers ACTION_OUTSIDE to it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // The final window type depends on the API level: TYPE_APPLICATION_OVERLAY from Android
        // 8.0 (API 26) on, TYPE_PHONE before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0版本
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        return wmParams;
    }

    private void initFloating() {
        llFloat = (LinearLayout) mlayout.findViewById(R.id.layoutWinParent);
        ivReturnCall = (ImageView) mlayout.findViewById(R.id.ivReturnCall);
        // These ids must exist in pglive_floating_layout; if one is missing, findViewById returns
        // null and the listener calls throw NullPointerException.
        ivReturnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onResumeStartState();
                }
            }
        });
        tvCallingAcceptTime = (TextView) mlayout.findViewById(R.id.tvCallingAcceptTime);
        // Dragging is handled on the parent layout, not on the return button.
        llFloat.setOnTouchListener(new FloatingListener());
    }

    //隐藏window
    private int hideWidth = 1;
    private int hideHeight = 1;

    /**
     * Hiding keeps the view attached but sizes it to 1x1 pixel at the centre, and resets the timer
     * to "00:00" so the next show starts from zero.
     */
    public void hiddenWindow() {
        wmParams.gravity = 0x11;
        wmParams.width = hideWidth;
        wmParams.height = hideHeight;
        mWindowManager.updateViewLayout(mlayout, wmParams);
        tvCallingAcceptTime.setText("00:00");
    }

    //悬浮窗是否隐藏
    public boolean isHide() {
        // Shown windows use WRAP_CONTENT, which is -2, so a 1-pixel width or height can only come
        // from hiddenWindow.
        return wmParams.width == hideWidth || wmParams.height == hideHeight;
    }

    /**
     * Minutes and seconds are each padded to two digits, e.g. 7 becomes "00:07" and 75 becomes
     * "01:15".
     */
    public void setCallTimes(long times) {
        // Minutes are not capped at 59 or split into hours, so 3725 seconds shows as "62:05".
        tvCallingAcceptTime.setText(String.format("%02d:%02d", times / 60, times % 60));
    }

    public void setCallTimes(String time) {
        // Shows the text exactly as given, with no formatting.
        tvCallingAcceptTime.setText(time);
    }

    public void showWindow() {
        wmParams.gravity = 0x11;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // This second gravity assignment replaces the centre gravity set above, so the window
        // docks on the left.
        wmParams.gravity = Gravity.LEFT;// 调整悬浮窗显示的停靠位置为左侧
        // Resetting x and y discards any position left by an earlier drag each time the window is
        // shown.
        wmParams.x = 0;// 设置x、y初始值，相对于gravity
        wmParams.y = 0;
        mWindowManager.updateViewLayout(mlayout, wmParams);
    }

    public static void startCallServices(Context context) {
        try {
            // The permission check uses the application context rather than the passed context.
            boolean hasPermission = PermissionsUtils.canBackgroundPopup(Utils.getApplicationContext());
            if (hasPermission) {
                boolean isStart = isRunning(SmallWinService.class.getName());
                PhoneLogger.i("SmallWinService:" + isStart);
                // Avoids a second start when the service is already listed as running.
                if (isStart)
                    return;
                Intent floatingService = new Intent(context, SmallWinService.class);
                context.startService(floatingService);
            } else {
                PhoneLogger.i("SmallWinService no permission");
            }
        } catch (Exception e) {
            // Any exception is only printed, so a failed start leaves the service stopped without
            // telling the caller.
            e.printStackTrace();
        }
    }

    /**
     * 判断服务是否启动
     */
    public static boolean isRunning(final String className) {
        Context context = Utils.getApplicationContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans at most 40 services, so a match beyond that returns false; from Android 8.0 this
        // call lists only the calling app's own services.
        ArrayList<ActivityManager.RunningServiceInfo> infos = (ArrayList<ActivityManager.RunningServiceInfo>) am.getRunningServices(40);
        for (int i = 0; i < infos.size(); i++) {
            if (infos.get(i).service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tracks raw screen coordinates to move the window, and view-local coordinates to tell a tap
     * from a drag.
     */
    private class FloatingListener implements View.OnTouchListener {
        //按下处的坐标
        private int mStartX;
        private int mStartY;

        //保存触摸移动时手指的坐标
        private int mTouchCurrentX;
        private int mTouchCurrentY;
        //保存触摸点坐标
        private int mTouchStartX;
        private int mTouchStartY;
        private int mStopX;
        private int mStopY;

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    // Raw coordinates are relative to the screen and drive the move; getX/getY are
                    // relative to the view and are used only to detect a drag on release.
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getX();
                    mStartY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    mStopX = (int) event.getX();
                    mStopY = (int) event.getY();

                    // A drag is detected when the view-local position differs by at least one
                    // pixel on either axis between down and up; otherwise the touch counts as a
                    // tap.
                    if (Math.abs(mStartX - mStopX) < 1 && Math.abs(mStartY - mStopY) < 1) {
                        break;
                    } else {
                        isMove = true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    //移动手指时调整悬浮窗位置
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    // Adds only the delta since the last event: if the raw x goes from 100 to 130,
                    // the window's x grows by 30.
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;

                    mWindowManager.updateViewLayout(mlayout, wmParams);
                    // Moving the start point to the current position keeps the next move event
                    // from adding the same distance again.
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
            }
            // Returning false leaves the event unconsumed, so the layout's own touch handling
            // still runs.
            return false;
        }
    }

    public interface CallProcessListener {
        /**
         * Runs on the UI thread, from the return button's click handler.
         */
        void onResumeStartState();
    }
}
