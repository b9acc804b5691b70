package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to an abnormal release; no member is read.
 */
public class AbnorOrderResp {
}
