/*
 * Describes one park entry with a name, key, city short name, QR code URL and an int free-time
 * value, plus a selection flag. Every accessor stores and returns its value unchanged.
 */
package com.oblafen.wificamera.http.resp;

public class ParkBean {
    /**
     * This defaults to false. The accessors isSelect() and setSelect() expose it as the bean
     * property "select" while the field itself is named isSelect, so name-based mapping sees two
     * spellings.
     */
    private boolean isSelect;
    private String parkName;
    private String parkKey;
    /**
     * This defaults to 0 when never set. No unit or range check is applied here.
     */
    private int freeTimeout; //停车场路内免费停车时间
    private String cityShortName;
    private String parkQRcodeUrl;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public String getParkKey() {
        return parkKey;
    }

    public void setParkKey(String parkKey) {
        this.parkKey = parkKey;
    }

    public int getFreeTimeout() {
        return freeTimeout;
    }

    public void setFreeTimeout(int freeTimeout) {
        this.freeTimeout = freeTimeout;
    }

    public String getCityShortName() {
        return cityShortName;
    }

    public void setCityShortName(String cityShortName) {
        this.cityShortName = cityShortName;
    }

    public String getParkQRcodeUrl() {
        return parkQRcodeUrl;
    }

    public void setParkQRcodeUrl(String parkQRcodeUrl) {
        this.parkQRcodeUrl = parkQRcodeUrl;
    }
}
