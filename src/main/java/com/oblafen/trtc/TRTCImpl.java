/*
 * Drives a single video call on the shared TRTCCloud instance and acts as its listener. The caller
 * calls setCallback and addRemoteView first, then enterRoom, which joins as anchor and starts
 * local audio, preview, beauty and encoder settings. Remote audio and video availability events
 * update mRemoteUidList, a per-user record of both flags. A user's first flag raises onRecvPhone,
 * and losing the last flag raises onFinishPhone. exitRoom stops media and asks the cloud to leave;
 * onExitRoom then notifies the callback and destroys the shared instance.
 */
package com.oblafen.trtc;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TRTCImpl extends TRTCCloudListener {

    private final String TAG = "debug TRTCImpl";
    public StateCallback mCallback;
    private String mType;
    /**
     * In practice holds one view, because addRemoteView clears it before adding and every remote
     * stream is drawn into element 0.
     */
    private List<TXCloudVideoView> mRemoteViewList;
    private TRTCCloud mTRTCCloud;
    private boolean mIsFrontCamera = true;
    private TXCloudVideoView mLocalPreviewView;
    /**
     * Keyed by remote userId. An entry lives while either its audio or its video flag is true.
     * Insertion order fixes the order of the string built by getAllCurrentUserId.
     */
    private Map<String, RemoteLiveState> mRemoteUidList;


    public TRTCImpl() {
        this.mRemoteViewList = new ArrayList<>();
        this.mRemoteUidList = new LinkedHashMap<>(10);
    }

    /**
     * Also wipes the tracked remote users, so calling it mid-call forgets them. The local view is
     * only used when enterRoom next starts the preview.
     */
    public void addRemoteView(TXCloudVideoView remotePreview, TXCloudVideoView localPreview) {
        this.mRemoteViewList.clear();
        this.mRemoteUidList.clear();
        mLocalPreviewView = localPreview;
        this.mRemoteViewList.add(remotePreview);
    }

    public void setCallback(StateCallback callback) {
        this.mCallback = callback;
    }


    //进入房间
    public void enterRoom(Context context, String sType, String sdkAppId, String secret,
                          String uid, String roomId) {
        // mCallback must already be set, since parse failures below call it. The listener is
        // installed even when those failures return early.
        mType = sType;
        mTRTCCloud = TRTCCloud.sharedInstance(context);
        mTRTCCloud.setListener(this);

        //创建参数对象
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();

        // 用户编号最多取前10位
        if (uid.length() >= 10) {
            // Keeps the first 10 characters, so "user-123456789" becomes "user-12345". Shorter ids
            // pass unchanged, and a null uid throws here.
            uid = uid.substring(0, 10);
        }

        params.userId = uid;

        try {
            // roomId and sdkAppId arrive as strings and must parse as int. On failure onCallError
            // fires and no room is entered.
            params.roomId = Integer.parseInt(roomId);
        } catch (Exception e) {
            mCallback.onCallError("登录参数错误");
            e.printStackTrace();
            return;
        }

        try {
            params.sdkAppId = Integer.parseInt(sdkAppId);
        } catch (Exception e) {
            mCallback.onCallError("登录参数错误");
            e.printStackTrace();
            return;
        }

        // The signature is computed on the device from sdkAppId, the truncated userId and secret.
        params.userSig = GenerateTestUserSig.genTestUserSig(params.sdkAppId, params.userId, secret);
        params.role = TRTCCloudDef.TRTCRoleAnchor;

        //进入房间
        mTRTCCloud.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);

        // Audio and preview start right after the enter request, without waiting for onEnterRoom
        // to confirm success.
        mTRTCCloud.setAudioQuality(TRTCCloudDef.TRTC_AUDIO_QUALITY_SPEECH);
        mTRTCCloud.startLocalAudio();
        mTRTCCloud.startLocalPreview(mIsFrontCamera, mLocalPreviewView);

        //美颜
        TXBeautyManager beautyManager = mTRTCCloud.getBeautyManager();
        beautyManager.setBeautyStyle(TXBeautyManager.TXBeautyStyleNature);
        //设置美颜级别，取值［0 ~ 9），取值越大，效果越明显，设置为 0 则关闭特效。
        beautyManager.setBeautyLevel(5);
        //调整美白级别。取值范围为[0-9]； 0 表示关闭，1 - 9值越大，效果越明显。
        beautyManager.setWhitenessLevel(1);

        //画面分辨率与比特率
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        // 640x360 at 15 fps and 550 kbps, encoded in landscape mode.
        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
        encParam.videoFps = 15;
        encParam.videoBitrate = 550;
        encParam.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        mTRTCCloud.setVideoEncoderParam(encParam);
    }

    //退出房间，释放资源
    public void exitRoom() {
        Log.e(TAG, "退出房间");

        // Used only to log how long teardown took.
        long s = System.currentTimeMillis();

        if (!mRemoteViewList.isEmpty()) {
            // Drops the last rendered remote frame so the view does not keep showing a stale
            // image.
            mRemoteViewList.get(0).clearLastFrame(true);
        }


        // mTRTCCloud is null if enterRoom never ran or onExitRoom already released it. Its
        // exitRoom leads to the onExitRoom callback, which finishes teardown.
        if (mTRTCCloud != null) {
            mTRTCCloud.stopLocalAudio();
            mTRTCCloud.stopAllRemoteView();
            mTRTCCloud.stopLocalPreview();
            mTRTCCloud.exitRoom();
        }


        mRemoteViewList.clear();
        mRemoteUidList.clear();

        Log.e(TAG, "exitRoom:" + (System.currentTimeMillis() - s) + "ms");
    }

    //---------------------------------------------
    //region 回调（判断说话与是否在说话）-->启动房间
    @Override
    public void onEnterRoom(long result) {
        Log.e(TAG, "onEnterRoom 消耗时间:" + result + "ms");
        // A negative result is an error code translated through ErrorCode; for example -3308
        // yields the enter-timeout message. Otherwise it is the elapsed time in ms.
        if (result < 0) {
            ErrorCode code = ErrorCode.valueOf((int) result);
            // Stops media before reporting, so a failed entry does not leave capture running.
            exitRoom();
            mCallback.onCallError(code.getErrorMsg());
        } else {
            mCallback.onEnterRoom();
        }
    }

    //从房间退出调
    @Override
    public void onExitRoom(int reason) {
        super.onExitRoom(reason);
        Log.e(TAG, "onExitRoom:" + reason);
        // The callback fires before the instance is released. The next enterRoom then obtains a
        // fresh instance from sharedInstance.
        mCallback.onFinishLive();

        if (mTRTCCloud != null) {
            mTRTCCloud.setListener(null);
            mTRTCCloud = null;
            TRTCCloud.destroySharedInstance();
        }
    }

    //回调脚本
    public interface StateCallback {
        /**
         * onRecvPhone and onFinishPhone receive the current user list from getAllCurrentUserId
         * plus the userId that joined or left.
         */
        void onEnterRoom();
        void onFinishLive();
        void onCallError(String errorMsg);
        void onRecvPhone(String userIds, String newUserId);
        void onFinishPhone(String userIds, String exitUserId);
    }

    //-----------------------------------
    // true 时关闭本地音频采集，false 时重新开启
    public void muteAudio(boolean canAudio) {

        // mTRTCCloud is null before enterRoom and after onExitRoom, so this and the media controls
        // below need an active session.
        if (canAudio) {
            mTRTCCloud.stopLocalAudio();

        } else {
            mTRTCCloud.startLocalAudio();
        }
    }

    //控制设置 设置音频路由(扬声器或听筒)
    public void setAudioRoute(boolean useSpeaker) {

        if (useSpeaker) {
            mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_SPEAKER);
        } else {
            mTRTCCloud.setAudioRoute(TRTCCloudDef.TRTC_AUDIO_ROUTE_EARPIECE);
        }
    }

    public void startAudioRecording(String filePath) {
        TRTCCloudDef.TRTCAudioRecordingParams params = new TRTCCloudDef.TRTCAudioRecordingParams();
        params.filePath = filePath;
        mTRTCCloud.startAudioRecording(params);
    }

    public void stopAudioRecording() {
        mTRTCCloud.stopAudioRecording();
    }

    public void switchCamera(boolean mShowFront) {
        // switchCamera only toggles, so mIsFrontCamera records the facing. Skipping a matching
        // request keeps the two in step, and the stored value is also used by the next
        // startLocalPreview.
        if (mShowFront == mIsFrontCamera) {
            return;
        }
        mTRTCCloud.switchCamera();
        mIsFrontCamera = mShowFront;
    }

    //-----------------------------------

    // SEI 消息

    /**
     * 【字段含义】SEI 消息的回调
     *
     * @param userId 视频源的 userId
     * @param data   自定义数据
     */
    @Override
    public void onRecvSEIMsg(String userId, byte[] data) {
        // new String(data) decodes the bytes with the platform default charset.
        Log.e(TAG, "onRecvSEIMsg s " + userId + ", bytes " + new String(data));
        super.onRecvSEIMsg(userId, data);
    }

    /**
     * 【字段含义】首帧音频的回调
     *
     * @param userId 视频源的 userId
     */
    @Override
    public void onFirstAudioFrame(String userId) {
        super.onFirstAudioFrame(userId);
        Log.e(TAG, "onFirstAudioFrame");
    }

    /**
     * 【字段含义】SDK 开始向房间发送首帧音频数据
     */
    @Override
    public void onSendFirstLocalAudioFrame() {
        super.onSendFirstLocalAudioFrame();
        Log.e(TAG, "onSendFirstLocalAudioFrame");
    }

    //--------------------------------------------
    //region 音频回调
    @Override
    public void onUserAudioAvailable(String userId, boolean available) {
        Log.e(TAG, "音频回调：" + ",userId:" + userId + ",available:" + available);
        // Read before the map changes, so it tells whether this user was already known.
        boolean isExist = mRemoteUidList.containsKey(userId);

        if (available) { //可以说话 start receiving remote audio stream
            if (isExist) {
                // Replaces the entry while keeping the existing video flag.
                mRemoteUidList.put(userId, new RemoteLiveState(mRemoteUidList.get(userId).isVideoPlay, true));
            } else {
                mRemoteUidList.put(userId, new RemoteLiveState(false, true));
                // Only a newly seen user triggers onRecvPhone, and the list passed already
                // includes that user.
                mCallback.onRecvPhone(getAllCurrentUserId(), userId);
            }
            printAllCurrentUserId();
        } else { //不能说话 stop receiving remote audio stream
            if (isExist) {
                mRemoteUidList.put(userId, new RemoteLiveState(mRemoteUidList.get(userId).isVideoPlay, false));

            } else {
                // An unknown user gets a placeholder with both flags false, which the check below
                // removes at once without a callback.
                mRemoteUidList.put(userId, new RemoteLiveState(false, false));
            }

            printAllCurrentUserId();
            RemoteLiveState state = mRemoteUidList.get(userId);
            // Removes the user once both flags are off. For example, if video stopped earlier and
            // audio stops now, the entry goes and onFinishPhone gets a list that already excludes
            // the user.
            if (!state.isVideoPlay && !state.isAudioPlay) {
                mRemoteUidList.remove(userId);
                if (isExist) {
                    mCallback.onFinishPhone(getAllCurrentUserId(), userId);
                }
            }
        }
    }

    //endregion
    //--------------------------------------------
    //region 视频回调
    @Override
    public void onUserVideoAvailable(String userId, boolean available) {
        Log.e(TAG, "视频回调 userId " + userId + ",available " + available);
        boolean isExist = mRemoteUidList.containsKey(userId);

        if (available) { // 新建对讲
            // Sets the rotation before rendering starts.
            setVideoDirection(userId);

            // Every remote user renders into the view at index 0, which throws if addRemoteView
            // was never called.
            mTRTCCloud.startRemoteView(userId, mRemoteViewList.get(0));
            if (isExist) {
                // Keeps the audio flag while marking video available.
                mRemoteUidList.put(userId, new RemoteLiveState(true, mRemoteUidList.get(userId).isAudioPlay));

            } else {
                mRemoteUidList.put(userId, new RemoteLiveState(true, false));
                mCallback.onRecvPhone(getAllCurrentUserId(), userId);

            }
            printAllCurrentUserId();
        } else {
            if (isExist) {
                mRemoteUidList.put(userId, new RemoteLiveState(false, mRemoteUidList.get(userId).isAudioPlay));

            } else {
                mRemoteUidList.put(userId, new RemoteLiveState(false, false));
            }

            // Called even for users that were never tracked.
            mTRTCCloud.stopRemoteView(userId);
            printAllCurrentUserId();
            //音视频都已停止时移除该用户，已存在的用户则通知结束对讲
            RemoteLiveState state = mRemoteUidList.get(userId);
            if (!state.isVideoPlay && !state.isAudioPlay) {
                mRemoteUidList.remove(userId);
                if (isExist) {
                    mCallback.onFinishPhone(getAllCurrentUserId(), userId);
                }
            }


        }
    }

    /**
     * 根据设备类型，设置相应的画面旋转方向
     *
     * @param userId 远端用户编号
     */
    private void setVideoDirection(String userId) {
        // mType "2" selects no rotation; any other value, including null or empty, rotates by 270
        // degrees.
        if (!TextUtils.isEmpty(mType) && mType.equals("2")) {
            mTRTCCloud.setRemoteViewRotation(userId, TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        } else {
            mTRTCCloud.setRemoteViewRotation(userId, TRTCCloudDef.TRTC_VIDEO_ROTATION_270);
        }
    }

    /**
     * Per-user availability flags. The callbacks replace the whole object on each change instead
     * of mutating it.
     */
    private class RemoteLiveState {
        public RemoteLiveState(boolean isVideoPlay, boolean isAudioPlay) {
            this.isVideoPlay = isVideoPlay;
            this.isAudioPlay = isAudioPlay;
        }


        boolean isVideoPlay;
        boolean isAudioPlay;

        @Override
        public String toString() {
            return "RemoteLiveState{" +
                    "isVideoPlay=" + isVideoPlay +
                    ", isAudioPlay=" + isAudioPlay +
                    '}';
        }
    }

    @Override
    public void onError(int errCode, String errMsg, Bundle extraInfo) {
        Log.e(TAG, "回调错误信息:" + errCode + ", errMsg:" + errMsg);

        // 进入房间失败
        if (errCode == -3301) {
            // Only -3301, a failed room entry, triggers teardown; every other error is only
            // logged.
            exitRoom();
        }
    }


    public String getAllCurrentUserId() {
        // One user gives "a", two give "(a)(b)" in insertion order, and an empty map gives "".
        StringBuffer sb = new StringBuffer();
        Set<String> userIds = mRemoteUidList.keySet();
        for (String userId : userIds) {
            if (userIds.size() == 1) {
                sb.append(userId);
            } else {
                sb.append(String.format("(%s)", userId));
            }
        }
        return sb.toString();
    }


    public void printAllCurrentUserId() {
        Set<String> userIds = mRemoteUidList.keySet();
        for (String userId : userIds) {
            // Logs each tracked user with both flags, for debugging after every change.
            Log.e(TAG, String.format("对讲参数：%s %s", userId, mRemoteUidList.get(userId).toString()));
        }
    }


}
