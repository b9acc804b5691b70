package com.oblafen.Parking.net.websocket.rxBean;

/**
 * Posted when the monitor centre switches tab; carries the selected tab's position.
 */
public class RxMonitorLaneUpdate {
    private int tabPosition;

    public RxMonitorLaneUpdate(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
