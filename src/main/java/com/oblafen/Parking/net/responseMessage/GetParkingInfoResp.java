/*
 * Carries one park's details from a reply: strings for the key, address, contact, phone, two
 * free-time values and the idle and total space counts, plus five int switches. No constructor or
 * setter writes any field, so each keeps its Java default, null for the strings and 0 for the
 * ints, unless set by reflection; a switch missing from the data therefore reads as 0, which is
 * off.
 */
package com.oblafen.Parking.net.responseMessage;

/**
 * Settings of the park a call comes from; the Parking_* switches are 1 when on.
 */
public class GetParkingInfoResp {
    private String Parking_Key;
    /**
     * Space counts are held as text, so they need parsing before any arithmetic, and the parsing
     * must cope with null.
     */
    private String ParkSpace_Idle;
    private String ParkSpace_Total;
    private String Parking_Add;
    private String Parking_Linkman;
    private String Parking_Tel;
    private String Parking_FreeTime;
    private String Parking_FreeTimeout;
    private int Parking_ReserveStatus;
    private int Parking_PicUpload;
    private int Parking_AntoLock;
    private int Parking_OnceEntry;
    private int Parking_CarNoUnattend;

    public String getParking_Key() {
        return Parking_Key;
    }

    public String getParkSpace_Idle() {
        return ParkSpace_Idle;
    }

    public String getParkSpace_Total() {
        return ParkSpace_Total;
    }

    public String getParking_Add() {
        return Parking_Add;
    }

    public String getParking_Linkman() {
        return Parking_Linkman;
    }

    public String getParking_Tel() {
        return Parking_Tel;
    }

    public String getParking_FreeTime() {
        return Parking_FreeTime;
    }

    public String getParking_FreeTimeout() {
        return Parking_FreeTimeout;
    }

    public int getParking_ReserveStatus() {
        return Parking_ReserveStatus;
    }

    public int getParking_PicUpload() {
        return Parking_PicUpload;
    }

    public int getParking_AntoLock() {
        return Parking_AntoLock;
    }

    public int getParking_OnceEntry() {
        return Parking_OnceEntry;
    }

    public int getParking_CarNoUnattend() {
        return Parking_CarNoUnattend;
    }
}
