/*
 * Holds the values returned at login as plain fields: names and numbers, the oss-prefixed
 * endpoint, bucket and key fields, the trtc-prefixed app fields, a websocket URL, a park list, a
 * staff photo and an address. Every member is a direct getter and setter pair with no checks, so
 * the String fields read null until they are set. The two int switches start from different
 * defaults: talkingenable starts at 0 and isanswertalk starts at 1.
 */
package com.oblafen.wificamera.http.resp;

public class LoginRespNew {

    private String answerdevname;
    private String ispname;
    private String ispno;
    /**
     * The oss-prefixed fields are stored and read back separately. Nothing here ties them to each
     * other or checks that they are present.
     */
    private String ossaccesskeyid;
    private String ossaccesskeysecret;
    private String ossendpoint;
    private String ossfilesbucket;
    private String ossuutnetendpoint;
    /**
     * This is held as one String rather than a collection. This class does not split or parse it,
     * so its content stays exactly as it was set.
     */
    private String parklist;
    /**
     * This defaults to 0 when never set, unlike isanswertalk below. No value range is enforced.
     */
    private int talkingenable;
    private String trtcappid;
    private String trtcappsecret;
    private String websocketurl;
    private String staffphoto;
    private String address;
    /**
     * An object whose setter is never called reports 1 here. The setter accepts any int, not only
     * 0 or 1.
     */
    private int isanswertalk = 1;//是否接收对讲 1:可以 0：不可以

    public int getIsanswertalk() {
        return isanswertalk;
    }

    public void setIsanswertalk(int isanswertalk) {
        this.isanswertalk = isanswertalk;
    }

    public String getStaffphoto() {
        return staffphoto;
    }

    public void setStaffphoto(String staffphoto) {
        this.staffphoto = staffphoto;
    }

    public int getTalkingenable() {
        return talkingenable;
    }

    public void setTalkingenable(int talkingenable) {
        this.talkingenable = talkingenable;
    }

    public String getTrtcappid() {
        return trtcappid;
    }

    public void setTrtcappid(String trtcappid) {
        this.trtcappid = trtcappid;
    }

    public String getTrtcappsecret() {
        return trtcappsecret;
    }

    public void setTrtcappsecret(String trtcappsecret) {
        this.trtcappsecret = trtcappsecret;
    }

    public String getWebsocketurl() {
        return websocketurl;
    }

    public void setWebsocketurl(String websocketurl) {
        this.websocketurl = websocketurl;
    }

    public String getIspno() {
        return ispno;
    }

    public void setIspno(String ispno) {
        this.ispno = ispno;
    }

    public String getIspname() {
        return ispname;
    }

    public void setIspname(String ispname) {
        this.ispname = ispname;
    }

    public String getAnswerdevname() {
        return answerdevname;
    }

    public void setAnswerdevname(String answerdevname) {
        this.answerdevname = answerdevname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOssaccesskeyid() {
        return ossaccesskeyid;
    }

    public void setOssaccesskeyid(String ossaccesskeyid) {
        this.ossaccesskeyid = ossaccesskeyid;
    }

    public String getOssaccesskeysecret() {
        return ossaccesskeysecret;
    }

    public void setOssaccesskeysecret(String ossaccesskeysecret) {
        this.ossaccesskeysecret = ossaccesskeysecret;
    }

    public String getOssuutnetendpoint() {
        return ossuutnetendpoint;
    }

    public void setOssuutnetendpoint(String ossuutnetendpoint) {
        this.ossuutnetendpoint = ossuutnetendpoint;
    }

    public String getOssendpoint() {
        return ossendpoint;
    }

    public void setOssendpoint(String ossendpoint) {
        this.ossendpoint = ossendpoint;
    }

    public String getOssfilesbucket() {
        return ossfilesbucket;
    }

    public void setOssfilesbucket(String ossfilesbucket) {
        this.ossfilesbucket = ossfilesbucket;
    }

    public String getParklist() {
        return parklist;
    }

    public void setParklist(String parklist) {
        this.parklist = parklist;
    }

}
