package com.oblafen.Parking.net.responseMessage;

/**
 * Latest app version (old signed API: code 1 is success, 0 puts the failure text in app).
 */
public class GetAppVervionResp {
    private int code;
    private String msg;
    private AppBean app;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public AppBean getApp() {
        return app;
    }

    public static class AppBean {
        private String versionCode;
        private String version;
        private String downLoadUrl;

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersion() {
            return version;
        }

        public String getDownLoadUrl() {
            return downLoadUrl;
        }
    }
}
