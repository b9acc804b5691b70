/*
 * Applies audio tuning, recording, mute, snapshot, rotation, display-mode and messaging calls to
 * one device id through a shared render object. The three audio setters follow one pattern: add a
 * temporary audio object on the node, send one request with an item number and a value, delete the
 * object, and return true. They return false only when there is no node or the object cannot be
 * added; the request's own result is not checked. The other methods forward directly to the render
 * object using the stored id.
 */
package com.oblafen.peergine;

import android.annotation.SuppressLint;
import android.util.Log;

import com.peergine.android.livemulti.pgLibLiveMultiRender;
import com.peergine.plugin.lib.pgLibJNINode;
import com.oblafen.constant.PgErrorEnum;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 针对单个设备的音视频参数设置、录制及消息发送
 */

class LiveHelper {

    /**
     * Shared with the caller; this class neither creates nor cleans it.
     */
    pgLibLiveMultiRender mLive;

    String mDevID;

    private final String tag = LiveHelper.class.getSimpleName();

    public LiveHelper(pgLibLiveMultiRender live, String deviceID){
        this.mLive = live;
        this.mDevID = deviceID;
    }

    // 设置音频抑制
    public boolean SetAudioSuppress(int iDebug, int iDelay, int iKeep){
        pgLibJNINode Node = mLive.GetNode();
        boolean bSuc = false;
        if ((Node != null) && Node.ObjectAdd("_AudioTemp", "PG_CLASS_Audio", "", 0)){
            // Example: 1, 100, 200 gives (Debug){1}(Delay){100}(Keep){200}, which is OML-encoded
            // and then nested as the value of item 0.
            String sValue = "(Debug){"+iDebug+"}(Delay){"+iDelay+"}(Keep){"+iKeep+"}";
            Node.ObjectRequest("_AudioTemp", 2, "(Item){0}(Value){"+Node.omlEncode(sValue)+"}", "");
            // The temporary object exists only for this single request.
            Node.ObjectDelete("_AudioTemp");
            bSuc = true;
        }
        return bSuc;
    }

    // 设置音频增益
    public boolean SetVolumeGate(int iVolumeGate)
    {
        pgLibJNINode Node = mLive.GetNode();
        boolean bSuc = false;
        if ((Node != null) && Node.ObjectAdd("_aTemp", "PG_CLASS_Audio", "", 0)){
            // Example: 12 gives (TailLen){0}(VolGate){12}, which is encoded and sent as item 3.
            String sValue = Node.omlEncode("(TailLen){0}(VolGate){"+iVolumeGate+"}");
            Node.ObjectRequest("_aTemp", 2, "(Item){3}(Value){"+sValue+"}", "");
            Node.ObjectDelete("_aTemp");
            bSuc = true;
        }
        return bSuc;
    }

    // 设置回音消除
    public boolean SetMobileAec(int iEnable){
        pgLibJNINode Node = mLive.GetNode();
        boolean bSuc = false;
        if ((Node != null) && Node.ObjectAdd("_aTemp", "PG_CLASS_Audio", "", 0)){
            Node.ObjectRequest("_aTemp", 2, "(Item){11}(Value){"+iEnable+"}", "");
            Node.ObjectDelete("_aTemp");
            bSuc = true;
        }
        return bSuc;
    }

    @SuppressLint("SdCardPath")
    public void startRecord(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = simpleDateFormat.format(new Date());
        // The name includes a 14-digit local timestamp from yyyyMMddHHmmss, so two recordings
        // started in the same second get the same path. Apart from the file prefix,
        // startRecordAudio differs only by passing -1 instead of 0 as the third argument.
        mLive.RecordStart(mDevID,"/sdcard/park/recording/video_p" + dateStr + ".mp4", 0, 0);
    }

    @SuppressLint("SdCardPath")
    public void startRecordAudio(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = simpleDateFormat.format(new Date());
        mLive.RecordStart(mDevID,"/sdcard/park/recording/audio_p" + dateStr + ".mp4", -1, 0);
    }

    public void stopRecord(){
        mLive.RecordStop(mDevID);
    }

    public void setAudioMuteOn() {
        // 关闭音频
        mLive.AudioMute(mDevID, 0, false, true);
    }

    public void setAudioMuteOff() {
        // 开始音频
        mLive.AudioMute(mDevID, 0, false, false);
    }

    public void startCameraSnap(String path){
        if (null != mLive){
            // The return code is only logged, together with its description from PgErrorEnum; the
            // caller gets no result.
            int iRet = mLive.VideoCamera(mDevID, 0,path);
            Log.i(tag,"抓拍图片保存路径：" + path);
            Log.i(tag,"抓拍图片，返回码：" + iRet + "，描述：" + PgErrorEnum.getErrorDescByCode(iRet));
        }
    }

    public void setRotate(int rotate){
        // Any other angle, including 0, is logged and ignored; for example, 90 sends
        // (OutputRotate){90}.
        if (rotate == 90 || rotate == 180 || rotate == 270) {
            mLive.VideoParam(mDevID, 0,String.format("(OutputRotate){%d}",rotate));
        }else {
            Log.i(tag,"输入角度无效，仅供输入 90 180 270 ");
        }
    }

    public void setVideoMode(int mode){

        // Values outside 0 to 2 are logged and ignored; the mode is set on the render object as a
        // whole, without the device id.
        switch (mode){
            case 0:
            case 1:
            case 2:
                mLive.VideoShowMode(mode);
                break;
            default:
                Log.i(tag,"输入视频模式无效，仅供输入 0 1 2  ");
                break;
        }
    }

    public void sendMsg(String msg){
        mLive.MessageSend(mDevID, msg);
    }

}
