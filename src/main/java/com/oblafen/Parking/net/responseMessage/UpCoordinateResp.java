package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to a position upload; no member is read.
 */
public class UpCoordinateResp {
}
