/*
 * Receives each event from the live render library as an action name, a data string and a capture
 * id. Depending on the action, it forwards the event to every registered IMessageCallback, shows a
 * short Toast, or does nothing, and then logs it. Callbacks are kept in a copy-on-write list, so
 * adding or removing one during a dispatch does not disturb that loop. The Context passed in at
 * construction is used only for the Toasts.
 */
package com.oblafen.peergine;

import android.content.Context;
import android.widget.Toast;

import com.peergine.android.livemulti.pgLibLiveMultiRender;
import com.oblafen.PhoneLogger;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.Date;
import java.util.List;

/**
 * 对于 pgLive 进行 事件的处理封装
 * 1.对于需要进行UI相关操作的，进行封装。
 * 2.其他事件功能不需要处理的，则直接进行返回。
 */

public class EventWrapper implements pgLibLiveMultiRender.OnEventListener {

    private Context context;
    /**
     * Each add or remove copies the backing array, and each dispatch loop walks the contents as
     * they were when it began. Duplicates are allowed, so a callback added twice is called twice
     * per event.
     */
    private List<IMessageCallback> mList = new CopyOnWriteArrayList<>();

    public EventWrapper(Context context) {
        this.context = context;
    }

    public void addMessageCallback(IMessageCallback callback) {
        mList.add(callback);
    }

    public void removeMessageCallback(IMessageCallback callback) {
        // remove drops only the first matching entry, so a callback that was added twice stays
        // registered once.
        if (mList.contains(callback)) {
            mList.remove(callback);
        }
    }

    /**
     * After this, events are still toasted and logged but reach no callback until new ones are
     * added.
     */
    public void clear() {
        mList.clear();
    }

    @Override
    public void event(String sAct, String sData, String sCapID)
    {
        if (sAct.equals("VideoStatus")){
        }
        else if (sAct.equals("Notify")) {
            onNofity(sData);
        }
        else if (sAct.equals("Message")) {
            // Every callback's onMessage runs first and receives the full text, including any
            // stamp suffix.
            onMessage(sData,sCapID);
            // A message carrying "stamp:" is treated as ending in epoch milliseconds; everything
            // after the marker must parse as a long or no delta is shown. For example sent at 1000 and
            // received at 1250 shows "Delta:250".
            int iInd = sData.indexOf("stamp:");
            if (iInd >= 0) {
                // 6 is the length of "stamp:", so the parse starts right after the first
                // occurrence of the marker.
                String sStamp = sData.substring(iInd + 6);
                try {
                    long iStamp1 = Long.parseLong(sStamp);
                    long iStamp2 = new Date().getTime();
                    long iDelta = iStamp2 - iStamp1;
                    Toast.makeText(context, "Delta:"+iDelta, Toast.LENGTH_SHORT).show();
                } catch (NumberFormatException e) {
                    PhoneLogger.i("pgLiveRender", "Invalid stamp: " + sStamp);
                }
            }
        }
        else if (sAct.equals("Login")) {
            // sData is 0 if login node success
            if (sData.equals("0")) {
                onLoginSuccess();
            } else {
                // Any other string, including an empty one, is passed on unchanged to onLoginFail
                // as the error code.
                onLoginFail(sData);
            }
        }
        else if (sAct.equals("Logout")) {
            onLoginOut();
        }
        else if (sAct.equals("Connect")) {
            // Connect, Disconnect and Offline pass the capture id to the callbacks, not sData.
            onConnect(sCapID);
        }
        else if (sAct.equals("Disconnect")) {
            onDisconnect(sCapID);
        }
        else if (sAct.equals("Reject")) {
            String sInfo = "Reject by capture";
            Toast.makeText(context, sInfo, Toast.LENGTH_SHORT).show();
        }
        else if (sAct.equals("Offline")) {
            onCaptureOffline(sCapID);
        }
        else if (sAct.equals("LanScanResult")) {
            // sData is scan result, when call LanScan
            String sInfo = "Lan scan result: " + sData;
            Toast.makeText(context, sInfo, Toast.LENGTH_SHORT).show();
        }
        else if (sAct.equals("RecordStopVideo")) {
            // The path is the piece after the first "path=" and before any later one; for example
            // "id=3path=/a.mp4" gives "/a.mp4". The same rule applies to audio below.
            String videoPath = sData.split("path=")[1];
            onRecordStopVideo(videoPath);
        }
        else if (sAct.equals("RecordStopAudio")) {
            String audioPath = sData.split("path=")[1];
            onRecordStopAudio(audioPath);
        }
        else if (sAct.equals("ForwardAllocReply")) {
            // sData is error code, if error!=0, forward failed
            String sInfo = "Forward alloc relpy: error=" + sData;
            Toast.makeText(context, sInfo, Toast.LENGTH_SHORT).show();
        }
        else if (sAct.equals("ForwardFreeReply")) {
            // sData is error code, if error!=0, forward failed
            String sInfo = "Forward free relpy: error=" + sData;
            Toast.makeText(context, sInfo, Toast.LENGTH_SHORT).show();
        }
        else if (sAct.equals("VideoCamera")) {
            // sData is image local file
            String sInfo = "The picture is save to: " + sData;
            Toast.makeText(context, sInfo, Toast.LENGTH_SHORT).show();
        }
        else if (sAct.equals("FileAccept")) {
            String sInfo = "File accept: " + sData;
            Toast.makeText(context, sInfo, Toast.LENGTH_SHORT).show();
        }
        else if (sAct.equals("FileReject") || sAct.equals("FileAbort")) {

        }
        else if (sAct.equals("FileFinish")) {
        }
        else if (sAct.equals("FileProgress")) {

        }
        else if (sAct.equals("SvrNotify"))
        {
            String sInfo = "Receive server notify: " + sData;
            Toast.makeText(context, sInfo, Toast.LENGTH_SHORT).show();
        }
        else if (sAct.equals("PeerInfo")) {
            String s = "PeerInfo: " + sData;
        }
        else if (sAct.equals("terminate")) {
            // The match is case-sensitive, so only lowercase "terminate" reaches here; onTerminal
            // takes no arguments, so neither value is forwarded.
            onTerminal(sData,sCapID);
        }
        // Runs after whichever branch matched and also for unknown actions, but it is skipped if a
        // branch or callback throws.
        PhoneLogger.i("pgLiveRender", "OnEvent: Act=" + sAct + ", Data=" + sData + ", sCapID=" + sCapID);
    }

