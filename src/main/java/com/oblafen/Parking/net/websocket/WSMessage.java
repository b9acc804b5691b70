/*
 * Outgoing socket message made of an action type, the terminal id, a session id and a message
 * text; WebSocketManager builds the login message from it with the two-argument constructor and
 * serializes it with its Gson helper.
 */
package com.oblafen.Parking.net.websocket;

/**
 * 消息报文
 */

public class WSMessage {
    private String actionType;
    private String terminalId; //登录时发的deviceNo参数
    private String sessionId;
    private String sessionMsg;

    /**
     * This form leaves sessionId and sessionMsg null; it is the one used for the login command.
     */
    public WSMessage(String actionType, String terminalId) {
        this.actionType = actionType;
        this.terminalId = terminalId;
    }

    /**
     * Here sessionId comes first and actionType second, unlike the two-argument form, so
     * positional arguments must follow this order.
     */
    public WSMessage(String sessionId, String actionType, String terminalId, String sessionMsg) {
        this.sessionId = sessionId;
        this.actionType = actionType;
        this.terminalId = terminalId;
        this.sessionMsg = sessionMsg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getSessionMsg() {
        return sessionMsg;
    }

    public void setSessionMsg(String sessionMsg) {
        this.sessionMsg = sessionMsg;
    }
}
