/*
 * Wraps one camera connection: a TCP control session for settings and plate-recognition events,
 * and an RTSP session that delivers H.264 frames. startPlay opens both sessions and stores their
 * handles in shared fields; a handle of 0 means no session. Incoming frames go into frameQueue
 * from the RTSP callback, and a PlayerThread started by startDecode takes them out, decodes them
 * with MediaCodec and renders them to a Surface. Most setters and getters check tcpHandle, show a
 * toast through the activity set by setActivity, and return a sentinel when there is no session.
 * Otherwise they pass the call straight to tcpsdk.
 */
package com.oblafen.wificamera;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.media.Frame;
import com.media.FrameQueue;
import com.media.RTSP;
import com.sz.GetDeviceInfo;
import com.sz.LedLightControl;
import com.sz.NetHttpPost;
import com.sz.NetLprcTriggerPara;
import com.sz.NetPlatformTcp;
import com.sz.NetRabbitmq;
import com.sz.NetWiredPara;
import com.sz.PlateResult;
import com.sz.T4GMsg;
import com.sz.tcpsdk;
import com.oblafen.wificamera.base.BaseActivity;
import com.oblafen.wificamera.base.Constant;

import java.io.IOException;
import java.nio.ByteBuffer;

public class PreviewHelper implements RTSP.OnDataReceiver, tcpsdk.OnDataReceiver,RTSP.RtspConnectStatus {
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static PreviewHelper getInstance() {
        if (instance == null)
            instance = new PreviewHelper();
        return instance;
    }

    /**
     * Opens the TCP session first and the RTSP session second. Returns true only when RTSP
     * playback starts. Every failure path shows a toast on the given activity and returns false.
     */
    public boolean startPlay(BaseActivity activity) {
        try {
            tcpHandle = tcpsdk.getInstance().open(Constant.ip.getBytes(), Constant.ip.length(), 8556, Constant.username.getBytes(), Constant.username.length(), Constant.userpassword.getBytes(), Constant.userpassword.length());
            // Results from -7 through 0 count as login failures. For example, -2 turns into the
            // tcpError text for that code, and the handle is set back to 0 so the guarded methods
            // treat the camera as disconnected.
            if (tcpHandle >= -7 && tcpHandle <= 0) {
                activity.asyncToast(tcpError(tcpHandle));
                tcpHandle = 0;
                return false;
            }
            // Plate results for this handle arrive in the onDataReceive(int, PlateResult, ...)
            // method below. That method forwards them to pickReceiver.
            tcpsdk.getInstance().setPlateInfoCallBack(tcpHandle, this, 0);
            RTSPHandler = RTSP.getInstance().init(Constant.ip, Constant.RTSP_PORT);
            // A result of -1 gets exactly one more init attempt.
            if (RTSPHandler == -1)
                RTSPHandler = RTSP.getInstance().init(Constant.ip, Constant.RTSP_PORT);
            // Both -1 and 0 are treated as a failed RTSP init. Either one skips straight to the
            // video-failure toast.
            if (RTSPHandler != -1 && RTSPHandler != 0) {
                RTSP.getInstance().setRtspConnectStatus(RTSPHandler, this);
                int value = RTSP.getInstance().startPlay(RTSPHandler);
                // The frame receiver is registered only after startPlay reports 1. A failed start
                // never feeds frames into the queue.
                if(value == 1) {
                    RTSP.getInstance().setOnDataReceiver(RTSPHandler, this);
                    return true;
                }
                else{
                    // A failed start is stopped and then followed by a three-second pause before
                    // the failure toast.
                    RTSP.getInstance().stopPlay(RTSPHandler);
                    Thread.sleep(3000);
                }
            }
            activity.asyncToast("连接相机失败:视频获取失败");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 0 when no session is open, and shows a toast in that case.
     */
    public int getTcpHangle() {
        if (tcpHandle == 0)
            activity.asyncToast("连接相机失败");
        return tcpHandle;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }

    public void startDecode(SurfaceHolder hold) {
        playerThread = new PlayerThread(hold.getSurface());
        playerThread.start();
    }

    @Override
    public void rtspConnectStatus(int connectStatus) {
        Log.v(" PreviewHelper", " >>>>>connectStatus == " + connectStatus);
    }

    /**
     * Maps the direction to a lens action code: up sends 0 and down sends 1.
     */
    public void setFocus(boolean up) {
        if (tcpHandle == 0)
            activity.asyncToast("连接相机失败");
        else {
            int act = 1;
            if(up)
                act = 0;
            tcpsdk.getInstance().LensAction(tcpHandle, act);
        }
    }

    /**
     * Maps the direction to a lens action code: up sends 2 and down sends 3.
     */
    public void setZoom(boolean up) {
        if (tcpHandle == 0)
            activity.asyncToast("连接相机失败");
        else {
            int act = 3;
            if(up)
                act = 2;
            tcpsdk.getInstance().LensAction(tcpHandle, act);
        }
    }


    /**
     * Follows the guard pattern of the other wrappers: with no session it only shows a toast.
     */
    public void setTriggerLoop(NetLprcTriggerPara param){
        if (tcpHandle == 0)
            activity.asyncToast("连接相机失败");
        else {
            tcpsdk.getInstance().SetTriggerLoopEx(tcpHandle, param);
        }
    }

    public void setDefaultTriggerLoop() {
        if (tcpHandle == 0)
            activity.asyncToast("连接相机失败");
        else {
            tcpsdk.getInstance().SetDefaultTriggerLoopEx(tcpHandle);
        }
    }

    public NetLprcTriggerPara getTriggerLoop() {
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return null;
        } else {
            return tcpsdk.getInstance().GetTriggerLoopEx(tcpHandle);
        }
    }

    public GetDeviceInfo getDeviceInfo(){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return null;
        } else {
            return tcpsdk.getInstance().GetDeviceInfo(tcpHandle);
        }
    }

