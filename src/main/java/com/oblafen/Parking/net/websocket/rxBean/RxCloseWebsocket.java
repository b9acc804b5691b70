/*
 * RxBus event with no fields, posted by WsProtocolParser.closeWebsocket on every close push.
 */
package com.oblafen.Parking.net.websocket.rxBean;

public class RxCloseWebsocket {

    public RxCloseWebsocket() {
    }

    @Override
    public String toString() {
        return "RxCloseWebsocket{" +
                '}';
    }
}
