/*
 * Shows a live camera stream from the SDK player on a SurfaceView, with play/pause, sound toggle,
 * snapshot, local recording, quality selection and orientation switching. Device serial and
 * channel come from intent extras, the player is created in initView, and surfaceCreated starts
 * playback while mStatus is still 0. The surface callbacks keep the player bound to whichever
 * holder is current. A quality change runs the SDK call on a worker thread and reports back
 * through mHandler, and on success handleMessage restarts playback at the new level. On destroy a
 * cover image is captured before the player is stopped and released.
 */
package com.oblafen.ezvizlib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CheckTextButton;
import com.oblafen.ezvizlib.view.HeaderView;
import com.oblafen.ezvizlib.view.WaitDialog;

import java.io.File;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.ScreenUtils;

/**
 * 视频监控界面
 */
public class PlayerActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener, Handler.Callback {
    private static final String TAG = "PlayerActivity";
    /**
     * Message codes posted by the quality worker thread and read in handleMessage, which also
     * receives the player's own messages (it handles 102), so these values have to stay distinct
     * from those.
     */
    public static final int MSG_SET_VEDIOMODE_SUCCESS = 105;
    public static final int MSG_SET_VEDIOMODE_FAIL = 106;
    private SurfaceView mSv;
    /**
     * Play state: 0 before the play button is first used, 1 after startRealPlay, 2 after
     * stopRealPlay; startRealPlay also refuses to run when the value is 3.
     */
    private int mStatus = 0;
    /**
     * Replaced with a new instance by startRealPlay, so every method reads this field at the
     * moment of use instead of keeping its own reference.
     */
    private EZPlayer mEZPlayer;
    /**
     * Tracks the current surface holder, and is null between surfaceDestroyed and the next
     * surfaceCreated; startRealPlay attaches whatever this holds to each new player.
     */
    private SurfaceHolder mRealPlaySh;
    /**
     * Created in onCreate on the main thread with this activity as callback, so both player events
     * and worker-thread results are handled on the main thread.
     */
    private Handler mHandler;
    private ImageButton mIbtnPlay;
    private ImageButton mBtnRecord;//录像按钮
    private ImageButton mBtnStartRecord;//正在录像按钮
    private TextView mTvRecord;//录像提示文字
    private ImageButton mIbtnSound;
    private Button mBtnQualityBalance;
    private CheckTextButton mFullscreenButton;
    private WaitDialog mWaitDialog = null;
    /**
     * Drives the quality label and which popup choice is hidden; it is written from the worker
     * thread in setQualityMode.
     */
    private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;//默认高清
    private PopupWindow mQualityPopupWindow = null;
    /**
     * Starts true; the sound button flips it before acting on it.
     */
    private boolean mSoundState = true;
    /**
     * Guards the two record buttons so start only acts when idle and stop only acts while
     * recording.
     */
    private boolean mIsRecording = false;
    private String mRecordPath;//当前录像文件路径
    private AudioPlayUtil mAudioPlayUtil = null;

    private String mDeviceSerial;//设备序列号
    private int mCameraNo;//通道号
    private String mParkingKey;//停车key
    private String mVehNumber;//车牌号

    /**
     * 停车场环境监控截图保存路径
     */
    private File mBaseSnapshotPath;
    /**
     * 停车场环境监控录像保存路径
     */
    private File mBaseRecordPath;
    /**
     * 停车场环境监控封面保存路径
     */
    private File mBaseCoverPath;

    /**
     * Order matters: the no-title feature is requested before setContentView, and initIntent runs
     * before initView because initView creates the player from the serial and channel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_player);
        initIntent();
        initView();
        mAudioPlayUtil = AudioPlayUtil.getInstance(getApplication());
        setScreenSize();//设置屏幕
        //设置停车场实时监控截图和录像保存路径
        mBaseSnapshotPath = new File(getExternalCacheDir(), "/EnvironmentSnapshot/");
        mBaseRecordPath = new File(getExternalCacheDir(), "/EnvironmentRecord/");
        mBaseCoverPath = new File(getExternalCacheDir(), "/EnvirCover/");
    }

    /**
     * Registers a listener on the shared AutoSizeConfig instance that swaps the design size by
     * orientation before each adaptation, e.g. landscape uses 640x360 dp and portrait 360x640 dp,
     * so layouts scale against the same design after rotation.
     */
    private void setScreenSize() {
        //设置屏幕尺寸
        AutoSizeConfig.getInstance().setOnAdaptListener(new onAdaptListener() {
            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenSize(activity)[0]);
                AutoSizeConfig.getInstance().setScreenHeight(ScreenUtils.getScreenSize(activity)[1]);
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    AutoSizeConfig.getInstance().setDesignWidthInDp(640).setDesignHeightInDp(360);
                } else {
                    AutoSizeConfig.getInstance().setDesignWidthInDp(360).setDesignHeightInDp(640);
                }
            }

