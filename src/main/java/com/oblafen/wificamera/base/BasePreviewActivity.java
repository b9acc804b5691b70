/*
 * Base screen for a live camera preview: it inflates a shared layout holding the video surface, a
 * box-selection overlay and status and action views, then inserts each subclass's own layout into
 * that layout's baseLayout container. The surface's lifecycle drives the shared PreviewHelper:
 * decoding starts when the surface is created and stops when it is destroyed. When the activity is
 * destroyed, the RTSP stream is stopped on a pool thread. Surface height follows the orientation
 * and is recomputed on every configuration change, and a wake lock is held from onResume to
 * onPause.
 */
package com.oblafen.wificamera.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.LayoutRes;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblafen.wificamera.PreviewHelper;
import com.oblafen.wificamera.R;
import com.oblafen.wificamera.util.DisplayUtil;
import com.oblafen.wificamera.view.BoxView;

public abstract class BasePreviewActivity extends BaseActivity {
    protected boolean isLand;
    protected PreviewHelper helper;
    private PowerManager.WakeLock mWakeLock;
    protected SurfaceView surfaceView;
    protected BoxView boxView;
    protected View layoutAction;
    protected TextView tvStatu;
    protected TextView tvSaveCircle;
    protected TextView tvResetCircle;

    @SuppressLint("InvalidWakeLockTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must call super: the overrides below add views into baseLayout, which only exists
        // once this layout has been inflated.
        super.setContentView(R.layout.activity_base_preview);
        // isLand has to be set before setSurfaceView, because the surface height depends on it.
        setActionBar();
        setSurfaceView();

        // The helper is a singleton shared across screens. setActivity points it at this activity
        // before any surface callback can fire.
        helper = PreviewHelper.getInstance();
        helper.setActivity(this);
        setCallback();
        setActionBar();

        // The lock is only created here. Each onResume acquires it and each onPause releases it,
        // so holds stay balanced.
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(6, "My Tag");
    }

    private void setCallback() {
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Decoding renders into this holder, so it cannot start before the surface exists.
                helper.startDecode(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                helper.stopDecode();
            }
        });

        ViewTreeObserver vto = boxView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so setBoxView runs once, after
                // the overlay has a real size.
                boxView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setBoxView();
            }
        });
    }

    /**
     * 布局完成后设置框选视图
     */
    protected abstract void setBoxView();

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setActionBar();
        setSurfaceView();
    }

    private void setActionBar() {
        isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void setSurfaceView() {
        FrameLayout surfaceLayout = (FrameLayout) findViewById(R.id.surfaceLayout);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        if (isLand) {
            ViewGroup.LayoutParams param = surfaceLayout.getLayoutParams();
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceLayout.setLayoutParams(param);
        } else {
            ViewGroup.LayoutParams param = surfaceLayout.getLayoutParams();
            // In portrait the height is two thirds of the screen width minus 36dp of margins. For
            // example, a 1080px width with 36dp converting to 108px gives (1080 - 108) * 2 / 3 =
            // 648px.
            param.height = (DisplayUtil.getScreenWidth(this)
                    - DisplayUtil.dip2px(this, 12 + 12 + 6 + 3 + 3)) * 2 / 3;
            surfaceLayout.setLayoutParams(param);
        }
        // The views are looked up again on each configuration change, so the protected fields keep
        // pointing at the current views.
        boxView = (BoxView) findViewById(R.id.boxView);
        layoutAction = findViewById(R.id.layoutAction);
        tvStatu = (TextView) findViewById(R.id.tvStatu);
        tvResetCircle = (TextView) findViewById(R.id.tvResetCircle);
        tvSaveCircle = (TextView) findViewById(R.id.tvSaveCircle);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        setContentView(View.inflate(this, layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        LinearLayout baseLayout = (LinearLayout) findViewById(R.id.baseLayout);
        // Before the base layout is inflated this lookup returns null, and the view is dropped
        // without any error.
        if (baseLayout == null)
            return;
        baseLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 防止手机休眠
     */
    @Override
    protected void onResume() {
        super.onResume();
        mWakeLock.acquire();
    }

    /**
     * 释放唤醒锁，允许手机休眠
     */
    @Override
    protected void onPause() {
        super.onPause();
        mWakeLock.release();
    }

    @Override
    protected void onDestroy() {
        // stopRTSP runs on the shared pool rather than the main thread. The helper is a singleton,
        // so it outlives this activity.
        App.getPool().execute(new Runnable() {
            @Override
            public void run() {
                if (helper != null)
                    helper.stopRTSP();// 停止RTSP
            }
        });
        super.onDestroy();
    }

}
