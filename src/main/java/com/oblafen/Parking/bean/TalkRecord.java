package com.oblafen.Parking.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;

/**
 * One intercom call: who took it (account), when, its state, the calling terminal and park, the
 * call type and talk type. Stored in TALK_RECORD by TalkRecordDao.
 */
@Entity
public class TalkRecord {
    private String account;
    private long time;
    private int status;
    private String terminalNo;
    private String terminalName;
    private String parkingKey;
    private String parkingName;
    private String type;
    private String talkType;

    @Generated
    public TalkRecord(String account, long time, int status, String terminalNo, String terminalName, String parkingKey, String parkingName, String type, String talkType) {
        this.account = account;
        this.time = time;
        this.status = status;
        this.terminalNo = terminalNo;
        this.terminalName = terminalName;
        this.parkingKey = parkingKey;
        this.parkingName = parkingName;
        this.type = type;
        this.talkType = talkType;
    }

    @Generated
    public TalkRecord() {
    }

    public String getAccount() {
        return this.account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTerminalNo() {
        return this.terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getTerminalName() {
        return this.terminalName;
    }

    public void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }

    public String getParkingKey() {
        return this.parkingKey;
    }

    public void setParkingKey(String parkingKey) {
        this.parkingKey = parkingKey;
    }

    public String getParkingName() {
        return this.parkingName;
    }

    public void setParkingName(String parkingName) {
        this.parkingName = parkingName;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTalkType() {
        return this.talkType;
    }

    public void setTalkType(String talkType) {
        this.talkType = talkType;
    }
}
