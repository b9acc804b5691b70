package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to a log-out; only logged.
 */
public class LogoutResp {
}