    private void onRecordStopVideo(String videoPath) {
        // Each helper calls the callbacks in registration order on the thread that delivered the
        // event; if one throws, the callbacks after it are not called.
        for(IMessageCallback callback : mList) {
            callback.onRecordStopVideo(videoPath);
        }
    }

    private void onRecordStopAudio(String audioPath) {
        for(IMessageCallback callback : mList) {
            callback.onRecordStopAudio(audioPath);
        }
    }

    private void onConnect(String sCapID) {
        for(IMessageCallback callback : mList) {
            callback.onConnect(sCapID);
        }
    }

    /**
     * The capture id arrives here as the account argument.
     */
    private void onCaptureOffline(String account) {
        for(IMessageCallback callback : mList) {
            callback.onCaptureOffline(account);
        }
    }

    private void onTerminal(String sData,String sCapID) {
        for(IMessageCallback callback : mList) {
            callback.onTerminal();
        }
    }

    private void onDisconnect(String sCapID) {
        for(IMessageCallback callback : mList) {
            callback.onDisconnect(sCapID);
        }
    }

    private void onLoginOut() {
        for(IMessageCallback callback : mList) {
            callback.onLogOut();
        }
    }

    private void onLoginSuccess() {
        for(IMessageCallback callback : mList) {
            callback.onLoginSucess();
        }
    }

    private void onLoginFail(String sData) {
        for(IMessageCallback callback : mList) {
            callback.onLoginFail(sData);
        }
    }

    private void onMessage(String sData,String sCapID) {
        for(IMessageCallback callback : mList) {
            callback.onMessage(sData,sCapID);
        }
    }

    private void onNofity(String sData) {
        for(IMessageCallback callback : mList) {
            callback.onNofity(sData);
        }
    }

}
