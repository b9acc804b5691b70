/*
 * Reply object for a session: it carries the session id, a message text, the terminal id and an
 * action type that starts as "pullData".
 */
package com.oblafen.Parking.net.websocket;

/**
 * 消息返回值
 */

public class CommMsgResp {
    private String sessionId;
    private String sessionMsg;
    private String terminalId;
    /**
     * There is no setter for actionType, so every instance built through this class keeps
     * "pullData".
     */
    private String actionType = "pullData";

    public CommMsgResp() {
    }

    /**
     * This constructor leaves sessionMsg null until setSessionMsg is called, and toString then
     * prints it as the text null.
     */
    public CommMsgResp(String sessionId, String terminalId) {
        this.sessionId = sessionId;
        this.terminalId = terminalId;

    }

    @Override
    public String toString() {
        return "CommMsgResp{" +
                "sessionId='" + sessionId + '\'' +
                ", sessionMsg='" + sessionMsg + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", actionType='" + actionType + '\'' +
                '}';
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionMsg() {
        return sessionMsg;
    }

    public void setSessionMsg(String sessionMsg) {
        this.sessionMsg = sessionMsg;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }
}
