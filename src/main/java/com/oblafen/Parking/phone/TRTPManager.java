/*
 * Holds a single TRTCImpl as a process-wide singleton and uses it to enter and exit a media room
 * and to toggle speaker, microphone and audio recording; it also starts and stops
 * TRTPLiveServices. startEnterRoom stores the listener passed in and registers this object as the
 * TRTCImpl state callback, so each room event is forwarded to that listener. The forwarding
 * methods therefore rely on startEnterRoom having run first. Remote video is drawn into the two
 * views the floating service provides.
 */
package com.oblafen.Parking.phone;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.utils.L;
import com.oblafen.trtc.TRTCImpl;

import java.util.List;

public class TRTPManager implements TRTCImpl.StateCallback {

    /**
     * Room id from the last startEnterRoom; only written here.
     */
    private String mRootId;
    /**
     * Read and written only through its accessors.
     */
    private String eventNo;

    public String getEventNo() {
        return eventNo;
    }

    public void setEventNo(String eventNo) {
        this.eventNo = eventNo;
    }
    /**
     * Listener from the last startEnterRoom; it receives every room callback and is null until
     * then.
     */
    private IPhoneListener mListener;

    private final TRTCImpl mTrtc = new TRTCImpl();

    /**
     * The running-service check keeps a second start request from being sent while the service
     * runs.
     */
    public void startCallServices() {
        boolean isRun = isRunning(TRTPLiveServices.class.getName());
        L.i("TRTPLiveServices:" + isRun);

        if (isRun) {
            return;
        }

        Intent it = new Intent(MyApp.getInstance(), TRTPLiveServices.class);
        MyApp.getInstance().startService(it);
    }

    public void finishCallServices() {
        Intent it = new Intent(MyApp.getInstance(), TRTPLiveServices.class);
        MyApp.getInstance().stopService(it);
    }


    /**
     *
     * @param serviceName 指Service的全名
     * @return true在运行false没有运行
     */
    public static boolean isRunning(String serviceName) {
        // Scans at most 40 entries from getRunningServices, comparing full class names; a service
        // beyond those 40 is reported as not running. Since Android O this call returns only the
        // caller's own services, which covers TRTPLiveServices.
        ActivityManager myManager = (ActivityManager) MyApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE);

        // Read as the List the API declares (the host may hand another List than ArrayList).
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(40);

        for (int i = 0; i < runningService.size(); i++) {

            if (runningService.get(i).service.getClassName().equals(serviceName)) {

                return true;

            }
        }

        return false;

    }


    /**
     * The holder class is loaded on the first getInstance call, so INSTANCE is created lazily and
     * once, by class initialization rules.
     */
    private static class SingletonInstance {
        private static final TRTPManager INSTANCE = new TRTPManager();
    }

    public static TRTPManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private TRTPManager() {
    }

    /**
     * Listener and state callback are set before enterRoom so that the earliest room events reach
     * the caller. The floating service must be running and must return at least two views, one for
     * each remote video.
     */
    public void startEnterRoom(String appid, String secretKey, String userId, String roomId,String talkType,IPhoneListener mIPhoneListener) {
        L.i("appid:" + appid + ",userId:" + userId + ",roomId:" + roomId);

        this.mListener  = mIPhoneListener;

        mTrtc.setCallback(this);
        mRootId = roomId;

        TXCloudVideoView[] views = FloatingService.getInstance().getCloudVideoView();
        mTrtc.addRemoteView(views[0], views[1]);

        mTrtc.enterRoom(MyApp.getInstance(), talkType,appid, secretKey, userId, roomId);
    }

    public void exitLiveRoom() {
        if (null != mTrtc) {
            mTrtc.exitRoom();
        }
    }

    public void closeSpeaker() {
        if (null != mTrtc) {
            mTrtc.setAudioRoute(false);
        }
    }

    public void openSpeaker() {
        if (null != mTrtc) {
            mTrtc.setAudioRoute(true);
        }
    }

    public void closeAudio() {
        if (null != mTrtc) {
            mTrtc.muteAudio(true);
        }
    }

    public void openAudio() {
        if (null != mTrtc) {
            mTrtc.muteAudio(false);
        }
    }

    public void startAudioRecording(String filePath) {
        if (null != mTrtc) {
            mTrtc.startAudioRecording(filePath);
        }
    }

    public void stopAudioRecording() {
        if (null != mTrtc) {
            mTrtc.stopAudioRecording();
        }
    }

    @Override
    public void onCallError(String message) {
        // Forwards to the listener from the last startEnterRoom; the same holds for the callbacks
        // below.
        mListener.onCallError(message);
    }

    @Override
    public void onRecvPhone(String allUserId, String userId) {
        mListener.onRecvPhone(allUserId,userId);
    }

    @Override
    public void onFinishPhone(String allUserId, String userId) {
        mListener.onFinishPhone(allUserId,userId);
    }

    @Override
    public void onEnterRoom() {
        mListener.onEnterRoom();
    }

    @Override
    public void onFinishLive() {
        mListener.onFinishLive();
    }
}
