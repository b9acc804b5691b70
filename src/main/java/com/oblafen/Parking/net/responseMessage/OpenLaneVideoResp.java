package com.oblafen.Parking.net.responseMessage;

/**
 * Where and how to play a lane's or a camera's video: video server account, or the EZVIZ key,
 * token, serial and channel.
 */
public class OpenLaneVideoResp {
    private String sUser;
    private String sPass;
    private String sSvrAddr;
    private String monitorType;
    private String videoType;
    private String appKey;
    private String accessToken;
    private String deviceSerial;
    private int cameraNo;

    public String getsUser() {
        return sUser;
    }

    public String getsPass() {
        return sPass;
    }

    public String getsSvrAddr() {
        return sSvrAddr;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }
}