    /**
     * Returns -1 when there is no session, so the caller can tell it apart from the SDK's own
     * results.
     */
    public int Activation(String ip,String id,boolean opt){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return -1;
        }else {
            return tcpsdk.getInstance().Activation(tcpHandle,ip,id,opt);
        }
    }

    public String GetUserID(){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return null;
        }else {
            String temp = tcpsdk.getInstance().GetUserID(tcpHandle);
            // Returns only the first six characters of a non-empty user ID. An empty or null ID
            // gives null.
            if(!TextUtils.isEmpty(temp)){
                return temp.substring(0,6);
            }
            else
                return null;
        }
    }

    public void resetSetting(){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
        }else {
            tcpsdk.getInstance().ResetSettingDev(tcpHandle, 1);
        }
    }

    public int setFansan(boolean bAuto) {
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return 0;
        }else {
            return tcpsdk.getInstance().SetFanSanControl(tcpHandle, bAuto);
        }
    }

    public int getFansan() {
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return 0;
        }else {
            return tcpsdk.getInstance().GetFanSanControl(tcpHandle);
        }
    }

    public int setLEDMode(int LedType) {
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return 0;
        } else {
           return tcpsdk.getInstance().SetLedLightControl(tcpHandle, LedType, 1);
        }
    }

    public LedLightControl getLEDMode() {
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return null;
        } else {
           return  tcpsdk.getInstance().GetLedLightControl(tcpHandle);
        }
    }

    /**
     * Passes tcpHandle without the zero check, so it runs even when no session is open.
     */
    public int upgrade(String filePath){
        return  tcpsdk.getInstance().UpgradeRequest(tcpHandle, filePath);
    }
    public void setUpgradeCallback(tcpsdk.onUpgradeResultReceiver r){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
        } else {
            tcpsdk.getInstance().setUpgradeRetCallback(tcpHandle, r);
        }
    }
    

    /**
     * Opens a separate authorization handle for Constant.ip, distinct from tcpHandle. The caller
     * keeps the returned value and passes it to authClose, getAuthStatus and setAuthStatus.
     */
    public int authOpen() {
        return tcpsdk.getInstance().AuthOpen(Constant.ip);
    }

    public void authClose(int hangle) {
         tcpsdk.getInstance().AuthClose(hangle);
    }

    public int getAuthStatus(int hangle) {
        return tcpsdk.getInstance().GetAuthStatus(hangle);
    }

    public int setAuthStatus(String deviceId,int time,int hangle) {
        return tcpsdk.getInstance().SetAuthStatus(deviceId, time, hangle);
    }

    /**
     * Requires startDecode to have run first, because playerThread is otherwise null. Clearing the
     * flag lets the decode loop finish its current pass, and then the thread releases the codec.
     */
    public void stopDecode() {
        if (playerThread.isWork)
            playerThread.isWork = false;
    }

    /**
     * Handles are reset to 0 here, so later calls see no connection.
     */
    public void stopRTSP() {
        try {
            // RTSP is stopped before the TCP session is closed. Catching Throwable keeps errors
            // during teardown from reaching the caller.
            if (RTSPHandler != 0)
                RTSP.getInstance().stopPlay(RTSPHandler);
            RTSPHandler = 0;
            if (tcpHandle != 0)
                tcpsdk.getInstance().close(tcpHandle);
            tcpHandle = 0;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataReceive(byte[] bytes, int length, int width, int height, int fps, int codecType) {
        try {
            // Frames are queued only after the first frame of codec type 1 has arrived
           if (first == 1 || (first == 0 && codecType == 1))
            {
                // first is only ever set to 1 in this class. After the first type-1 frame, later
                // frames of any codec type are queued.
                first = 1;
                Frame frame = new Frame();
                // Every queued frame is marked as a key frame, whatever its codec type.
                frame.setKey(true);
                frame.setData(bytes);
                frame.setLength(length);
                try {
                    // Caps the backlog. When more than 40 frames are waiting, all of them are
                    // dropped before the new one is added. For example, with 41 queued the queue
                    // is cleared and then holds only the incoming frame, so the preview jumps to
                    // the latest video.
                    if(frameQueue.size() > 40)
                        frameQueue.clear();
                    frameQueue.addFrameToQueue(frame);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pick() {
        // Sends the trigger on tcpHandle without the zero check.
        tcpsdk.getInstance().forceTrigger(tcpHandle);
    }

    /**
     * Turns an SDK error code into a user-facing message. startPlay calls it only for codes -7
     * through 0.
     */
    public static String tcpError(int error) {
        String errorMsg;
        switch (error){
            case -1:
                errorMsg = "用户不存在,用户名不能为空";
                break;
            case -2:
                errorMsg = "用户和密码不匹配,密码不能为空";
                break;
            case -3:
                errorMsg = "登陆者过多,超过3个";
                break;
            case -4:
                errorMsg = "未登入,应该先进行登录";
                break;
            case -5:
                errorMsg = "授权有效期已过,只能进行基本操作";
                break;
            case -6:
                errorMsg = "认证失败,用户ID错误";
                break;
            case -7:
                errorMsg = "认证失败,密码和用户ID不匹配";
                break;
            // Codes -8 and -9 share one message.
            case -8:
            case -9:
                errorMsg = "权限状态返回异常";
                break;
            default:
                // Any other code is appended to the generic failure text. For example, 0 gives the
                // prefix followed by "0".
                errorMsg = "连接相机失败:" + error;
                break;
        }
        return errorMsg;
    }

    /**
     * Consumes frameQueue on its own thread, feeding each frame to an H.264 decoder that renders
     * to the given Surface. The loop runs until isWork is cleared.
     */
    private class PlayerThread extends Thread {
        private Surface surface;
        private MediaCodec mCodec;
        /**
         * Declared volatile so a false value written by stopDecode on another thread is seen by
         * the run loop.
         */
        private volatile boolean isWork;

        public PlayerThread(Surface surface) {
            this.surface = surface;
            isWork = true;
        }

        @Override
        public void run() {
            super.run();
            // The decoder size comes from the RTSP constants, not from the size reported with each
            // frame.
            int width = Constant.RTSP_WIDTH;
            int height = Constant.RTSP_HEIGHT;
            byte[] mSPS = new byte[]{0x00, 0x00, 0x00, 0x01, 0x27, 0x64, 0x00, 0x32, (byte) 0xAD, (byte) 0x84, 0x05, 0x45, 0x62, (byte) 0xB8, (byte) 0xAC, 0x54, 0x71, 0x08, 0x0A, (byte) 0x8A, (byte) 0xC5, 0x71, 0x58, (byte) 0xA8, (byte) 0xE2, 0x10, 0x24, (byte) 0x85, 0x21, 0x39, 0x3C, (byte) 0x9F, 0x27, (byte) 0xE4, (byte) 0xFE, 0x4F, (byte) 0xC9, (byte) 0xF2, 0x79, (byte) 0xB9, (byte) 0xB3, 0x4D, 0x08, 0x12, 0x42, (byte) 0x90, (byte) 0x9C, (byte) 0x9E, 0x4F, (byte) 0x93, (byte) 0xF2, 0x7F, 0x27, (byte) 0xE4, (byte) 0xF9, 0x3C, (byte) 0xDC, (byte) 0xD9, (byte) 0xA6, 0x17, 0x2A, 0x01, (byte) 0xE0, 0x08, (byte) 0x9F, (byte) 0x96, 0x6C, (byte) 0x80, 0x00, 0x01, (byte) 0xF4, 0x00, 0x00, 0x61, (byte) 0xA8, 0x30, 0x00, 0x00, 0x3D, 0x09, 0x00, 0x00, 0x3D, 0x09, 0x0D, (byte) 0xEF, 0x75, (byte) 0xB4};
            byte[] mPPS = new byte[]{0x00, 0x00, 0x00, 0x01, 0x28, (byte) 0xFE, 0x01, (byte) 0xAE, 0x2C};

            try {
                mCodec = MediaCodec.createDecoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
            }

            // If the decoder cannot be created, the thread ends without decoding and the queue
            // keeps filling.
            if (mCodec == null)
                return;

            MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", width, height);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 25);
            // The codec-specific data is fixed here rather than read from the stream, so the
            // incoming stream has to match these parameter sets.
            mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(mSPS));
            mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(mPPS));
            mCodec.configure(mediaFormat, surface, null, 0);
            mCodec.start();
            // The buffer array is fetched once. Indexes returned by dequeueInputBuffer select
            // entries from it.
            ByteBuffer[] inputBuffers = mCodec.getInputBuffers();

            try {
            while (isWork) {
                Frame frame = null;
                try {
                    frame = frameQueue.getFrameFromQueue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty poll skips straight to the next pass.
                if (frame == null)
                    continue;
                //把帧数据送入解码器
                byte[] data = frame.getData();
                int frameLength = frame.getLength();

                int inputBufferIndex;
                // Waits up to 10000 microseconds for a free input buffer. If none frees up, this
                // frame is dropped rather than retried.
                inputBufferIndex = mCodec.dequeueInputBuffer(10000);
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                    inputBuffer.clear();
                    inputBuffer.put(data, 0, frameLength);
                    // Every frame is queued with presentation time 0 and no flags.
                    mCodec.queueInputBuffer(inputBufferIndex, 0, frameLength, 0, 0);
                }
                //MediaCodec调用解码器
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                // A zero timeout means output is only checked, not awaited, and at most one output
                // buffer is released per input frame.
                int outputBufferIndex = mCodec.dequeueOutputBuffer(bufferInfo, 0);

                if(outputBufferIndex >= 0) {
                    // Passing true renders the decoded buffer to the Surface as it is released.
                    mCodec.releaseOutputBuffer(outputBufferIndex, true);
                }
            }
            } finally {
            // The codec is stopped and released even when the loop exits through an exception. The
            // inner finally releases it even if stop throws.
            if (mCodec != null) {
                try {
                    mCodec.stop();
                } finally {
                    mCodec.release();
                }
            }
            }
        }
    }

    
    /**
     * Plate-recognition results registered in startPlay are forwarded to pickReceiver. They are
     * dropped while no receiver is set.
     */
    @Override
    public void onDataReceive(int handle, PlateResult plateResult, int uNumPlates, int eResultType, byte[] pImgFull, int nFullSize, byte[] pImgPlateClip, int nClipSize) {
        if(pickReceiver != null)
            pickReceiver.onDataReceive(handle, plateResult, uNumPlates, eResultType, pImgFull, nFullSize, pImgPlateClip, nClipSize);
    }

    private static PreviewHelper instance;
    private PlayerThread playerThread;
    /**
     * Shared between the RTSP frame callback, which adds frames, and PlayerThread, which removes
     * them.
     */
    private FrameQueue frameQueue = new FrameQueue();
    /**
     * Both handles use 0 to mean no session. stopRTSP and the failure paths of startPlay reset
     * them to 0.
     */
    private int RTSPHandler;
    private int tcpHandle;
    private BaseActivity activity;


    private tcpsdk.OnDataReceiver pickReceiver;

    public void setPickReceiver(tcpsdk.OnDataReceiver r){
        this.pickReceiver = r;
    }
    /**
     * Starts at 0 until the first type-1 frame arrives.
     */
    int first = 0;


    /**
     * Returns 0 when there is no session.
     */
    public int rebootDevice(int rebootTime) {
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return 0;
        } else {
           return  tcpsdk.getInstance().RebootDevice(tcpHandle,rebootTime);
        }
    }
    public T4GMsg get4GMsg(){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return null;
        } else {
            return tcpsdk.getInstance().Get4GMsg(tcpHandle);
        }
    }
    public int set4GMsg(T4GMsg pT4Gmsg){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return 0;
        } else {
            return tcpsdk.getInstance().Set4GMsg(tcpHandle,pT4Gmsg);
        }
    }

    public NetWiredPara getNetConfig(){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return null;
        } else {
            return tcpsdk.getInstance().GetNetConfig(tcpHandle);
        }
    }
    public int setNetConfig(NetWiredPara NetCfg){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return 0;
        } else {
            return tcpsdk.getInstance().SetNetConfig(tcpHandle,NetCfg);
        }
    }
    
    public byte[] getDevDescription(){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return null;
        } else {
            return tcpsdk.getInstance().GetDevDescription(tcpHandle);
        }
    }
    public int setDevDescription(byte[] pDevDescription){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return 0;
        } else {
            return tcpsdk.getInstance().SetDevDescription(tcpHandle,pDevDescription);
        }
    }
    
    public NetHttpPost getNetHttpPostMsg(){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return null;
        } else {
            return tcpsdk.getInstance().GetNetHttpPostMsg(tcpHandle);
        }
    }
    public int setNetHttpPostMsg(NetHttpPost pNetHttpPostMsg){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return 0;
        } else {
            return tcpsdk.getInstance().SetNetHttpPostMsg(tcpHandle,pNetHttpPostMsg);
        }
    }
    
    public NetPlatformTcp getNetPlatformTcp(){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return null;
        } else {
            return tcpsdk.getInstance().GetNetPlatformTcp(tcpHandle);
        }
    }
    public int setNetPlatformTcp(NetPlatformTcp pNetPlatformTcp){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return 0;
        } else {
            return tcpsdk.getInstance().SetNetPlatformTcp(tcpHandle,pNetPlatformTcp);
        }
    }
    
    public NetRabbitmq getNetRabbitmq(){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return null;
        } else {
            return tcpsdk.getInstance().GetNetRabbitmq(tcpHandle);
        }
    }
    public int setNetRabbitmq(NetRabbitmq pNetRabbitmq){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return 0;
        } else {
            return tcpsdk.getInstance().SetNetRabbitmq(tcpHandle,pNetRabbitmq);
        }
    }
    public String getNetUniqueID() {
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return null;
        } else {
            return tcpsdk.getInstance().GetNetUniqueID(tcpHandle);
        }
    }

    public int setJpegQuality(int jpegQ){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return 0;
        } else {
            return tcpsdk.getInstance().SetJpegQuality(tcpHandle,jpegQ);
        }
    }
    /**
     * Returns -1 when there is no session, unlike setJpegQuality, which returns 0.
     */
    public int getJpegQuality(){
        if (tcpHandle == 0) {
            activity.asyncToast("连接相机失败");
            return -1;
        } else {
            return tcpsdk.getInstance().GetJpegQuality(tcpHandle);
        }
    }
}
