/*
 * Builds the JSON reply the client returns for each server push on the websocket, and for some
 * actions posts an RxBus event so other parts of the app can react. Each handler serialises a
 * PullMsgResp with getMsgResp, stores that string inside a CommMsgResp carrying the incoming
 * tradeCode and sessionId, and serialises the whole with GsonHelper, so the reply is JSON nested
 * as a string inside JSON. Every reply reports CODE_SUCCESS, whether or not an event was posted.
 * Intercom events need PreferencesConfig.getWorkStatus() == 0 and NetCacheConfig.needAnswerTalk,
 * dispatch and police-record events need only the flag, and close is posted with no check.
 */
package com.oblafen.Parking.net.websocket;

import com.hwangjr.rxbus.RxBus;
import com.oblafen.Parking.net.websocket.rxBean.RxCloseWebsocket;
import com.oblafen.Parking.net.websocket.rxBean.RxDispatch;
import com.oblafen.Parking.net.websocket.rxBean.RxPoliceRecord;
import com.oblafen.Parking.net.websocket.rxBean.RxStartIntercom;
import com.oblafen.Parking.net.websocket.rxBean.RxStopIntercom;
import com.oblafen.Parking.utils.L;
import com.oblafen.wificamera.http.GsonHelper;
import com.oblafen.wificamera.http.NetCacheConfig;
import com.oblafen.wificamera.http.PreferencesConfig;

/**
 * websocket协议
 */
public class WsProtocolParser {

    /**
     * Becomes the errcode string in replies ("0" or "1") through getMsgResp; only CODE_SUCCESS is
     * used in this class.
     */
    public static final int CODE_FAILURE = 0;//失败
    public static final int CODE_SUCCESS = 1;//成功


    /**
     * 开始对讲
     */
    public String startIntercom(String tradeCode, String sessionId, PullMsg pullMsg) {
        // tradeCode and sessionId are copied unchanged into the envelope, so the reply is tied to
        // the push it answers.
        CommMsgResp commMsgResp = new CommMsgResp(tradeCode, sessionId);
        String action = pullMsg.getAction();
        final String eventNo = pullMsg.getEventNo();
        final String parkingKey = pullMsg.getParkingKey();
        final String parkingName = pullMsg.getParkingName();
        final String terminalNo = pullMsg.getTerminalNo();
        final String terminalName = pullMsg.getTerminalName();
        final String type = pullMsg.getType();


        String talkType = pullMsg.getTalkType();
        String vlno = pullMsg.getVlno();
        // Both conditions are read at call time. If either fails, the event is dropped but the
        // server still gets a success reply; for example, work status 1 still yields errcode "1".
        if (PreferencesConfig.getWorkStatus() == 0 && NetCacheConfig.needAnswerTalk) {
            // Arguments follow the nine-argument RxStartIntercom constructor; sessionId fills the
            // slot stored as terminalId there.
            RxBus.get().post(new RxStartIntercom(terminalNo, terminalName, parkingName, parkingKey, eventNo, sessionId, type, talkType, vlno));
        }
        // The push's action is echoed back so the server can match the reply to its request.
        String msgResp = getMsgResp(WsProtocolParser.CODE_SUCCESS, "成功", action);
        commMsgResp.setSessionMsg(msgResp);
        L.i("WebSocketManager:startIntercom send:" + msgResp);
        return GsonHelper.getInstance().toJsonStr(commMsgResp);
    }

    /**
     * 关闭对讲
     */
    public String stopIntercom(String tradeCode, String sessionId, PullMsg pullMsg) {
        CommMsgResp commMsgResp = new CommMsgResp(tradeCode, sessionId);
        String action = pullMsg.getAction();
        final String roomNo = pullMsg.getRoomNo();
        final String parkingKey = pullMsg.getParkingKey();
        final String terminalNo = pullMsg.getTerminalNo();
        String talkType = pullMsg.getTalkType();

        if (PreferencesConfig.getWorkStatus() == 0 && NetCacheConfig.needAnswerTalk) {
            // A null roomNo from the push becomes "" inside RxStopIntercom.
            RxBus.get().post(new RxStopIntercom(terminalNo, parkingKey, roomNo, talkType));
        }
        String msgResp = getMsgResp(CODE_SUCCESS, "成功", action);
        commMsgResp.setSessionMsg(msgResp);
        L.i("WebSocketManager:stopIntercom send:" + msgResp);
        return GsonHelper.getInstance().toJsonStr(commMsgResp);
    }

    /**
     * 关闭websocket
     */
    public String closeWebsocket(String tradeCode, String sessionId, PullMsg pullMsg) {
        CommMsgResp commMsgResp = new CommMsgResp(tradeCode, sessionId);
        String msgResp = getMsgResp(CODE_SUCCESS, "成功", pullMsg.getAction());
        commMsgResp.setSessionMsg(msgResp);
        // Unlike the other handlers, this event is posted on every call; the reply is still built
        // and returned afterwards.
        RxBus.get().post(new RxCloseWebsocket());
        return GsonHelper.getInstance().toJsonStr(commMsgResp);
    }

    /**
     * 派单
     */
    public String dispatch(String tradeCode, String sessionId, PullMsg pullMsg) {
        CommMsgResp commMsgResp = new CommMsgResp(tradeCode, sessionId);
        String msgResp = getMsgResp(CODE_SUCCESS, "成功", pullMsg.getAction());
        commMsgResp.setSessionMsg(msgResp);
        // Only the needAnswerTalk flag gates this event; the work status is not checked here.
        if (NetCacheConfig.needAnswerTalk) {
            RxBus.get().post(new RxDispatch(pullMsg.getDispno()));
        }
        return GsonHelper.getInstance().toJsonStr(commMsgResp);
    }

    /**
     * 警情记录
     */
    public String policeRecord(String tradeCode, String sessionId, PullMsg pullMsg) {
        CommMsgResp commMsgResp = new CommMsgResp(tradeCode, sessionId);
        String msgResp = getMsgResp(CODE_SUCCESS, "成功", pullMsg.getAction());
        commMsgResp.setSessionMsg(msgResp);
        if (NetCacheConfig.needAnswerTalk) {
            RxBus.get().post(new RxPoliceRecord(pullMsg.getParkingKey(), pullMsg.getPolicerecordNo()));
        }
        return GsonHelper.getInstance().toJsonStr(commMsgResp);
    }

    /**
     * 同步服务器时间
     */
    public String syncServerTime(String tradeCode, String sessionId, PullMsg pullMsg, String action) {
        // The action comes from the extra parameter, not from pullMsg, and pullMsg itself is not
        // read.
        CommMsgResp commMsgResp = new CommMsgResp(tradeCode, sessionId);
        String msgResp = getMsgResp(CODE_SUCCESS, "成功", action);
        commMsgResp.setSessionMsg(msgResp);
        L.i("WebSocketManager:syncServerTime send:" + msgResp);
        return GsonHelper.getInstance().toJsonStr(commMsgResp);
    }

    /**
     * 生成Response协议msg
     */
    public String getMsgResp(int errcode, String errmsg, String action) {
        // errcode is turned into a string by concatenation (1 becomes "1"), and the fourth
        // PullMsgResp field is always the empty string.
        return GsonHelper.getInstance().toJsonStr(new PullMsgResp(errcode + "", errmsg, action, ""));
    }
}
