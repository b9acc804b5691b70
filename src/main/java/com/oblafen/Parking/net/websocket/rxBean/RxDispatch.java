/*
 * RxBus event holding a dispatch number, which WsProtocolParser.dispatch fills from the push's
 * getDispno() when NetCacheConfig.needAnswerTalk is set.
 */
package com.oblafen.Parking.net.websocket.rxBean;

public class RxDispatch {
    private String dispatchNo;

    public RxDispatch(String dispatchNo) {
        this.dispatchNo = dispatchNo;
    }

    public String getDispatchNo() {
        return dispatchNo;
    }

    public void setDispatchNo(String dispatchNo) {
        this.dispatchNo = dispatchNo;
    }

    @Override
    public String toString() {
        return "RxDispatch{" +
                "dispatchNo='" + dispatchNo + '\'' +
                '}';
    }
}
