package com.oblafen.peergine;

/**
 * 对应事件类型回调
 */

public class IMessageCallback {

    /**
     * 节点登出 event("Logout")
     */
    public void onLogOut() {

    }

    /**
     * 节点登录成功 event("Login")
     */
    public void onLoginSucess() {

    }

    /**
     * 节点登录失败 event("Login") data:错误码
     * @param sData
     */
    public void onLoginFail(String sData) {

    }

    /**
     * 接收消息 event("Message") data:消息内容 psCapID:设备名
     * @param sData
     * @param sCapID
     */
    public void onMessage(String sData,String sCapID) {

    }

    /**
     * 通知消息 event("Notify") data:消息内容
     * @param sData
     */
    public void onNofity(String sData) {

    }

    /**
     * 设备连接断开 event("Disconnect") sCapID:设备ID
     * @param sCapID
     */
    public void onDisconnect(String sCapID) {

    }

    /**
     * 主动断连 event("terminate")
     */
    public void onTerminal() {

    }

    /**
     * 设备下线 event("Offline") sCapID:设备ID
     * @param account
     */
    public void onCaptureOffline(String account) {

    }

    /**
     * 设备连接 event("Connect")
     * @param sCapID
     */
    public void onConnect(String sCapID) {

    }

    /**
     * 录制视频回调
     * @param videoPath 路径
     */
    public void onRecordStopVideo(String videoPath) {

    }

    /**
     * 录制音频回调
     * @param audioPath 路径
     */
    public void onRecordStopAudio(String audioPath) {

    }
}
