/*
 * Mutable request object carrying four strings: call id, dno, no and status. The constructor sets
 * all four, and plain getters and setters expose them. The nested CloseType enum pairs each
 * hang-up reason with a string code and a Chinese description. Only the code can be read through a
 * getter; the description appears only in toString.
 */
package com.oblafen.requestbean;

/**
 * 挂断请求bean
 */

public class CloseCallReq {

    private String callid;
    private String dno;
    private String no;
    /**
     * A free-form string; nothing in this class restricts it to a CloseType code.
     */
    private String status;

    public CloseCallReq(String callid, String dno, String no, String status) {
        this.callid = callid;
        this.dno = dno;
        this.no = no;
        this.status = status;
    }

    public String getCallid() {
        return callid;
    }

    public void setCallid(String callid) {
        this.callid = callid;
    }

    public String getDno() {
        return dno;
    }

    public void setDno(String dno) {
        this.dno = dno;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public enum CloseType {
        normal("0","正常挂断"),
        lineBusy("1","线路忙"),
        usedReject("2","用户拒绝"),
        userdNoReponse("3","用户无应答"),
        talkTimeout("4","通话超时"),
        cancelTalk("5","取消通话"),
        noUser("6","无用户"),
        networkFailed("7","网络异常"),
        other("3","其它");
        private String value;

        private String msg;

        CloseType(String value, String msg) {
            this.value = value;
            this.msg = msg;
        }


        /**
         * Returns the string code, for example "7" for networkFailed.
         */
        public String getValue() {
            return value;
        }

        @Override
        public String toString() {
            // For normal this yields CloseType{value=0, msg='正常挂断'}.
            return "CloseType{" +
                    "value=" + value +
                    ", msg='" + msg + '\'' +
                    '}';
        }
    }
}
