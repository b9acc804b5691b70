// Stand-in for the EZVIZ EZOpenSDK (com.videogo.openapi.EZOpenSDK): a plain stand-in with no EZVIZ cloud behind it.
// It keeps the app key, access token and each camera's chosen video level, and makes players (EZPlayer); the requests
// made of it and its players (log-in, play, level) are noted in order (asked), as the EZVIZ cloud would see them.
package com.videogo.openapi;

import android.app.Application;
import android.util.Log;

import com.videogo.exception.BaseException;

import java.util.HashMap;
import java.util.Map;

public class EZOpenSDK {
    private static final String TAG = "EZOpenSDK";
    /** Error code for a call made before initLib/setAccessToken. */
    private static final int ERROR_NOT_LOGGED_IN = 400001;

    private static volatile EZOpenSDK instance;
    private static boolean showLog;
    private static boolean p2pEnabled;

    private Application application;
    private String appKey;
    private String accessToken;
    /** "serial/cameraNo" -> video level */
    private final Map<String, Integer> videoLevels = new HashMap<>();

    /** The requests made of the SDK and its players, oldest first, e.g. "startRealPlay(D1,1)". */
    static final java.util.List<String> asked = new java.util.ArrayList<>();

    private EZOpenSDK() {
    }

    static void ask(String request) {
        synchronized (asked) {
            asked.add(request);
        }
    }

    public static EZOpenSDK getInstance() {
        if (instance == null) {
            synchronized (EZOpenSDK.class) {
                if (instance == null) instance = new EZOpenSDK();
            }
        }
        return instance;
    }

    public static void showSDKLog(boolean show) {
        showLog = show;
    }

    public static void enableP2P(boolean enable) {
        p2pEnabled = enable;
    }

    public static boolean initLib(Application application, String appKey) {
        EZOpenSDK sdk = getInstance();
        sdk.application = application;
        sdk.appKey = appKey;
        ask("initLib(" + appKey + ")");
        if (showLog) Log.i(TAG, "initLib appKey=" + appKey + " p2p=" + p2pEnabled);
        return application != null && appKey != null && !appKey.isEmpty();
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        ask("setAccessToken(" + accessToken + ")");
    }

    public EZPlayer createPlayer(String deviceSerial, int cameraNo) {
        if (deviceSerial == null || deviceSerial.isEmpty()) return null;
        return new EZPlayer(deviceSerial, cameraNo);
    }

    public void setVideoLevel(String deviceSerial, int cameraNo, int videoLevel) throws BaseException {
        if (appKey == null || accessToken == null || accessToken.isEmpty()) {
            throw new BaseException("not logged in to EZVIZ", ERROR_NOT_LOGGED_IN);
        }
        ask("setVideoLevel(" + deviceSerial + "," + cameraNo + "," + videoLevel + ")");
        synchronized (videoLevels) {
            videoLevels.put(deviceSerial + "/" + cameraNo, videoLevel);
        }
    }
}
