/*
 * Runs a draggable overlay window that hosts a call's remote video and a running call timer.
 * onCreate adds the overlay. onBind then reads the time and type extras, starts a once-per-second
 * timer and moves the first child of the shared Constants.REMOTE_VIDEO_VIEW into the overlay's
 * container; this relies on onCreate having inflated the layout first. Tapping the overlay
 * publishes the container back through Constants.REMOTE_VIDEO_VIEW and opens a call activity
 * chosen by the type, while dragging moves the window. onDestroy stops the timer and removes the
 * overlay.
 */
package com.oblafen.Parking.view;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.pgliverender.CallingActivity;
import com.oblafen.Parking.activity.pgliverender.NewCallingActivity;
import com.oblafen.Parking.utils.Constants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 视频窗口
 */
public class FloatVideoWindowService extends Service implements View.OnTouchListener {
    private static final String TAG = "FloatVideoWindowService";
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private View mFloatingLayout;
    /**
     * Raw screen coordinates of the last handled touch point and the current one, used to move the
     * window by deltas.
     */
    private int mTouchStartX, mTouchStartY, mTouchCurrentX, mTouchCurrentY;
    /**
     * View-local coordinates at the last down or move and at the up, compared to tell a tap from a
     * drag.
     */
    private int mStartX, mStartY, mStopX, mStopY;
    /**
     * Returned from onTouch; true consumes the event so a drag does not also fire the click
     * listener.
     */
    private boolean isMove;
    private int mStopRawX, mStopRawY;
    /**
     * Seconds already elapsed when the service was bound, added to the time measured locally.
     */
    private int mTime;
    private String mType;
    private Disposable mTimerDisposable;

    @Override
    public void onCreate() {
        super.onCreate();
        initWindow();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The timer needs the text view from mFloatingLayout, which onCreate has already inflated
        // and added.
        startTimerCount(intent);
        initFloating();
        return new FloatVideoWindowService.MyBinder();
    }

    public class MyBinder extends Binder {
        public FloatVideoWindowService getService() {
            return FloatVideoWindowService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
            mTimerDisposable = null;
        }
        if (mFloatingLayout != null) {
            // The overlay belongs to the window manager, not to any activity, so it must be
            // removed explicitly or it stays on screen.
            mWindowManager.removeView(mFloatingLayout);
            mFloatingLayout = null;
        }
    }


