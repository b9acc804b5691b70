/*
 * Marker class with no fields; the type itself is the event.
 */
package com.oblafen.Parking.net.websocket.rxBean;

public class RxCheckStoragePermission {
}
