package com.oblafen.Parking.net.responseMessage;

/**
 * Reply with the sum of payments; no member is read.
 */
public class GetPayOrderMoneySumResp {
}
