package com.oblafen.Parking.net.websocket.rxBean;

/**
 * Signal-only event: the car-record tab changed; subscribers react to its type alone.
 */
public class RxSwitchCarRecordTab {
}
