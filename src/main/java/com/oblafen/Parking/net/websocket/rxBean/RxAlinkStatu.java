/*
 * RxBus event that carries a single network state chosen from the NetStat enum.
 */
package com.oblafen.Parking.net.websocket.rxBean;

public class RxAlinkStatu {
    public RxAlinkStatu (NetStat netStat) {
        this.netStat = netStat;
    }
    public NetStat netStat;
    public static enum NetStat {
        OUT_RETICLE,
        IN_RETICLE,
        CONNECT_INTERNET,
        CONNECT_CLOUD
    }
}
