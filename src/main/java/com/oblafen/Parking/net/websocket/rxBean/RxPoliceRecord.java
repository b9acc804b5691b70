/*
 * RxBus event pairing a key with a police record number. WsProtocolParser.policeRecord fills the
 * key from the push's parking key and the number from getPolicerecordNo().
 */
package com.oblafen.Parking.net.websocket.rxBean;

public class RxPoliceRecord {
    public RxPoliceRecord(String key, String policeRecordNo) {
        this.key = key;
        this.policeRecordNo = policeRecordNo;
    }

    private String key;
    private String policeRecordNo;
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPoliceRecordNo() {
        return policeRecordNo;
    }

    public void setPoliceRecordNo(String policeRecordNo) {
        this.policeRecordNo = policeRecordNo;
    }
}