    /**
     * 初始化窗口
     */
    private void initWindow() {
        mWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wmParams = createOverlayParams();
        // END gravity makes x an offset from the right edge, e.g. x = 10 puts the window 10 px in
        // from the right, and y = 120 puts it 120 px below the top.
        wmParams.gravity = Gravity.END | Gravity.TOP;
        wmParams.x = 10;
        wmParams.y = 120;
        mFloatingLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_floatview, null);
        mWindowManager.addView(mFloatingLayout, wmParams);
    }

    private WindowManager.LayoutParams createOverlayParams() {
        /**
         * 绘制WindowManager的LayoutParams
         */
        wmParams = new WindowManager.LayoutParams();
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for app overlays instead of
        // TYPE_PHONE; either type needs the draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//8.0新特性
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable and not touch modal, so keys and touches outside the small window go to
        // whatever lies beneath it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        return wmParams;
    }

    /**
     * 初始化悬浮按钮
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initFloating() {
        final FrameLayout container = mFloatingLayout.findViewById(R.id.container);
        final FrameLayout videoView = Constants.REMOTE_VIDEO_VIEW;
        // Only the first child is moved; it is removed from its old parent before being added,
        // because a view can have just one parent.
        View view = videoView.getChildAt(0);
        videoView.removeAllViews();
        if (view != null) {
            container.addView(view);
        }
        final View rootView = mFloatingLayout.findViewById(R.id.llParent);//整个悬浮窗布局
        rootView.setOnTouchListener(this);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the container holding the video view to the next activity through the
                // shared static, reversing the move done above.
                Constants.REMOTE_VIDEO_VIEW = container;
                Intent intent ;
                // Type "3" opens CallingActivity; any other value, including null, opens
                // NewCallingActivity.
                if (TextUtils.equals(mType,"3")){
                    intent = new Intent(FloatVideoWindowService.this, CallingActivity.class);
                }else {
                    intent = new Intent(FloatVideoWindowService.this, NewCallingActivity.class);
                }
                // A service has no activity task, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    @SuppressLint("CheckResult")
    private void startTimerCount(Intent intent) {
        // Missing extras give 0 seconds and a null type.
        mTime = intent.getIntExtra("time", 0);
        mType=intent.getStringExtra("type");
        final TextView tvTime = mFloatingLayout.findViewById(R.id.tvTime);
        final long recordTime = SystemClock.elapsedRealtime();
        // Emits every second after a one-second delay; the mapping runs on RxJava's computation
        // scheduler, and only the text update moves to the main thread.
        mTimerDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .map(new Function<Long, String>() {
                    @Override
                    @SuppressLint("DefaultLocale")
                    public String apply(Long aLong) throws Exception {
                        // Elapsed time is measured from the bind moment with the monotonic clock,
                        // truncated to whole seconds, then offset by mTime, e.g. 20 s since
                        // binding plus an mTime of 100 gives 120.
                        int mCallDuration = (int) Math.abs(recordTime - SystemClock.elapsedRealtime()) / 1000;
                        mCallDuration += mTime;
                        String timeStr;
                        // Formats as mm:ss below an hour and h:mm:ss from there, e.g. 45 gives
                        // 00:45, 125 gives 02:05 and 3725 gives 1:02:05.
                        if (mCallDuration < 60) {
                            timeStr = String.format("00:%02d", mCallDuration);
                        } else if (mCallDuration < 3600) {
                            int minute = mCallDuration / 60;
                            long second = mCallDuration % 60;
                            timeStr = String.format("%02d:%02d", minute, second);
                        } else {
                            int hour = mCallDuration / 3600;
                            int minute = (mCallDuration % 3600) / 60;
                            long second = mCallDuration % 60;
                            timeStr = String.format("%d:%02d:%02d", hour, minute, second);
                        }
                        return timeStr;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        tvTime.setText(s);
                    }
                });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventAction = event.getAction();

        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                isMove = false;
                // isMove stays false for the down, so returning it lets the view's own click
                // handling start.
                mTouchStartX = (int) event.getRawX();
                mTouchStartY = (int) event.getRawY();

                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                break;

            case MotionEvent.ACTION_MOVE:

                mTouchCurrentX = (int) event.getRawX();
                mTouchCurrentY = (int) event.getRawY();

                // x is measured from the right edge, so a finger moving right by 30 px lowers x by
                // 30; y grows downward from the top, like raw coordinates.
                wmParams.x += mTouchStartX - mTouchCurrentX;
                wmParams.y += mTouchCurrentY - mTouchStartY;
                if (mTouchCurrentX != mTouchStartX || mTouchCurrentY != mTouchStartY) {
                    isMove = true;
                }

                mWindowManager.updateViewLayout(mFloatingLayout, wmParams);
                // Start points move to the current ones, so each move event applies only the delta
                // since the previous one.
                mTouchStartX = mTouchCurrentX;
                mTouchStartY = mTouchCurrentY;
                mStartX = (int) event.getX();
                mStartY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:

                mStopX = (int) event.getX();
                mStopY = (int) event.getY();

                // Any 1 px shift in view-local position since the last down or move counts as a
                // drag, so the up event is consumed and no click follows.
                if (Math.abs(mStartX - mStopX) >= 1 || Math.abs(mStartY - mStopY) >= 1) {
                    isMove = true;
                }
                break;
        }
        return isMove;
    }

    /**
     * Returns the default display's width in pixels.
     */
    private int getScreenWidth() {

        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;

    }
}
