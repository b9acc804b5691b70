/*
 * Holds the key strings under which PhonePreferencesHelper stores each setting. These values are
 * what is written to storage, so changing one makes values saved under the old string unreachable.
 */
package com.oblafen.util;

public class PhonePreferencesKey {
    public static final String EC_CALIBRATION_TIME = "ecCalibrationTime";
    public static final String LOGIN_PARAMETERS = "loginParameters";
    public static final String INCOMING_CALL_SOUND = "incomingCallSound";
    public static final String INCOMING_CALL_VIBRATION = "incomingCallVibration";
    public static final String BACKGROUND_POPUP_REMINDERD = "backgroundPopupReminderd";
    public static final String CALL_STATE = "CALL_STATE";
    public static final String TALK_AUTO_RECV = "TALK_AUTO_RECV";
}
