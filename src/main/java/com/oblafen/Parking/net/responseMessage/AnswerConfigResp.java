/*
 * Holds a configuration reply as plain data: an outer object with a sign, an integer result code,
 * a message and a nested Bean, and the Bean with fourteen settings, of which thirteen are strings
 * and one is an int. No code here fetches, parses or checks values. Each field keeps its Java
 * default, null for strings and 0 for ints, until its setter is called. The settings are reached
 * only through getData, which returns null until setData has run.
 */
package com.oblafen.Parking.net.responseMessage;

/**
 * 配置信息会收
 */
public class AnswerConfigResp {
    private String sign;
    /**
     * Kept as a plain int, so a reply that never set a code reads as 0 and cannot be told apart
     * from an explicit 0.
     */
    private int resultcode;
    private String msg;
    /**
     * Null until setData is called, so any read of a Bean setting needs a null check on this
     * first.
     */
    private Bean data;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Bean getData() {
        return data;
    }

    public void setData(Bean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Leaves out sign, so two replies that differ only in sign print the same text. The data
        // part is printed through Bean.toString, or as the word null when unset.
        return "AnswerConfigResp{" +
                "resultcode=" + resultcode +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, so a Bean can be created and filled without an AnswerConfigResp
     * instance and attached later with setData.
     */
    public static class Bean {
        private String ispname;
        private String answerdevname;
        private String address;
        private String websocketurl;
        private String ispno;
        /**
         * The only int among the Bean settings, so it reads as 0 when unset while every other
         * setting reads as null.
         */
        private int talkingenable;
        private String trtcappid;
        private String trtcappsecret;
        private String ppsvraddr;

        private String ossaccesskeyid;
        private String ossaccesskeysecret;
        private String ossuutnetendpoint;
        private String ossendpoint;
        private String ossfilesbucket;

        /**
         * These accessors, like all others in the Bean, store and return the value exactly as
         * given, with no trimming, checking or null substitution.
         */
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

        public String getPpsvraddr() {
            return ppsvraddr;
        }

        public void setPpsvraddr(String ppsvraddr) {
            this.ppsvraddr = ppsvraddr;
        }

        @Override
        public String toString() {
            // Prints all fourteen settings in declaration order. String values are wrapped in
            // single quotes and talkingenable is not. A null string prints as 'null', with the
            // quotes kept.
            return "Bean{" +
                    "ispname='" + ispname + '\'' +
                    ", answerdevname='" + answerdevname + '\'' +
                    ", address='" + address + '\'' +
                    ", websocketurl='" + websocketurl + '\'' +
                    ", ispno='" + ispno + '\'' +
                    ", talkingenable=" + talkingenable +
                    ", trtcappid='" + trtcappid + '\'' +
                    ", trtcappsecret='" + trtcappsecret + '\'' +
                    ", ppsvraddr='" + ppsvraddr + '\'' +
                    ", ossaccesskeyid='" + ossaccesskeyid + '\'' +
                    ", ossaccesskeysecret='" + ossaccesskeysecret + '\'' +
                    ", ossuutnetendpoint='" + ossuutnetendpoint + '\'' +
                    ", ossendpoint='" + ossendpoint + '\'' +
                    ", ossfilesbucket='" + ossfilesbucket + '\'' +
                    '}';
        }
    }
}
