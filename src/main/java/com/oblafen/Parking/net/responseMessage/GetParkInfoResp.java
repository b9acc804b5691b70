/*
 * Holds a reply with the same code, msg, rand and sign fields as GetOutCarResp, but with a single
 * DataBean in place of a list, describing one car park through an int index and sixteen string
 * fields. The setters and getters only store and return references, and nothing here parses the
 * coordinates, times, counts or URL that are held as text. toString prints these fields and nests
 * the DataBean's own toString where data goes.
 */
package com.oblafen.Parking.net.responseMessage;

public class GetParkInfoResp {

    /**
     * An unset data prints as data=null, and a set one expands inline as DataBean{...}, so the
     * output is a single line of nested braces.
     */
    @Override
    public String toString() {
        return "GetParkInfoResp{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", rand='" + rand + '\'' +
                ", sign='" + sign + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Defaults to 0 when never set, the same as in GetOutCarResp, so a missing code and a received
     * 0 look alike.
     */
    private int code;
    private String msg;
    private String rand;
    private String sign;
    /**
     * A single object rather than the list used in GetOutCarResp, so code that reads data from one
     * reply type cannot read the other without changing how it walks the value.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRand() {
        return rand;
    }

    public void setRand(String rand) {
        this.rand = rand;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created and filled on its own and then handed to setData.
     */
    public  static  class DataBean {

        /**
         * Every String field is quoted except parkQRcodeUrl, which is appended bare, so a null URL
         * prints as parkQRcodeUrl=null without quotes.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "indexId=" + indexId +
                    ", parkkey='" + parkkey + '\'' +
                    ", parkName='" + parkName + '\'' +
                    ", parkLatitude='" + parkLatitude + '\'' +
                    ", parkLongitude='" + parkLongitude + '\'' +
                    ", parkAdd='" + parkAdd + '\'' +
                    ", parkTel='" + parkTel + '\'' +
                    ", parkLinkman='" + parkLinkman + '\'' +
                    ", parkFreeTime='" + parkFreeTime + '\'' +
                    ", parkFreeTimeout='" + parkFreeTimeout + '\'' +
                    ", chargesDesc='" + chargesDesc + '\'' +
                    ", reserveStatus='" + reserveStatus + '\'' +
                    ", regTime='" + regTime + '\'' +
                    ", validTime='" + validTime + '\'' +
                    ", spaceTotal='" + spaceTotal + '\'' +
                    ", cityShortName='" + cityShortName + '\'' +
                    ", parkQRcodeUrl=" + parkQRcodeUrl +
                    '}';
        }

        private int indexId;
        /**
         * Spelled parkkey with a lower-case k, while GetOutCarResp.DataBean uses parkKey and the
         * order beans use Parking_Key. The accessors follow this spelling as getParkkey and
         * setParkkey, so copying a key between these types must map the names by hand.
         */
        private String parkkey;
        private String parkName;
        /**
         * Latitude and longitude are strings, so any distance or map use must parse them first. A
         * null or non-numeric value is stored exactly as given.
         */
        private String parkLatitude;
        private String parkLongitude;
        private String parkAdd;
        private String parkTel;
        private String parkLinkman;
        /**
         * parkFreeTime and parkFreeTimeout are kept as text and are never compared or converted in
         * this class.
         */
        private String parkFreeTime;
        private String parkFreeTimeout;
        private String chargesDesc;
        private String reserveStatus;
        private String regTime;
        private String validTime;
        /**
         * The space count is a String rather than an int, so arithmetic on it needs
         * Integer.parseInt or similar, which throws NumberFormatException on null or non-digit
         * text.
         */
        private String spaceTotal;
        private String cityShortName;
        private String parkQRcodeUrl;

        public int getIndexId() {
            return indexId;
        }

        public void setIndexId(int indexId) {
            this.indexId = indexId;
        }

        public String getParkkey() {
            return parkkey;
        }

        public void setParkkey(String parkkey) {
            this.parkkey = parkkey;
        }

        public String getParkName() {
            return parkName;
        }

        public void setParkName(String parkName) {
            this.parkName = parkName;
        }

        public String getParkLatitude() {
            return parkLatitude;
        }

        public void setParkLatitude(String parkLatitude) {
            this.parkLatitude = parkLatitude;
        }

        public String getParkLongitude() {
            return parkLongitude;
        }

        public void setParkLongitude(String parkLongitude) {
            this.parkLongitude = parkLongitude;
        }

        public String getParkAdd() {
            return parkAdd;
        }

        public void setParkAdd(String parkAdd) {
            this.parkAdd = parkAdd;
        }

        public String getParkTel() {
            return parkTel;
        }

        public void setParkTel(String parkTel) {
            this.parkTel = parkTel;
        }

        public String getParkLinkman() {
            return parkLinkman;
        }

        public void setParkLinkman(String parkLinkman) {
            this.parkLinkman = parkLinkman;
        }

        public String getParkFreeTime() {
            return parkFreeTime;
        }

        public void setParkFreeTime(String parkFreeTime) {
            this.parkFreeTime = parkFreeTime;
        }

        public String getParkFreeTimeout() {
            return parkFreeTimeout;
        }

        public void setParkFreeTimeout(String parkFreeTimeout) {
            this.parkFreeTimeout = parkFreeTimeout;
        }

        public String getChargesDesc() {
            return chargesDesc;
        }

        public void setChargesDesc(String chargesDesc) {
            this.chargesDesc = chargesDesc;
        }

        public String getReserveStatus() {
            return reserveStatus;
        }

        public void setReserveStatus(String reserveStatus) {
            this.reserveStatus = reserveStatus;
        }

        public String getRegTime() {
            return regTime;
        }

        public void setRegTime(String regTime) {
            this.regTime = regTime;
        }

        public String getValidTime() {
            return validTime;
        }

        public void setValidTime(String validTime) {
            this.validTime = validTime;
        }

        public String getSpaceTotal() {
            return spaceTotal;
        }

        public void setSpaceTotal(String spaceTotal) {
            this.spaceTotal = spaceTotal;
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
}
