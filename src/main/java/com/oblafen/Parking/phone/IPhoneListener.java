/*
 * Callbacks for call lifecycle events: an incoming call with ids, finish, error and room entry.
 */
package com.oblafen.Parking.phone;

/**
 * 通话的事件监听
 */

public interface IPhoneListener {
    void onRecvPhone(String roomId, String targetId);
    void onFinishLive();
    void onCallError(String error);
    void onFinishPhone(String avchatParame, String accId);
    void onEnterRoom();
}
