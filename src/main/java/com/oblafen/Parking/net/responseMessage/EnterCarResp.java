package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to a car entering; no member is read.
 */
public class EnterCarResp {
}
