package com.oblafen.Parking.net.websocket.rxBean;

/**
 * Hands an activity result on to the fragments that started the request.
 */
public class RxActivityResult {
    private int requestCode;
    private int resultCode;

    public RxActivityResult(int requestCode, int resultCode) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }
}
