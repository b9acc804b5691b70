/*
 * Marker class with no fields; subscribers match on this type only.
 */
package com.oblafen.Parking.net.websocket.rxBean;

public class RxUpdateRemainInfo {
}
