/*
 * A process-wide singleton that wraps one LiveCapture session and forwards its call events to a
 * single AbPhoneListener. The capture is created once, in the private constructor.
 * startLogInPgliveServer starts a call, and stopPglive and mute act on that same capture. Call
 * setListener before a call starts, because the ring, connect, end and error callbacks use
 * mListener with no null check.
 */
package com.oblafen.Parking.pglive;

import android.content.Context;
import android.widget.FrameLayout;

public class PgLiveManager  {

    private LiveCapture mLiveCapture;
    private String mCallId;
    private AbPhoneListener mListener;

    public static PgLiveManager getInstance() {
        return PgLiveManager.SingletonInstance.INSTANCE;
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is built
     * lazily, and class initialisation runs that construction once.
     */
    private static class SingletonInstance {
        private static final PgLiveManager INSTANCE = new PgLiveManager();
    }

    private PgLiveManager() {
        initLiveCapture();
    }

    public void setListener(AbPhoneListener mIPhoneListener) {
        mListener = mIPhoneListener;
    }

    public void startLogInPgliveServer(Context context, FrameLayout videoLayout, String url, String account, String pwd, String callid, int validTimes) {
        try {
            mCallId = callid;
            // mCallId is stored before the attempt. Any exception from starting the call is
            // printed and swallowed, so the caller gets no failure signal.
            mLiveCapture.startCall(context, videoLayout, callid, url, account, pwd, validTimes);
        } catch (Exception error) {
            error.printStackTrace();

        }
    }



    public void stopPglive(){
        mLiveCapture.hangup();
    }

    public void mute() {
        mLiveCapture.mute();
    }

    private void initLiveCapture() {
        mLiveCapture = new LiveCapture() {
            @Override
            public void startOutgoingRinging() {
                mListener.callOutRing("正在等待接听");
            }

            @Override
            public void callConnected() {
                mListener.onCallConnected("正在通话中");
            }

            // The end reason, duration and flags are dropped, so the listener learns only that the
            // call ended. On error it gets just the data1 text.
            @Override
            public void callEnd(LiveEndReason endReason, boolean isIncoming, int duration, boolean isFirstConnect, String data1) {
                mListener.onCallEnd();
            }

            @Override
            public void callError(LiveErrorReason errorCode, boolean isIncoming, int duration, boolean isFirstConnect, String data1) {
                mListener.onCallError(data1);

            }

            @Override
            public void updateCallDuration(long duration) {

            }

            @Override
            public void updateLiveStats(LiveVideoStatus stats) {

            }

            @Override
            public void callNetworkAnomaly() {

            }

            // Every door-open request is approved.
            @Override
            public boolean requestOpenDoor(String data1, boolean isIncoming) {
                return true;
            }
        };
    }

    public interface AbPhoneListener {
        void callOutRing(String alertStr);

        void onCallConnected(String desc);

        void onCallEnd();

        void onCallError(String data1);
    }
}
