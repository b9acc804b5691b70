package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to answering or placing a call: the video server (ppsvraddr, account, pwd), the event and
 * lane, and the TRTC room with its app id and secret.
 */
public class AnswerTalkingResp {

    public static class Bean {
        private String account;
        private String ppsvraddr;
        private String pwd;
        private String eventNo;
        private String vlno;
        private String roomNo;
        private String trtcappid;
        private String trtcappsecret;

        public String getAccount() {
            return account;
        }

        public String getPpsvraddr() {
            return ppsvraddr;
        }

        public String getPwd() {
            return pwd;
        }

        public String getEventNo() {
            return eventNo;
        }

        public String getVlno() {
            return vlno;
        }

        public String getRoomNo() {
            return roomNo;
        }

        public String getTrtcappid() {
            return trtcappid;
        }

        public String getTrtcappsecret() {
            return trtcappsecret;
        }
    }
}
