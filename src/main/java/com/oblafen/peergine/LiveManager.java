/*
 * Keeps one process-wide facade over a live render object. startInitLive initializes it against a
 * server and a device id. liveConnect attaches a surface and starts the streams, and connect
 * switches to another device. The stop and disconnect methods end the streams, and stopLive tears
 * everything down and clears the singleton so the next getIntance builds a fresh object.
 * setContext should run before the first getIntance, because the constructor passes the current
 * static context to the event wrapper for its Toasts. The ILiveSetting methods delegate to a
 * LiveHelper for the current device.
 */
package com.oblafen.peergine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.peergine.android.livemulti.pgLibLiveMultiRender;
import com.peergine.android.livemulti.pgLibLiveMultiView;
import com.peergine.plugin.lib.pgLibJNINode;
import com.oblafen.PhoneLogger;

/**
 * Live 管理类
 * 封装直播相关controller
 */

public class LiveManager implements ILiveSetting{

    /**
     * volatile so that a thread reading it outside the lock sees a fully constructed object.
     */
    private static volatile LiveManager instance;

    private pgLibLiveMultiRender mLive;

    private EventWrapper mEvent;

    private LiveHelper liveHelper;

    /**
     * Static so it can be set before any instance exists; stopLive sets it back to null, so it
     * must be set again before a new instance is built.
     */
    private static Context mContext;

    private final String tag = LiveManager.class.getSimpleName();

    //直播视频展示控件
    private SurfaceView mSurfaceView;

    // 服务地址
    private String mServerAddr = "live.server.example:7781";
    // 设备ID
    private String mDevID = "demo-device";

    //是否创建了live
    private volatile boolean isLiveCreate = false;
    //与摄像头设备进行链接的父viewgroup,用于设置显示
    private ViewGroup mViewGroup;

    private LiveManager() {
        // Each instance gets its own render object and event wrapper, and the wrapper is
        // registered as the listener before any Initialize call.
        mLive = new pgLibLiveMultiRender();
        mEvent = new EventWrapper(mContext);
        mLive.SetEventListener(mEvent);
    }

    public static void setContext(Context context){
        mContext = context;
    }

    /**
     * The outer check avoids locking once created; the nested synchronized block on the same lock
     * adds nothing. The instance field is volatile.
     */
    public static LiveManager getIntance() {
        if (instance == null) {
            synchronized (LiveManager.class) {
                if(instance == null) {
                    synchronized (LiveManager.class) {
                        //双重检查，避免并发重复创建
                        instance = new LiveManager();
                    }
                }
            }
        }
        return instance;
    }


    //检查peerGine 的插件库是否可用
    private boolean checkPlugin(){
        // A successful probe is followed at once by Clean, so this only checks that the plugin can
        // initialize.
        boolean bSuc = pgLibJNINode.Initialize(mContext);

        if (!bSuc){
            Log.i(tag,"Please import 'pgPluginLib' peergine middle ware!");
            return false;
        }else {
            pgLibJNINode.Clean();
        }

        return true;
    }

    /**
     * 与服务器连接摄像机通道
     * @param viewGroup 摄像机通道显示控件容器
     * @param isEnableVideo    是否接收视频
     */
    public synchronized void liveConnect(ViewGroup viewGroup, boolean isEnableVideo) {

        // Does nothing unless startInitLive has succeeded and stopLive has not run since.
        if(!checkCreate()) {
            return;
        }

        mViewGroup = viewGroup;

        // 这里应该在mLive Initialize之后调用pgLibLiveMultiView.Get
        mSurfaceView = pgLibLiveMultiView.Get("view0");
        // connect and startVideo reuse this same surface, so video needs liveConnect to have run
        // first.
        viewGroup.addView(mSurfaceView);
        mSurfaceView.setVisibility(View.VISIBLE);
        // The helper is created only here and in connect, so every ILiveSetting method throws
        // NullPointerException until one of them has run.
        liveHelper = new LiveHelper(mLive, mDevID);
        // 连接到摄像机
        mLive.Connect(mDevID);

        // With video off, only audio starts, but the surface is still added to the view group.
        if (isEnableVideo) {
            mLive.VideoStart(mDevID, 0, "",mSurfaceView);
        }
        String sAudioParam = "";
        mLive.AudioStart(mDevID, 0, sAudioParam);

        mLive.AudioSyncDelay(mDevID, 0, 0);
    }

