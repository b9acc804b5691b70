/*
 * Runs a call window for incoming and answered calls as a system overlay, with one inflated layout
 * that is added once to the WindowManager and then resized rather than removed. The window
 * switches between a 1x1 hidden state, a full-screen view and a half-width small view, and the
 * ringing/answered split of both is tracked in phoneStatus. A main-thread Handler carries the
 * state changes and drives one-second timer loops; the public entry points listenPhoneComing,
 * phoneCalling and hiddenFloat only queue messages, and removeExceptAndSend cancels the other
 * queued codes first. Clients bind through FloatBinder to get the service and set the
 * CallProcessListener, and every button click and timer timeout reports to that listener.
 */
package com.oblafen.Parking.phone;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.litesuits.common.utils.DisplayUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.oblafen.Parking.R;
import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.log.LogThread;
import com.oblafen.Parking.utils.AopClickUtil;
import com.oblafen.Parking.utils.L;
import com.oblafen.Parking.utils.ToastorUtils;
import com.oblafen.Parking.view.ToastShow;
import com.oblafen.view.ImageFilterView;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FloatingService extends Service {
    /**
     * Measured in seconds: 5*60 = 300. The in-call timers compare whole elapsed seconds against it
     * with ">", so a call is hung up on the tick where 301 seconds have passed.
     */
    private static final long CALL_TIME_OUT = 5*60;
    // 局部坐标
    private int mStartX, mStopX;
    /**
     * View-local coordinates (getX/getY) that FloatingListener records on touch-down and touch-up
     * to set isMove.
     */
    private int mStartY, mStopY;
    WindowManager mWindowManager;
    private LinearLayout llFloat; // 悬浮窗头部
    WindowManager.LayoutParams wmParams;
    LayoutInflater inflater;
    /**
     * Reset to false on each touch-down, and set to true on touch-up if the finger's local
     * position changed by at least one pixel.
     */
    private boolean isMove;// 记录是否移动
    TextView floating_View;

    private TXCloudVideoView tRtpTextureRemote;
    private TXCloudVideoView tRtpTextureLocal;

    private LinearLayout llBigLayout;
    private TextView tvSmall;       //最小化
    private TextView tvTip;
    private ImageView ivSpeaker;      //免提
    private ImageView ivMute;         //静音
    private ImageView ivRecord;       //录音
    private TextView tvClose;       //关闭

    private ImageFilterView answer_call;
    private ImageFilterView terminate_call;
    private TextView tvOperateHint;  //全屏界面中间显示操作提示，通话中开闸，等。。。。此信息一秒后就隐藏。
    private TextView tvCallComingTime;
    private LinearLayout layoutAnswerCall;
    private FrameLayout flBottom;

    //开始录音
    private FrameLayout flRecording;
    
    private LinearLayout llSmallLayout;
    private TextView tvCallingAcceptTime;
    private ImageFilterView btnOpenGate;
	private ImageFilterView btnHangUp;
	private LinearLayout layoutOpenGate;
    private ImageView ivReturnCall;

    private  RelativeLayout rlVideoParent;
    /**
     * Holds a SystemClock.elapsedRealtime() value in milliseconds and marks when the full-screen
     * timer started. The displayed seconds are (now - this) / 1000.
     */
    private long fullTimeSeconds;
    /**
     * Same kind of millisecond timestamp as fullTimeSeconds, used as the start of the small
     * window's timer.
     */
    private long smallTimeSeconds;

    /**
     * Screen size in pixels, read once in initWindow. The full views use the whole size; the small
     * views use half the width.
     */
    private int showWidth;
    private int showHeight;
    /**
     * Unkown while hidden. The Full/Small part says which layout is shown, and Coming/Calling says
     * whether the call is ringing or answered; click handlers, timers and phoneCalling all branch
     * on it.
     */
    public enum PhoneStatus{Unkown, Full_Coming, Full_Calling, Small_Coming, Small_Calling}
    /**
     * Assigned at the end of onCreate, so getInstance returns null until the service has been
     * created.
     */
    private static FloatingService sInstance;

    /**
     * Kept across calls, because listenPhoneComing overwrites it only with a non-empty number.
     */
    private String mRecvPhoneNum = "";
    /**
     * When true, the open-gate controls in both the full and small in-call views are hidden.
     */
    private boolean mIsCallFromPlatform = false; //Calling时，判断是平台拨打还是呼叫过来

    private boolean mIsAudioRecording = false; //录音标识
    private String mRecordingPath = "";
    private boolean mIsMute = false; //静音标识
    /**
     * All nine codes are listed in mAllMsgList so that removeExceptAndSend can cancel every code
     * except the one it sends.
     */
    private final int UPDATE_VIEW_HIDDEN = 1;
    private final int FULL_PHONE_IS_COMING = 2;
    private final int PART_PHONE_IS_COMING = 3;
    private final int FULL_UPDATE_PHONECOMING_TIME = 4;
    private final int PART_UPDATE_PHONECOMING_TIME = 5;
    private final int FULL_PHONE_IS_CALLING = 6;
    private final int PART_PHONE_IS_CALLING = 7;
    private final int FULL_UPDATE_PHONECALLING_TIME = 8;
    private final int PART_UPDATE_PHONECALLING_TIME = 9;

    /**
     * Created in onCreate with the no-argument constructor, so it runs on the main thread's
     * looper, and all window and view updates made through it happen there.
     */
    private Handler mHandler;
    private List<Integer> mAllMsgList;
    private FloatBinder myBinder = new FloatBinder();
    /**
     * Hiding shrinks the window to these 1x1 pixel sizes, and isPhoneWindowHiden tests for exactly
     * these values.
     */
    private int hideWidth = 1;
    private int hideHeight = 1;

    /**
     * Set through FloatBinder.setChangeListener. Click handlers and timeouts call it without a
     * null check, so a client must bind and set it before a call is shown.
     */
    private CallProcessListener mListener;
    private boolean isSpeakerOn = false;   //是否打开免提， true 打开， false 关闭

    /**
     * The single inflated root view. It is added in initWindow, resized by every show and hide
     * method, and removed in onDestroy.
     */
    View mlayout;

    /**
     * First part of the full-screen timer text: the parking name, the number in brackets and a
     * status word, on three lines. Each full show method rebuilds it.
     */
    private String prefix = "";
    private PhoneStatus phoneStatus = PhoneStatus.Unkown;

    public static FloatingService getInstance() {
        return sInstance;
    }

    /**
     * Removes queued messages for every code in mAllMsgList except msg, then queues msg at once. A
     * pending copy of msg stays, and runnables posted with postDelayed are not touched. For
     * example, switchSmall from Full_Calling cancels FULL_UPDATE_PHONECALLING_TIME, which stops
     * the full timer, and starts PART_UPDATE_PHONECALLING_TIME. Before initMsgList runs, nothing
     * is removed but msg is still sent.
     */
    private void removeExceptAndSend(int msg) {
        for(int i=0; mAllMsgList != null && i < mAllMsgList.size(); i++) {
            if (mAllMsgList.get(i) != msg) {
                mHandler.removeMessages(mAllMsgList.get(i));
            }
        }
        mHandler.sendEmptyMessage(msg);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void onCreate() {
        // The order matters: the handler must exist first. The window must be added before
        // initFloating looks up views and before hiddenWindow calls updateViewLayout. hiddenWindow
        // also needs tvOperateHint, which initFloating finds.
        super.onCreate();

        L.i("onCreate");
        initHandler();

        initWindow();

        // 初始化浮动窗口，绑定监听
        initFloating();
        hiddenWindow();

        sInstance = this;
        initMsgList();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * Show cases reset the call controls and then lay out the window. Each timer case updates its
     * text and sends itself again after 1000 ms, forming a loop that ends only when the message is
     * removed.
     */
    private void initHandler(){
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case UPDATE_VIEW_HIDDEN:
                        // Removes all pending messages and runnables, including running timer
                        // loops and the hint-clearing runnable, before shrinking the window.
                        mHandler.removeCallbacksAndMessages(null);
                        hiddenWindow();
                        break;

                    case FULL_PHONE_IS_COMING:
                        // Ringing state: the speaker is opened, and the speaker, mute and
                        // recording controls are hidden until the call is answered.
                        // showFullComeScreen starts the ringing timer itself.
                        SpeakerUtils.OpenSpeaker(MyApp.getInstance());
                        ivSpeaker.setImageResource(R.drawable.ic_openspeaker);
                        showFullComeScreen(SystemClock.elapsedRealtime());
                        
                        ivSpeaker.setVisibility(View.GONE);
                        ivMute.setVisibility(View.GONE);
                        flRecording.setVisibility(View.GONE);
                        break;
                        
                    case FULL_PHONE_IS_CALLING:
                    	//接听电话
                    	ivSpeaker.setVisibility(View.VISIBLE);
                        flRecording.setVisibility(View.VISIBLE);
                        SpeakerUtils.CloseSpeaker(MyApp.getInstance());
                        isSpeakerOn = true;
                        ivSpeaker.setImageResource(R.drawable.ic_closespeaker);
                        //关闭静音
                        mIsMute = false;
                        ivMute.setImageResource(R.drawable.icon_mute);
                        //关闭录音
                        mIsAudioRecording = false;
                        ivRecord.setImageResource(R.drawable.ic_start_recording);

                        showFullCallScreen(SystemClock.elapsedRealtime());
                        break;
                        
                    // Same resets as FULL_PHONE_IS_CALLING. showPartCallScreen does not schedule a
                    // timer, so this case starts the small call timer itself.
                    case PART_PHONE_IS_CALLING: //最小化
                    	ivSpeaker.setVisibility(View.VISIBLE);
                        flRecording.setVisibility(View.VISIBLE);

                        SpeakerUtils.CloseSpeaker(MyApp.getInstance());
                        isSpeakerOn = true;
                        ivSpeaker.setImageResource(R.drawable.ic_closespeaker);
                        //关闭静音
                        mIsMute = false;
                        ivMute.setImageResource(R.drawable.icon_mute);
                        //关闭录音
                        mIsAudioRecording = false;
                        ivRecord.setImageResource(R.drawable.ic_start_recording);

                        showPartCallScreen(SystemClock.elapsedRealtime());
                        sendEmptyMessageDelayed(PART_UPDATE_PHONECALLING_TIME, 1000);
                        break;
                        
                    case FULL_UPDATE_PHONECOMING_TIME:
                    	// The getter may hit its timeout, hang up, hide the window and return "".
                    	// The message is still sent again after 1000 ms either way.
                    	tvCallComingTime.setText(getFullPhoneComeTime());
                        sendEmptyMessageDelayed(FULL_UPDATE_PHONECOMING_TIME, 1000);
                        break;

                    case FULL_UPDATE_PHONECALLING_TIME:
                    	tvCallComingTime.setText(getFullPhoneCallTime());
                        sendEmptyMessageDelayed(FULL_UPDATE_PHONECALLING_TIME, 1000);
                        break;
                        
                    case PART_UPDATE_PHONECOMING_TIME:
                        tvCallingAcceptTime.setText(getSmallPhoneComeTime());
                        sendEmptyMessageDelayed(PART_UPDATE_PHONECOMING_TIME, 1000);
                        break;

                    case PART_UPDATE_PHONECALLING_TIME:
                        tvCallingAcceptTime.setText(getSmallPhonCallTime());
                        sendEmptyMessageDelayed(PART_UPDATE_PHONECALLING_TIME, 1000);
                        break;
                        
                    default:
                        break;
                }
            }
        };
    }

    /**
     * On API 26 and above, this creates a minimum-importance channel "InitService", enters the
     * foreground with notification id 2 and an empty notification, and leaves the foreground 1000
     * ms later with stopForeground(true), which also removes the notification. Below API 26, only
     * the delayed stopForeground is posted. It runs on every onStartCommand.
     */
    private void initBackgroundServices() {
        NotificationManager manager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        // 通知渠道的id
        String id = "InitService";
        // 用户可以看到的通知渠道的名字.
        CharSequence name = this.getString(R.string.app_name);
        // 构建通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 最后在notificationmanager中创建该通知渠道
            manager.createNotificationChannel(mChannel);
            Notification notification = new Notification.Builder(getApplicationContext(),id).build();
            startForeground(2,notification);
            L.i("startForeground");
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
            }
        }, 1000);
    }

    private void initMsgList(){
        // A code the handler uses but that is missing here would survive removeExceptAndSend.
        mAllMsgList = new ArrayList<>();
        mAllMsgList.add(UPDATE_VIEW_HIDDEN);
        mAllMsgList.add(FULL_PHONE_IS_COMING);
        mAllMsgList.add(PART_PHONE_IS_COMING);
        mAllMsgList.add(FULL_UPDATE_PHONECOMING_TIME);
        mAllMsgList.add(PART_UPDATE_PHONECOMING_TIME);
        mAllMsgList.add(FULL_PHONE_IS_CALLING);
        mAllMsgList.add(PART_PHONE_IS_CALLING);
        mAllMsgList.add(FULL_UPDATE_PHONECALLING_TIME);
        mAllMsgList.add(PART_UPDATE_PHONECALLING_TIME);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initBackgroundServices();
        // Returns the default start mode of Service.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears timers and posted runnables before the overlay view is removed, so no queued
        // update touches a detached view.
        mHandler.removeCallbacksAndMessages(null);

        if (mlayout != null) {
            mWindowManager.removeView(mlayout);
        }
    }

    private void initWindow() {
        // Screen metrics are read only here, once, at creation.
        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(MyApp.getInstance());
        showWidth = metrics.widthPixels;
        //显示高度
        showHeight = metrics.heightPixels;
        // 初始化WindowManager
        mWindowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);
        // getParams ignores its argument and returns a new object, so passing the still-null
        // wmParams is harmless.
        wmParams = getParams(wmParams);
        wmParams.gravity = Gravity.CENTER;

        // 材质，效果显示
        inflater = LayoutInflater.from(getApplication());
        // A null parent means no layout params are taken from a parent; the window's size comes
        // only from wmParams.
        mlayout = inflater.inflate(R.layout.floating_layout, null);

        // 把浮动窗口添加到窗口管理器里 悬浮窗需要权限
        mWindowManager.addView(mlayout, wmParams);
    }
    
    /**
     * 隐藏通话界面
     */
    public void hiddenFloat() {  
        // Goes through the handler, so the hide runs on the main thread and all queued messages
        // and runnables are cleared first.
        mHandler.sendEmptyMessage(UPDATE_VIEW_HIDDEN);
    }

    /**
     * Shrinks the window to 1x1 instead of removing it, so later show methods only need
     * updateViewLayout. It does not remove handler messages itself; the UPDATE_VIEW_HIDDEN case
     * does that before calling it.
     */
    private void hiddenWindow () {
        wmParams.gravity = Gravity.CENTER;
        wmParams.width = hideWidth;
        wmParams.height = hideHeight;
        mWindowManager.updateViewLayout(mlayout, wmParams);
        tvOperateHint.setText("");
        phoneStatus = PhoneStatus.Unkown;
        disableVideoView();
    }



    /**
     * 判断通话窗口是否隐藏
     * true 隐藏，false 显示
     * @return
     */
    public boolean isPhoneWindowHiden(){
        // True only when both sizes equal 1. Returns false while wmParams is still null.
        if (wmParams != null && wmParams.width == hideWidth && wmParams.height == hideHeight) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isRecvPhoneCalling(){
        // Only answered states count; a ringing call in either layout returns false.
        if (phoneStatus == PhoneStatus.Full_Calling || phoneStatus == PhoneStatus.Small_Calling) {
            return true;
        } else {
            return false;
        }
    }

    private void showFullComeScreen(long setTime) {
        //全屏显示

        //按钮显示
        ViewGroup.LayoutParams layoutParams = flBottom.getLayoutParams();
        // While ringing, flBottom fills the whole layout because the video area is hidden.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        flBottom.setLayoutParams(layoutParams);
        llBigLayout.setVisibility(View.VISIBLE);
        llSmallLayout.setVisibility(View.GONE);
        rlVideoParent.setVisibility(View.GONE);
        llBigLayout.setBackgroundResource(R.color.graydarker);
        fullTimeSeconds = setTime;
        // Example: after 5 seconds the text reads the parking name, then the number in brackets,
        // then the ringing status word, then "[00:05]".
        prefix = String.format("%s\n[%s]\n接听中", NetCacheConfig.parkingName, mRecvPhoneNum);
        tvCallComingTime.setText(getFullPhoneComeTime());
        tvTip.setText("");

        // Resetting x and y to 0 also discards any offset left by dragging the window.
        wmParams.gravity = Gravity.CENTER;
        wmParams.width = showWidth;
        wmParams.height = showHeight;
        wmParams.x = 0;
        wmParams.y = 0;
        mWindowManager.updateViewLayout(mlayout, wmParams);

        answer_call.setImageResource(R.mipmap.lip_btnicon_call_accept_video);
        layoutAnswerCall.setVisibility(View.VISIBLE);
        // The first tick comes 1000 ms later; the starting text was set directly above.
        mHandler.sendEmptyMessageDelayed(FULL_UPDATE_PHONECOMING_TIME, 1000);
        phoneStatus = PhoneStatus.Full_Coming;
    }

    /**
     * When called from the handler, setTime is the current time, so the call timer starts at
     * 00:00. When called from ivReturnCall, it gets smallTimeSeconds, so the elapsed time carries
     * on.
     */
    private void showFullCallScreen(long setTime) {
        //全屏显示
        //按钮显示
        ViewGroup.LayoutParams layoutParams = flBottom.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // flBottom shrinks to its content so the now visible video area has room.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        flBottom.setLayoutParams(layoutParams);
        llBigLayout.setVisibility(View.VISIBLE);
        llSmallLayout.setVisibility(View.GONE);
        rlVideoParent.setVisibility(View.VISIBLE);
        llBigLayout.setBackgroundResource(R.color.graydarker);
        rlVideoParent.setBackgroundResource(R.color.graydarker);
        fullTimeSeconds = setTime;
        prefix = String.format("%s\n[%s]\n通话中", NetCacheConfig.parkingName, mRecvPhoneNum);
        tvCallComingTime.setText(getFullPhoneCallTime());

        wmParams.gravity = Gravity.CENTER;
        wmParams.width = showWidth;
        wmParams.height = showHeight;
        wmParams.x = 0;
        wmParams.y = 0;
        mWindowManager.updateViewLayout(mlayout, wmParams);

        answer_call.setImageResource(R.drawable.ic_talkbak_opengate);
        // answer_call is now the open-gate button, and it is hidden for calls where
        // mIsCallFromPlatform is true.
        layoutAnswerCall.setVisibility(mIsCallFromPlatform ? View.GONE : View.VISIBLE);
        mHandler.sendEmptyMessageDelayed(FULL_UPDATE_PHONECALLING_TIME, 1000);
        phoneStatus = PhoneStatus.Full_Calling;
    }

    /**
     * 呼叫或者接听电话的部分界面
     */
    private void showPartCallScreen(long time) {
        llSmallLayout.setVisibility(View.VISIBLE);
        llBigLayout.setVisibility(View.GONE);
        rlVideoParent.setVisibility(View.GONE);
        llSmallLayout.setBackgroundResource(R.drawable.talkback_shape);

        int width = showWidth/2;
        smallTimeSeconds = time;
        tvCallingAcceptTime.setText(getSmallPhonCallTime());
        btnOpenGate.setImageResource(R.drawable.ic_talkbak_opengate);
        layoutOpenGate.setVisibility(mIsCallFromPlatform ? View.GONE: View.VISIBLE);


        wmParams.gravity = Gravity.CENTER;
        wmParams.x = 0;
        wmParams.y = 0;
        wmParams.width = width;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowManager.updateViewLayout(mlayout, wmParams);
        phoneStatus = PhoneStatus.Small_Calling;
    }

    /**
     * 无呼叫或者接听电话的部分界面
     */
    private void showPartComeScreen(long time) {
        llSmallLayout.setVisibility(View.VISIBLE);
        llBigLayout.setVisibility(View.GONE);
        rlVideoParent.setVisibility(View.GONE);
        llSmallLayout.setBackgroundResource(R.drawable.talkback_shape);


        smallTimeSeconds = time;
        tvCallingAcceptTime.setText(getSmallPhonCallTime());
        btnOpenGate.setImageResource(R.drawable.ic_accept);
        int width = showWidth/2;

        wmParams.gravity = Gravity.CENTER;
        wmParams.y = 0;
        wmParams.x = 0;
        wmParams.width = width;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowManager.updateViewLayout(mlayout, wmParams);
        phoneStatus = PhoneStatus.Small_Coming;
    }

    /**
     * Builds a new object on every call. The TYPE_SYSTEM_ALERT set first is always replaced by the
     * version branch below: TYPE_APPLICATION_OVERLAY from API 26, TYPE_PHONE before.
     */
    public WindowManager.LayoutParams getParams(WindowManager.LayoutParams params) {
        // 设置LayoutParams(全局变量）相关参数
        params = new WindowManager.LayoutParams();
        // 系统提示类型,重要
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.format = PixelFormat.TRANSLUCENT;
        // Because the window is not focusable, key input stays with the window behind. Because it
        // is not touch-modal, touches outside its bounds pass through to the windows below.
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 不能抢占聚焦点
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        //适配android O 以上的悬浮窗权限问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        return params;
    }


    private void initFloating() {
        // Must run after initWindow, since every lookup reads from mlayout. Both sub-views are set
        // to GONE at the end of their init methods.
        initBigView(mlayout);
        initSmallView(mlayout);

        rlVideoParent = mlayout.findViewById(R.id.rlVideoParent);
        tRtpTextureRemote = mlayout.findViewById(R.id.tRtpTextureRemote);
        tRtpTextureLocal = mlayout.findViewById(R.id.tRtpTextureLocal);
        tvOperateHint = mlayout.findViewById(R.id.tvOperateHint);
        flBottom = mlayout.findViewById(R.id.flBottom);

        llFloat = mlayout.findViewById(R.id.llFloat); // 悬浮框布局
        // Only the llFloat area can be dragged.
        llFloat.setOnTouchListener(new FloatingListener());
    }

    /**
     * 呼叫或者接听电话的大窗口部分
     */
    private void initBigView(View mlayout){
        llBigLayout = mlayout.findViewById(R.id.llBigLayout);
        tvSmall = mlayout.findViewById(R.id.tvSmall);
        tvTip = mlayout.findViewById(R.id.tvTip);
        ivSpeaker = mlayout.findViewById(R.id.ivSpeaker);
        ivMute = mlayout.findViewById(R.id.ivMute);
        ivRecord = mlayout.findViewById(R.id.ivRecord);
        flRecording = mlayout.findViewById(R.id.flRecording);
        tvCallComingTime = mlayout.findViewById(R.id.tvCallComingTime);
        answer_call = mlayout.findViewById(R.id.answer_call);
        terminate_call = mlayout.findViewById(R.id.terminate_call);
        layoutAnswerCall = mlayout.findViewById(R.id.layoutAnswerCall);
        tvClose = (TextView) mlayout.findViewById(R.id.tvClose);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AopClickUtil.isFastDoubleClick(v, 1000)) return;
                mListener.onClose();
            }
        });
        tvSmall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AopClickUtil.isFastDoubleClick(v, 1000)) return;
                mListener.onClickSmall();
            }
        });
        ivSpeaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AopClickUtil.isFastDoubleClick(v, 1000)) return;

                // Works only in an answered state; otherwise it shows a toast. It switches the
                // TRTPManager speaker, flips the flag and icon, then reports the new state to the
                // listener.
                if(phoneStatus == PhoneStatus.Full_Calling || phoneStatus == PhoneStatus.Small_Calling) {
                    if (isSpeakerOn) {
                        //关闭免提
                        TRTPManager.getInstance().closeSpeaker();
                        isSpeakerOn = false;
                        ivSpeaker.setImageResource(R.drawable.ic_openspeaker);
                    } else {
                        //开启免提
                        TRTPManager.getInstance().openSpeaker();
                        isSpeakerOn = true;
                        ivSpeaker.setImageResource(R.drawable.ic_closespeaker);
                    }
                    mListener.onSpeak(isSpeakerOn);
                } else {
                    ToastorUtils.getInstance().showToast("请先接听电话");
                }
            }
        });
        ivMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AopClickUtil.isFastDoubleClick(v, 1000)) return;

                if(phoneStatus == PhoneStatus.Full_Calling || phoneStatus == PhoneStatus.Small_Calling) {
                    // The service keeps only the flag and icon; applying the mute is left to
                    // mIsMute's listener call.
                    if (mIsMute) {
                        //关闭静音
                        mIsMute = false;
                        mListener.onMute(false);
                        ivMute.setImageResource(R.drawable.icon_mute);
                    } else {
                        //开启静音
                        mIsMute = true;
                        mListener.onMute(true);
                        ivMute.setImageResource(R.drawable.ic_mute_cancel);
                    }
                } else {
                    ToastorUtils.getInstance().showToast("请先接听电话");
                }
            }
        });

        ivRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AopClickUtil.isFastDoubleClick(v, 1000)) return;

                // Recording, like speaker and mute, requires an answered call.
                if(phoneStatus == PhoneStatus.Full_Calling || phoneStatus == PhoneStatus.Small_Calling) {
                    // The file name carries the click time to the second. The start and stop
                    // clicks therefore each compute their own path, and the start path is the one
                    // shown in the tip.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                    String date = formatter.format(new Date());
                    // The yyyyMMddHHmmss timestamp gives one name per second, and the 1000 ms
                    // double-click filter keeps two starts from falling in the same second on one
                    // button.
                    String pathName = "/sdcard/park/recording/audio_t"+date+".aac";

                    if (mIsAudioRecording) {
                        //关闭录音
                        mIsAudioRecording = false;
                        mListener.onAudioRecording(false, pathName);
                        ivRecord.setImageResource(R.drawable.ic_start_recording);
                        tvTip.setText("录音成功，文件保存路径：" + mRecordingPath);
                    } else {
                        //开启录音
                        mIsAudioRecording = true;
                        mRecordingPath = pathName;
                        mListener.onAudioRecording(true, pathName);
                        ivRecord.setImageResource(R.drawable.ic_stop_recording);
                    }
                } else {
                    ToastorUtils.getInstance().showToast("请先接听电话");
                }
            }
        });

        answer_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AopClickUtil.isFastDoubleClick(v, 1000)) return;

                // While ringing, this button accepts the call; while answered, it opens the gate
                // and shows a one-second hint. In any other state a tap does nothing.
                if (phoneStatus == PhoneStatus.Full_Coming) {
                    mListener.acceptPhone();
                } else if (phoneStatus == PhoneStatus.Full_Calling) {
                    mListener.openGate();
                    setCompleteScreenOperationHint("正在开闸");
                }
            }
        });
        terminate_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AopClickUtil.isFastDoubleClick(v, 1000)) return;

                // Hang-up is forwarded in every state, including while hidden.
                mListener.handUp();
            }
        });
        llBigLayout.setVisibility(View.GONE);
    }

    /**
     * 无呼叫或者接听电话的小窗口部分
     */
    private void initSmallView(View mlayout){
        llSmallLayout = mlayout.findViewById(R.id.llSmallLayout);
        tvCallingAcceptTime = mlayout.findViewById(R.id.tvCallingAcceptTime);
        btnOpenGate = mlayout.findViewById(R.id.btnOpenGate);
        layoutOpenGate = mlayout.findViewById(R.id.layoutOpenGate);
        btnHangUp = mlayout.findViewById(R.id.btnHangUp);
        ivReturnCall = mlayout.findViewById(R.id.ivReturnCall);
        btnOpenGate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AopClickUtil.isFastDoubleClick(v, 1000)) return;

                // btnOpenGate has the same two roles as answer_call: accept while Small_Coming,
                // open the gate while Small_Calling.
                if (phoneStatus == PhoneStatus.Small_Coming) { //非呼叫可能是接听电话
                    mListener.acceptPhone();
                } else if (phoneStatus == PhoneStatus.Small_Calling) {
                    mListener.openGate();
                    setCompleteScreenOperationHint("正在开闸");
                }
            }
        });
        btnHangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AopClickUtil.isFastDoubleClick(v, 1000)) return;

                mListener.handUp();
            }
        });

        ivReturnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AopClickUtil.isFastDoubleClick(v, 1000)) return;

                // Brings back the full layout. The small timer is removed first, because the show
                // method starts the full timer and the two would otherwise both tick. The ringing
                // path passes fullTimeSeconds, which switchSmall copied into smallTimeSeconds, so
                // both hold the same ringing start.
                if (phoneStatus == PhoneStatus.Small_Coming) { //非呼叫可能是接听电话
                    mHandler.removeMessages(PART_UPDATE_PHONECOMING_TIME);
                    showFullComeScreen(fullTimeSeconds);
                } else if (phoneStatus == PhoneStatus.Small_Calling) {
                    mHandler.removeMessages(PART_UPDATE_PHONECALLING_TIME);
                    showFullCallScreen(smallTimeSeconds);
                }
            }
        });
        // Stays hidden until switchSmall or a PART_ message shows it.
        llSmallLayout.setVisibility(View.GONE);
    }

    /**
     * Takes whole seconds since fullTimeSeconds, using the absolute value. If the result exceeds
     * PreferencesConfig.getCallValidTime(), read as seconds, it logs, hangs up, hides and returns
     * "". Example: 125 seconds gives minute 2 and remainder 5, so the prefix is followed by
     * "[02:05]".
     */
    private String getFullPhoneComeTime() {
        long diff = SystemClock.elapsedRealtime() - fullTimeSeconds;
        long time = Math.abs(diff)/1000;

        if (time > PreferencesConfig.getCallValidTime()) {
            //超时
            LogThread.getInstance().write("getFullPhoneComeTime", "接听超时");
            mListener.handUp();
            hiddenWindow();
            return "";
        }

        int minute = (int)(time/60);
        // Minutes are at least two digits; 6000 seconds shows as "[100:00]".
        if (minute <= 99) {
            return String.format("%s[%02d:%02d]", prefix, minute, time%60);
        } else {
            return String.format("%s[%d:%02d]", prefix, minute, time%60);
        }
    }

    /**
     * Same timeout rule as getFullPhoneComeTime, measured from smallTimeSeconds and with no
     * prefix, for example "02:05".
     */
    private String getSmallPhoneComeTime() {
        long diff = SystemClock.elapsedRealtime() - smallTimeSeconds;
        long time = Math.abs(diff)/1000;

        if (time > PreferencesConfig.getCallValidTime()) {
            //超时
            LogThread.getInstance().write("getSmallPhoneComeTime", "接听超时");
            mListener.handUp();
            hiddenWindow();
            return "";
        }

        int minute = (int)(time/60);
        if (minute <= 99) {
            return String.format("%02d:%02d", minute, time%60);
        } else {
            return String.format("%d:%02d", minute, time%60);
        }
    }

    /**
     * Limited by CALL_TIME_OUT: at 300 seconds it shows "05:00", and at 301 seconds it hangs up
     * and hides.
     */
    private String getSmallPhonCallTime() {
        long diff = SystemClock.elapsedRealtime() - smallTimeSeconds;
        long time = Math.abs(diff)/1000;

        if (time > CALL_TIME_OUT) {
        	//超时
            LogThread.getInstance().write("getSmallPhonCallTime", "通话超时");
            mListener.handUp();
            hiddenWindow();
            return "";
        }

        int minute = (int)(time/60);
        if (minute <= 99) {
            return String.format("%02d:%02d", minute, time%60);
        } else {
            return String.format("%d:%02d", minute, time%60);
        }
    }

    /**
     * Uses the 300 second call limit like getSmallPhonCallTime, but counts from fullTimeSeconds
     * and puts prefix in front.
     */
    private String getFullPhoneCallTime() {
        long diff = SystemClock.elapsedRealtime() - fullTimeSeconds;
        long time = Math.abs(diff)/1000;

        if (time > CALL_TIME_OUT) {
        	//超时
            LogThread.getInstance().write("getFullPhoneCallTime", "通话超时");
            mListener.handUp();
            hiddenWindow();
            return "";
        }

        int minute = (int)(time/60);
        if (minute <= 99) {
            return String.format("%s[%02d:%02d]", prefix, minute, time%60);
        } else {
            return String.format("%s[%d:%02d]", prefix, minute, time%60);
        }
    }

    /**
     * Only stores the number and queues a message, so the layout work runs on the main thread. Any
     * running timer or earlier show message is cancelled first.
     */
    public void listenPhoneComing(String recvPhoneNum) {
        if (!TextUtils.isEmpty(recvPhoneNum)) {
            mRecvPhoneNum = recvPhoneNum;
        }
        removeExceptAndSend(FULL_PHONE_IS_COMING);
    }

    /**
     * Moves a ringing call to answered in whichever layout is showing. In any other state only the
     * flag is stored.
     */
    public void phoneCalling(boolean fromPlat) {
        mIsCallFromPlatform = fromPlat;
        if (phoneStatus == PhoneStatus.Full_Coming) {
            removeExceptAndSend(FULL_PHONE_IS_CALLING);
        } else if (phoneStatus == PhoneStatus.Small_Coming) {
            removeExceptAndSend(PART_PHONE_IS_CALLING);
        }
    }

    /**
     * 切换呼叫或接听电话的小窗口
     */
    public void switchSmall() {
        if (phoneStatus == PhoneStatus.Full_Coming) {
            showPartComeScreen(fullTimeSeconds);
            removeExceptAndSend(PART_UPDATE_PHONECOMING_TIME);
        }
        else if(phoneStatus == PhoneStatus.Full_Calling) {
            showPartCallScreen(fullTimeSeconds);
            removeExceptAndSend(PART_UPDATE_PHONECALLING_TIME);
        }
    }

    public void enableVideoView() {
    }

    private void disableVideoView() {
    }

    /**
     * Returns a new array each call, with the remote view at index 0 and the local view at index
     * 1.
     */
    public TXCloudVideoView[] getCloudVideoView(){
        TXCloudVideoView[] videos = {tRtpTextureRemote, tRtpTextureLocal};
        return videos;
    }

    /**
     * When the full layout is visible, the hint shows for 1000 ms in tvOperateHint; otherwise it
     * goes to a toast. The clearing runnable is posted, not sent as a message, so
     * removeExceptAndSend does not cancel it.
     */
    public void setCompleteScreenOperationHint(String hint) {
        if (llBigLayout.getVisibility() == View.VISIBLE) {
            tvOperateHint.setText(hint);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvOperateHint.setText("");
                }
            }, 1000);
        } else {
            tvOperateHint.setText("");
            ToastShow.getInstance().show(hint);
        }
    }

    /**
     * Drags the whole window by moving wmParams offsets with the finger's screen coordinates.
     */
    private class FloatingListener implements View.OnTouchListener {
        private int mTouchStartX; // 开始触屏位置
        private int mTouchStartY;

        private int mTouchCurrentX; // 动态触屏位置
        private int mTouchCurrentY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: // 捕获手指触摸按下动作
                    isMove = false;

                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();

                    mStartX = (int) event.getX();
                    mStartY = (int) event.getY();

                    break;

                case MotionEvent.ACTION_MOVE: // 捕获手指触摸移动动作
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();

                    // Moves by the change since the last event; raw x going from 500 to 520 shifts
                    // the window 20 px right. With CENTER gravity, x and y are offsets from the
                    // screen center.
                    wmParams.x += mTouchCurrentX - mTouchStartX;
                    wmParams.y += mTouchCurrentY - mTouchStartY;
                    mWindowManager.updateViewLayout(mlayout, wmParams);

                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;

                case MotionEvent.ACTION_UP: // 捕获手指触摸离开动作
                    mStopX = (int) event.getX();
                    mStopY = (int) event.getY();
                    // 停止移动XY与开始XY值相差非常小，可看作位移为0，判断为点击事件
                    if ((Math.abs(mStartX - mStopX) >= 1 || Math.abs(mStartY - mStopY) >= 1)) {
                        isMove = true;
                    }
                    break;

                default:
                    break;
            }

            // Returning false lets the view's own touch handling run as well.
            return false;
        }
    }

    /**
     * Bound clients use getServices to reach this instance and setChangeListener to register the
     * CallProcessListener.
     */
    public class FloatBinder extends Binder {
        public FloatingService getServices() {
            return FloatingService.this;
        }

        public void setChangeListener(CallProcessListener listener) {
            mListener = listener;
        }
    }

}
