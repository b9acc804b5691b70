/*
 * Stores phone settings in the preference file share_phone through PreferencesUtil, with a typed
 * setter and usually a getter for each key from PhonePreferencesKey. The getters supply the value
 * used before anything is written: sound and vibration on, auto-answer off, calibration delay 0.
 */
package com.oblafen.util;

public class PhonePreferencesHelper {
    private static final String FILE_NAME = "share_phone";

    public static void setEcCalibrationDelayTime(int calibrationDelayTime) {
        PreferencesUtil.putInt(FILE_NAME, PhonePreferencesKey.EC_CALIBRATION_TIME, calibrationDelayTime);
    }

    public static int getEcCalibrationDelayTime() {
        return PreferencesUtil.getInt(FILE_NAME, PhonePreferencesKey.EC_CALIBRATION_TIME, 0);
    }

    /**
     * Removes the key instead of writing an empty value, so later reads get the caller's default.
     */
    public static void clearLoginParameters() {
        PreferencesUtil.removePreference(FILE_NAME, PhonePreferencesKey.LOGIN_PARAMETERS);
    }

    public static void setIncomingCallShouldSound(boolean isShouldSound) {
        PreferencesUtil.putBoolean(FILE_NAME, PhonePreferencesKey.INCOMING_CALL_SOUND, isShouldSound);
    }

    public static boolean isIncomingCallShouldSound() {
        return PreferencesUtil.getBoolean(FILE_NAME, PhonePreferencesKey.INCOMING_CALL_SOUND, true);
    }

    public static void setIncomingCallShouldVibration(boolean isShouldVibration) {
        PreferencesUtil.putBoolean(FILE_NAME, PhonePreferencesKey.INCOMING_CALL_VIBRATION, isShouldVibration);
    }

    public static boolean isIncomingCallShouldVibration() {
        return PreferencesUtil.getBoolean(FILE_NAME, PhonePreferencesKey.INCOMING_CALL_VIBRATION, true);
    }

    /**
     * Records that the background popup reminder has been shown. Nothing in this class sets the
     * flag back to false, so only removing the key or clearing the file undoes it.
     */
    public static void setEnableBackgroundPopupRreminded() {
        PreferencesUtil.putBoolean(FILE_NAME, PhonePreferencesKey.BACKGROUND_POPUP_REMINDERD, true);
    }
    /**
     * Inverts the stored flag: true while the key is absent, false once
     * setEnableBackgroundPopupRreminded has run.
     */
    public static boolean isEnableBackgroundPopupReminder() {
        return !PreferencesUtil.getBoolean(FILE_NAME, PhonePreferencesKey.BACKGROUND_POPUP_REMINDERD, false);
    }
    public static void setLinphoneCallState(boolean state){ PreferencesUtil.putBoolean(FILE_NAME, PhonePreferencesKey.CALL_STATE, state);}
    // 是否自动接听来电
    public static void setAutoRecvPhone(boolean bEnable) {
        PreferencesUtil.putBoolean(FILE_NAME, PhonePreferencesKey.TALK_AUTO_RECV, bEnable);
    }
    public static boolean getAutoRecvPhone(){
        return PreferencesUtil.getBoolean(FILE_NAME, PhonePreferencesKey.TALK_AUTO_RECV, false);
    }
}