    /**
     * 添加pgLive事件回调
     * @param callback
     */
    public void addEventListen(IMessageCallback callback) {
        if (mEvent == null) return;
        mEvent.addMessageCallback(callback);
    }

    /**
     * 移除pgLive事件回调
     * @param callback
     */
    public void removeEventListen(IMessageCallback callback) {
        if (mEvent == null) return;
        mEvent.removeMessageCallback(callback);
    }

    /**
     *创建pgLive框架
     */
    public synchronized void startInitLive(String serverAddress, String deviceID, String userid, String passWord){
        // The password is logged only as ***.
        Log.i(tag, String.format("startInitLive -%s-%s-%s-%s", serverAddress, deviceID, userid, "***"));
        // A second call while initialized is ignored, even if the server or device differs;
        // stopLive must run first.
        if (isLiveCreate) {
            PhoneLogger.i("startInitLive 已经创建");
            return;
        }

        if (TextUtils.isEmpty(serverAddress) || TextUtils.isEmpty(deviceID)) {
            PhoneLogger.i("设置参数无效");
            return;
        }
        mServerAddr = serverAddress;
        mDevID = deviceID;
        String sInitParam = "(Debug){1}(VideoSoftDecode){1}";
        // Initialize returns 0 on success; on failure isLiveCreate stays false, so a later call
        // can try again.
        int iErr = mLive.Initialize(userid, passWord, mServerAddr, "", 1, sInitParam, mContext);
        if (iErr != 0) {
            Log.i("pgLiveRander", "LiveStart: Live.Initialize failed! iErr="+iErr);
            return;
        }
        isLiveCreate =true;
        // 设置视频参数
        mLive.VideoModeSize(12, 360, 640);
    }

    /**
     *创建pgLive框架
     */
    public synchronized void startInitLive(String serverAddress, String deviceID, String userid, String passWord,int monitorType){
        Log.i(tag, String.format("startInitLive -%s-%s-%s-%s", serverAddress, deviceID, userid, "***"));

        // This overload probes the plugin before checking isLiveCreate, so the probe runs even
        // when already initialized.
        if (!checkPlugin()) return;

        if (isLiveCreate) {
            PhoneLogger.i("startInitLive 已经创建");
            return;
        }

        if (TextUtils.isEmpty(serverAddress) || TextUtils.isEmpty(deviceID)) {
            PhoneLogger.i("设置参数无效");
            return;
        }
        mServerAddr = serverAddress;
        mDevID = deviceID;
        String sInitParam;
        // monitorType 0 uses the same parameters as the four-argument overload; any other value
        // adds (SingleMode){1}.
        if (monitorType == 0){
            sInitParam = "(Debug){1}(VideoSoftDecode){1}";
        }else {
            sInitParam = "(Debug){1}(VideoSoftDecode){1}(SingleMode){1}";
        }
        int iErr = mLive.Initialize(userid, passWord, mServerAddr, "", 1, sInitParam, mContext);
        if (iErr != 0) {
            Log.i("pgLiveRender", "LiveStart: Live.Initialize failed! iErr="+iErr);
            return;
        }
        isLiveCreate =true;
        // 设置视频参数
        mLive.VideoModeSize(12, 360, 640);
    }


    private boolean checkCreate() {
        if (mLive == null || !isLiveCreate) {
            PhoneLogger.i("isLiveCreate 初始化失败:"+isLiveCreate);
            return false;
        }
        return true;
    }

    /**
     * 关闭摄像机连接通道，停止音频、视频的接收
     */
    public synchronized void liveDisconnect() {
        // Stops audio, then video, then the connection for the current device; it leaves the
        // surface, the helper and isLiveCreate unchanged.
        if (mLive == null) return;

        mLive.AudioStop(mDevID, 0);

        mLive.VideoStop(mDevID, 0);

        mLive.Disconnect(mDevID);
    }

    /**
     * 重新连接设备，发起视频 音频流 的接收
     * @param devID 设备ID
     */
    public synchronized void connect(String devID) {
        if (mLive == null) return;
        // Switches the current device; later stop, record and settings calls target this id,
        // and the helper is rebuilt for it.
        mDevID = devID;
        liveHelper = new LiveHelper(mLive, devID);
        Log.i("pgLiveRender", "connect:-------------- "+devID);

        // 连接到摄像机
        mLive.Connect(devID);
        // Video always starts here; there is no option to skip it as in liveConnect.
        mLive.VideoStart(devID, 0, "",mSurfaceView);

        String sAudioParam = "";
        mLive.AudioStart(devID, 0, sAudioParam);

        mLive.AudioSyncDelay(devID, 0, 0);
    }

