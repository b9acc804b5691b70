/*
 * Holds fourteen string fields that can be written to and rebuilt from an Android Parcel, and
 * duplicated through copy. writeToParcel and the Parcel constructor must handle the fields in the
 * same order, because Parcel strings are read back by position. The boolean helpers turn the
 * talkingenable and type codes into yes-or-no answers.
 */
package com.oblafen;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class IntentParam implements Parcelable, Cloneable{

    /**
     * Required by Parcelable to rebuild instances; createFromParcel hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<IntentParam> CREATOR = new Creator<IntentParam>() {
        @Override
        public IntentParam createFromParcel(Parcel in) {
            return new IntentParam(in);
        }

        @Override
        public IntentParam[] newArray(int size) {
            return new IntentParam[size];
        }
    };

    /**
     * Every field starts as an empty string except vlno, which starts null; Parcel writeString and
     * readString carry both values through unchanged.
     */
    private String devicename = "";
    private String deviceno = "";
    private String parkingname = "";
    private String parkingkey = "";
    private String eventno = "";
    private String type = "";

    private String time = "";
    private String terminalNo = "";
    private String account = "";
    private String url = "";
    private String pwd = "";
    private String talkingenable = "";
    private String dispno = "";
    private String vlno;

    public IntentParam() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them. Adding, removing or moving
     * a field in only one of the two methods shifts every later value into the wrong field.
     */
    protected IntentParam(Parcel in) {
        devicename = in.readString();
        deviceno = in.readString();
        parkingname = in.readString();
        parkingkey = in.readString();
        eventno = in.readString();
        type = in.readString();
        time = in.readString();
        terminalNo = in.readString();
        account = in.readString();
        url = in.readString();
        pwd = in.readString();
        talkingenable = in.readString();
        dispno = in.readString();
        vlno = in.readString();
    }

    /**
     * Public entry to the protected clone; it returns Object, so callers cast the result to
     * IntentParam.
     */
    public Object copy() {
        return this.clone();
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(devicename);
        dest.writeString(deviceno);
        dest.writeString(parkingname);
        dest.writeString(parkingkey);
        dest.writeString(eventno);
        dest.writeString(type);
        dest.writeString(time);
        dest.writeString(terminalNo);
        dest.writeString(account);
        dest.writeString(url);
        dest.writeString(pwd);
        dest.writeString(talkingenable);
        dest.writeString(dispno);
        dest.writeString(vlno);
    }

    @Override
    protected Object clone() {
        try {
            super.clone();
            // Object.clone does not throw here because the class implements Cloneable. The copy is
            // a fresh instance filled field by field. Because String is immutable, sharing the
            // references keeps the copy independent of later setter calls on the original.
            IntentParam cloneIntentParam = new IntentParam();
            cloneIntentParam.devicename = devicename;
            cloneIntentParam.deviceno = deviceno;
            cloneIntentParam.parkingname = parkingname;
            cloneIntentParam.parkingkey = parkingkey;
            cloneIntentParam.eventno = eventno;
            cloneIntentParam.type = type;
            cloneIntentParam.time = time;
            cloneIntentParam.terminalNo = terminalNo;
            cloneIntentParam.account = account;
            cloneIntentParam.url = url;
            cloneIntentParam.pwd = pwd;
            cloneIntentParam.talkingenable = talkingenable;
            cloneIntentParam.dispno = dispno;
            cloneIntentParam.vlno = vlno;

            return cloneIntentParam;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDevicename() {
        return devicename;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public String getDeviceno() {
        return deviceno;
    }

    public void setDeviceno(String deviceno) {
        this.deviceno = deviceno;
    }

    public String getParkingname() {
        return parkingname;
    }

    public void setParkingname(String parkingname) {
        this.parkingname = parkingname;
    }

    public String getParkingkey() {
        return parkingkey;
    }

    public void setParkingkey(String parkingkey) {
        this.parkingkey = parkingkey;
    }

    public String getEventno() {
        return eventno;
    }

    public void setEventno(String eventno) {
        this.eventno = eventno;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getTalkingenable() {
        return talkingenable;
    }

    public void setTalkingenable(String talkingenable) {
        this.talkingenable = talkingenable;
    }

    public String getDispno() {
        return dispno;
    }

    public void setDispno(String dispno) {
        this.dispno = dispno;
    }

    public String getVlno() {
        return vlno;
    }

    public void setVlno(String vlno) {
        this.vlno = vlno;
    }

    /**
     * 是否禁止通话（talkingenable 为 "0"）
     */
    public boolean isForbidTalk() {
        // TextUtils.equals treats two nulls as equal. The default empty talkingenable matches none
        // of "0", "1" or "2", so isForbidTalk, isTrtcTalk and isPgLiveTalk all return false until
        // it is set.
        return TextUtils.equals(talkingenable, "0");
    }

    /**
     * 是否采用TRTC通话（talkingenable 为 "1"）
     */
    public boolean isTrtcTalk() {
        return TextUtils.equals(talkingenable, "1");
    }

    /**
     * 是否采用pgLive通话（talkingenable 为 "2"）
     */
    public boolean isPgLiveTalk() {
        return TextUtils.equals(talkingenable, "2");
    }

    /**
     * 是否呼叫来源于平台（type 为 "3"）
     */
    public boolean isCallFromPlatform() {
        // Any other type, including the default empty string, returns false.
        return TextUtils.equals(type, "3");
    }

    @Override
    public String toString() {
        return "IntentParam{" +
                "devicename='" + devicename + '\'' +
                ", deviceno='" + deviceno + '\'' +
                ", parkingname='" + parkingname + '\'' +
                ", parkingkey='" + parkingkey + '\'' +
                ", eventno='" + eventno + '\'' +
                ", type='" + type + '\'' +
                ", time='" + time + '\'' +
                ", terminalNo='" + terminalNo + '\'' +
                ", account='" + account + '\'' +
                ", url='" + url + '\'' +
                ", pwd='" + pwd + '\'' +
                ", talkingenable='" + talkingenable + '\'' +
                ", dispno='" + dispno + '\'' +
                ", vlno='" + vlno + '\'' +
                '}';
    }
}