            @Override
            public void onAdaptAfter(Object target, Activity activity) {

            }
        });
    }

    /**
     * A missing cameraNo falls back to 0, and the missing string extras are left null.
     */
    private void initIntent() {
        mDeviceSerial = getIntent().getStringExtra("deviceSerial");//设备序列号
        mCameraNo = getIntent().getIntExtra("cameraNo", 0);//通道号
        mParkingKey = getIntent().getStringExtra("parkingKey");
        mVehNumber = getIntent().getStringExtra("vehNumber");
    }

    private void initView() {
        mSv = findViewById(R.id.sv);
        mIbtnPlay = findViewById(R.id.ibtnPlay);
        mBtnRecord = findViewById(R.id.realplay_video_btn);
        mBtnStartRecord = findViewById(R.id.realplay_video_start_btn);
        mTvRecord = findViewById(R.id.tvRecord);
        mIbtnSound = findViewById(R.id.ibtnSound);
        mBtnQualityBalance = findViewById(R.id.btnQualityBalance);
        mFullscreenButton = findViewById(R.id.fullscreen_button);

        HeaderView headerView = findViewById(R.id.headerView);
        headerView.setReturnListener(new HeaderView.ReturnListener() {
            @Override
            public void onReturnListener() {
                //用户点击了返回
                finish();
            }

            @Override
            public void onMoreInfoListener() {

            }
        });

        //给按钮添加点击事件
        mIbtnPlay.setOnClickListener(this);
        mIbtnSound.setOnClickListener(this);
        mBtnQualityBalance.setOnClickListener(this);
        findViewById(R.id.realplay_previously_btn).setOnClickListener(this);//抓图
        findViewById(R.id.realplay_video_btn).setOnClickListener(this);//录像
        findViewById(R.id.realplay_video_start_btn).setOnClickListener(this);//正在录像
        mBtnQualityBalance.setOnClickListener(this);
        mFullscreenButton.setOnClickListener(this);

        // Not cancelable so the dialog stays up during a quality change until
        // handleSetVedioModeSuccess or handleSetVedioModeFail dismisses it.
        mWaitDialog = new WaitDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        mWaitDialog.setCancelable(false);
        mRealPlaySh = mSv.getHolder();
        mRealPlaySh.addCallback(this);

        // The handler must exist before setHandler so the player's messages reach handleMessage.
        mHandler = new Handler(this);
        mEZPlayer = EZOpenSDK.getInstance().createPlayer(mDeviceSerial, mCameraNo);
        mEZPlayer.setHandler(mHandler);
        mEZPlayer.setSurfaceHold(mRealPlaySh);
    }

    /**
     * Rebinds the new holder first. Playback starts automatically only while mStatus is 0; the
     * player's own startRealPlay is called here, not the activity's method, so mStatus stays 0 and
     * each new surface starts playback again until the play button is used.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            //在surface创建的时候如果存在播放则立即显示在surface上
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
        if (mStatus == 0) {
            if (mEZPlayer != null) {
                boolean result = mEZPlayer.startRealPlay();
                Log.e(TAG, "surfaceCreated: " + result);
            }
        }
    }

    /**
     * Keeps the player on the holder passed in so drawing follows the resized surface.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    /**
     * Detaches the player so it keeps no reference to a surface that is gone; startRealPlay will
     * then pass a null holder until surfaceCreated supplies a new one.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }

    /**
     * The cover is captured before stopRealPlay and release, because capturePicture needs the
     * running player.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        saveCover();
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();//停止播放
            mEZPlayer.release();
        }
    }

    /**
     * 退出监控时保存封面图
     */
    private void saveCover() {
        // Name joins the two extras, e.g. key "P7" and plate "A123" give "P7A123.jpg"; a missing
        // extra puts the text "null" into the name.
        File captureFile = new File(mBaseCoverPath, mParkingKey + mVehNumber + ".jpg");
        // A null bitmap means no frame was available, and then nothing is written.
        Bitmap bitmap = mEZPlayer.capturePicture();
        if (bitmap != null) {
            try {
                FileUtil.writeBitmap2File(captureFile, bitmap, 100);
                Log.e(TAG, "onDestroy: 退出监控时保存封面图：" + captureFile.getPath());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Recycled in finally so the bitmap memory is freed whether or not the write
                // threw.
                bitmap.recycle();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both files are named from the current milliseconds on every click, e.g. "<millis>.mp4",
        // but only the record and snapshot branches use them.
        File recordFile = new File(mBaseRecordPath, System.currentTimeMillis() + ".mp4");//录像路径
        File captureFile = new File(mBaseSnapshotPath, System.currentTimeMillis() + ".jpg");

        int id = v.getId();
        if (id == R.id.ibtnPlay) {
            // Status 2 (stopped) means the button resumes; status 0 or 1 means it stops, and the
            // icon is swapped to match.
            if (mStatus == 2) {
                //播放
                startRealPlay();
                mIbtnPlay.setBackground(ContextCompat.getDrawable(this, R.drawable.play_play_selector));
            } else {
                //暂停
                stopRealPlay();
                mIbtnPlay.setBackground(ContextCompat.getDrawable(this, R.drawable.preview_stopplay_btn_dis));
            }
        } else if (id == R.id.realplay_video_btn) {
            //录像
            if (!mIsRecording) {
                // A false result leaves mIsRecording false and the buttons unchanged, and only the
                // toast is shown.
                boolean isRecord = mEZPlayer.startLocalRecordWithFile(recordFile.getPath());
                if (isRecord) {
                    mIsRecording = true;
                    mRecordPath = recordFile.getPath();
                    mBtnStartRecord.setVisibility(View.VISIBLE);
                    mBtnRecord.setVisibility(View.GONE);
                    mTvRecord.setText("录像中...");
                    mAudioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
                } else {
                    Toast.makeText(PlayerActivity.this, "录像失败，检查是否开启了硬件解码", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.realplay_video_start_btn) {
            //停止录像
            if (mIsRecording) {
                // UI and flag are reset before stopLocalRecord, and mRecordPath from the start
                // call is the path shown in the toast.
                mIsRecording = false;
                mBtnStartRecord.setVisibility(View.GONE);
                mBtnRecord.setVisibility(View.VISIBLE);
                mTvRecord.setText("录像");
                mEZPlayer.stopLocalRecord();
                mAudioPlayUtil.playAudioFile(AudioPlayUtil.RECORD_SOUND);
                Toast.makeText(PlayerActivity.this, "停止录像，视频保存在：" + mRecordPath, Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.ibtnSound) {
            if (mEZPlayer != null) {
                // The flag is flipped before the branch, so the first tap (true to false) mutes.
                mSoundState = !mSoundState;
                if (mSoundState) {
                    //打开声音
                    mEZPlayer.openSound();
                    mIbtnSound.setBackground(ContextCompat.getDrawable(this, R.drawable.ezopen_vertical_preview_sound_selector));
                } else {
                    //关闭声音
                    mEZPlayer.closeSound();
                    mIbtnSound.setBackground(ContextCompat.getDrawable(this, R.drawable.ezopen_mute_sound_selector));
                }
            }
        } else if (id == R.id.btnQualityBalance) {
            openQualityPopupWindow(mBtnQualityBalance);
        } else if (id == R.id.realplay_previously_btn) {
            //抓拍截图
            Bitmap bitmap = mEZPlayer.capturePicture();
            if (bitmap != null) {
                try {
                    FileUtil.writeBitmap2File(captureFile, bitmap, 100);
                    mAudioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);
                    Toast.makeText(PlayerActivity.this, "抓图成功，图像保存在：" + captureFile.getPath(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    bitmap.recycle();
                }
            } else {
                Toast.makeText(PlayerActivity.this, "抓图失败, 检查是否开启了硬件解码", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.fullscreen_button) {
            // Requests the opposite of the current orientation; the AutoSize listener then applies
            // the matching design size.
            int orientation = getResources().getConfiguration().orientation;//获取屏幕方向
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //当前横屏，将屏幕切换为竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                //当前竖屏，将屏幕切换为横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }

    /**
     * 屏幕方向变化时候调用
     *
     * @param newConfig 新参数
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Sets the title from the new orientation before passing the change to the superclass.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //当前横屏
            setTitle("横屏");
        } else {
            //当前竖屏
            setTitle("竖屏");
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Checks the network first and returns with a toast if there is none. The blocking SDK call
     * then runs on a new thread while the wait dialog shows. On success the chosen mode is stored
     * and SUCCESS is posted; on BaseException the mode falls back to fluent and FAIL is posted
     * with the error code in arg1.
     */
    private void setQualityMode(final EZConstants.EZVideoLevel mode) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, R.string.realplay_set_fail_network);
            return;
        }
        if (mEZPlayer != null) {
            mWaitDialog.setWaitText(getString(R.string.setting_video_level));
            mWaitDialog.show();

            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        EZOpenSDK.getInstance().setVideoLevel(mDeviceSerial, mCameraNo, mode.getVideoLevel());
                        mCurrentQulityMode = mode;
                        Message msg = Message.obtain();
                        msg.what = MSG_SET_VEDIOMODE_SUCCESS;
                        mHandler.sendMessage(msg);
                        LogUtil.i(TAG, "setQualityMode success");
                    } catch (BaseException e) {
                        mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
                        e.printStackTrace();
                        Message msg = Message.obtain();
                        msg.what = MSG_SET_VEDIOMODE_FAIL;
                        msg.arg1 = e.getErrorCode();
                        mHandler.sendMessage(msg);
                        LogUtil.i(TAG, "setQualityMode fail");
                    }
                }
            };

            thread.start();
        }
    }

    /**
     * Order: close the popup, refresh the label, dismiss the dialog, then restart the stream.
     * stopRealPlay sets mStatus to 2, which is what lets startRealPlay pass its guard against
     * status 1; between them the main thread pauses for 500 ms.
     */
    private void handleSetVedioModeSuccess() {
        closeQualityPopupWindow();
        setVideoLevel();
        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopRealPlay();
        SystemClock.sleep(500);
        startRealPlay();
    }

    /**
     * The label refreshes to fluent, because the worker stored that level on failure, and the
     * toast includes the SDK error code.
     */
    private void handleSetVedioModeFail(int errorCode) {
        closeQualityPopupWindow();
        setVideoLevel();
        try {
            mWaitDialog.setWaitText(null);
            mWaitDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Utils.showToast(this, R.string.realplay_set_vediomode_fail, errorCode);
    }

    /**
     * Sets status 2 even when there is no player, so the play button will later take the start
     * branch.
     */
    private void stopRealPlay() {
        LogUtil.d(TAG, "stopRealPlay");
        mStatus = 2;
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
        }
    }

    /**
     * Returns early when already in status 1 or 3, or when there is no network. Otherwise it marks
     * status 1, releases the old player and creates a fresh one, which needs its handler and
     * surface set again before playback starts.
     */
    private void startRealPlay() {
        LogUtil.d(TAG, "startRealPlay");
        if (mStatus == 1 || mStatus == 3) {
            return;
        }

        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(this, "请检查网络");
            return;
        }
        mStatus = 1;
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
        mEZPlayer = EZOpenSDK.getInstance().createPlayer(mDeviceSerial, mCameraNo);
        if (mEZPlayer == null) {
            return;
        }
        mEZPlayer.setHandler(mHandler);
        mEZPlayer.setSurfaceHold(mRealPlaySh);//设置显示的surface
        mEZPlayer.startRealPlay();//开始播放
    }

    /**
     * Compares numeric levels and maps each to a label, e.g. VIDEO_LEVEL_HD shows quality_hd; any
     * other level shows "unknown".
     */
    private void setVideoLevel() {
        if (mEZPlayer == null) {
            return;
        }
        mBtnQualityBalance.setEnabled(true);
        if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
            mBtnQualityBalance.setText(R.string.quality_flunet);
        } else if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel()) {
            mBtnQualityBalance.setText(R.string.quality_balanced);
        } else if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
            mBtnQualityBalance.setText(R.string.quality_hd);
        } else if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel()) {
            mBtnQualityBalance.setText(R.string.quality_super_hd);
        } else {
            mBtnQualityBalance.setText("unknown");
        }
    }

    /**
     * Does nothing without a player. Any open popup is closed first so only one exists at a time.
     */
    private void openQualityPopupWindow(View anchorView) {
        if (mEZPlayer == null) {
            return;
        }

        closeQualityPopupWindow();

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup layout = (ViewGroup) layoutInflater.inflate(R.layout.realplay_quality_items, null, true);

        Button qualitySuperHDBtn = (Button) layout.findViewById(R.id.quality_super_hd_btn);
        qualitySuperHDBtn.setOnClickListener(mOnPopWndClickListener);
        Button qualityHDBtn = (Button) layout.findViewById(R.id.quality_hd_btn);
        qualityHDBtn.setOnClickListener(mOnPopWndClickListener);
        Button qualityBalancedBtn = (Button) layout.findViewById(R.id.quality_balanced_btn);
        qualityBalancedBtn.setOnClickListener(mOnPopWndClickListener);
        Button qualityFlunetBtn = (Button) layout.findViewById(R.id.quality_flunet_btn);
        qualityFlunetBtn.setOnClickListener(mOnPopWndClickListener);

        // All four choices are shown, then only the current level's button is hidden; any level
        // that matches none of the first three hides the fluent button.
        qualityFlunetBtn.setVisibility(View.VISIBLE);
        qualityBalancedBtn.setVisibility(View.VISIBLE);
        qualityHDBtn.setVisibility(View.VISIBLE);
        qualitySuperHDBtn.setVisibility(View.VISIBLE);
        int videoLevel = mCurrentQulityMode.getVideoLevel();
        if (EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR.getVideoLevel() == videoLevel) {
            qualitySuperHDBtn.setVisibility(View.GONE);
        } else if (EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED.getVideoLevel() == videoLevel) {
            qualityBalancedBtn.setVisibility(View.GONE);
        } else if (EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel() == videoLevel) {
            qualityHDBtn.setVisibility(View.GONE);
        } else {
            qualityFlunetBtn.setVisibility(View.GONE);
        }

        // Focusable, so the popup takes key and touch focus while shown.
        mQualityPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mQualityPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mQualityPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtil.i(TAG, "KEYCODE_BACK DOWN");
                // The field is cleared first, so the closeQualityPopupWindow call that follows
                // finds null and does not dismiss again.
                mQualityPopupWindow = null;
                closeQualityPopupWindow();
            }
        });

        try {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mQualityPopupWindow.getContentView().measure(widthSpec, heightSpec);
            // Negative offset of anchor height plus popup height lifts the popup above the button,
            // e.g. a 40 px anchor and 160 px content give -200, putting the popup's bottom at the
            // anchor's top.
            int heightMeasureSpec = -(anchorView.getHeight() + mQualityPopupWindow.getContentView().getMeasuredHeight());
            mQualityPopupWindow.showAsDropDown(anchorView, 0, heightMeasureSpec);
        } catch (Exception e) {
            e.printStackTrace();
            closeQualityPopupWindow();
        }
    }

    /**
     * Skips dismissal while the activity is finishing and ignores any exception thrown by dismiss.
     */
    private void dismissPopWindow(PopupWindow popupWindow) {
        if (popupWindow == null || isFinishing()) {
            return;
        }
        try {
            popupWindow.dismiss();
        } catch (Exception e) {

        }
    }

    /**
     * Clears the field after dismissing so a later open starts from null.
     */
    private void closeQualityPopupWindow() {
        if (mQualityPopupWindow != null) {
            dismissPopWindow(mQualityPopupWindow);
            mQualityPopupWindow = null;
        }
    }


    /**
     * Maps each popup button to its level; the popup stays open until the success or fail handler
     * closes it.
     */
    private View.OnClickListener mOnPopWndClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.quality_super_hd_btn) {
                setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR);
            } else if (id == R.id.quality_hd_btn) {
                setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_HD);
            } else if (id == R.id.quality_balanced_btn) {
                setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED);
            } else if (id == R.id.quality_flunet_btn) {
                setQualityMode(EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET);
            }
        }
    };

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Once the activity is finishing, player and worker messages are ignored so no UI or
        // player work runs during teardown.
        if (isFinishing()) {
            return false;
        }

        switch (msg.what) {
            // On message 102 the sound is opened on the current player.
            case 102:
                mEZPlayer.openSound();
                break;
            case MSG_SET_VEDIOMODE_SUCCESS:
                handleSetVedioModeSuccess();
                break;
            case MSG_SET_VEDIOMODE_FAIL:
                handleSetVedioModeFail(msg.arg1);
                break;
            default:
                break;
        }
        // Always returns false, so the Handler's own handleMessage also runs after this.
        return false;
    }
}
