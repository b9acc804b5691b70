package com.oblafen.Parking.net.responseMessage;

/**
 * Reply to a picture upload; no member is read.
 */
public class UploadFileResp {
}