    /**
     * 与摄像机设备断开连接，不再进行视频 音频流 的接收
     */
    public synchronized void disConnect() {
        Log.i("pgLiveRender", "disConnect: --------"+mDevID);
        if (mLive == null) return;

        mLive.AudioStop(mDevID, 0);

        mLive.VideoStop(mDevID, 0);

        mLive.Disconnect(mDevID);
    }

    /**
     * 暂停设备 视频 音频流 的接收
     */
    public synchronized void stopVideo() {
        // The connection stays open, and startVideo resumes the same device on the same surface.
        if (mLive == null) return;
        mLive.AudioStop(mDevID, 0);
        mLive.VideoStop(mDevID, 0);
    }

    /***
     * 开启设备视频 音频流 的接收
     */
    public synchronized void startVideo() {
        if (mLive == null) return;
        mLive.AudioStart(mDevID, 0, "");
        mLive.VideoStart(mDevID, 0, "",mSurfaceView);

    }

    /**
     * 关闭直播并释放相关资源
     */
    public synchronized void stopLive() {
        PhoneLogger.i("stopLive");
        // If the object was never initialized or has already been stopped, the call does nothing,
        // so a second stopLive is a no-op.
        if(!isLiveCreate) {
            return;
        }

        // Cleared first, so liveConnect is rejected from this point on.
        isLiveCreate = false;

        // 与摄像机设备断开连接，不再进行视频 音频流 的接收
        liveDisconnect();

        //清除view视图
        if (null != mSurfaceView){
            // Guarded only by the surface view; this relies on liveConnect having set the view
            // group at the same time.
            // stopLive also runs on a pool thread (NewCallingActivity.onDestroy): the view is removed on its own thread.
            final ViewGroup group = mViewGroup;
            final SurfaceView view = mSurfaceView;
            group.post(() -> group.removeView(view));
            // Release runs at once while the removal is posted, so the view can stay attached
            // until the posted task runs.
            pgLibLiveMultiView.Release( mSurfaceView);
            mSurfaceView = null;
        }

        // 清除注册的调用框架相关api时出现的异步回调
        mEvent.clear();
        if (null != mLive) {
            // After this, mLive is null, so connect, disConnect, stopVideo and startVideo return
            // at their null checks.
            mLive.Clean();
            mLive = null;
        }

        // Clearing the singleton under the class lock makes the next getIntance build a new
        // LiveManager, which needs setContext again.
        synchronized (LiveManager.class) {
            instance = null;
            mContext = null;
        }
    }

    @Override
    public boolean setAudioSuppress(int iDebug, int iDelay, int iKeep) {
        // Each ILiveSetting method acts on the device passed to the most recent liveConnect or
        // connect.
        return liveHelper.SetAudioSuppress(iDebug, iDelay, iKeep);
    }

    @Override
    public boolean setVolumeGate(int iVolumeGate) {
        return liveHelper.SetVolumeGate(iVolumeGate);
    }

    @Override
    public boolean SetMobileAec(int iEnable) {
        return liveHelper.SetMobileAec(iEnable);
    }

    @Override
    public void startRecord() {
        liveHelper.startRecord();
    }

    @Override
    public void startRecordAudio() {
        liveHelper.startRecordAudio();
    }

    @Override
    public void stopRecord() {
        liveHelper.stopRecord();
    }

    @Override
    public void setAudioMuteOn() {
        liveHelper.setAudioMuteOn();
    }

    @Override
    public void setAudioMuteOff() {
        liveHelper.setAudioMuteOff();
    }

    @Override
    public void startCameraSnap(String path) {
        liveHelper.startCameraSnap(path);
    }

    @Override
    public void setRotate(int rotate) {
        liveHelper.setRotate(rotate);
    }

    @Override
    public void setVideoMode(int mode) {
        liveHelper.setVideoMode(mode);
    }

    @Override
    public void sendMsg(String msg) {
        // The message goes to the helper's device, which connect may have changed since
        // liveConnect.
        liveHelper.sendMsg(msg);
    }
}
