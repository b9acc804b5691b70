/*
 * Process-wide singleton that drives one remote desktop connection through DesktopPluginManager.
 * init must run first, because connectionRemoteDesktop uses the manager it stores. A connect call
 * registers a connector listener and a frame listener, then hands the address and session to the
 * plugin. Status changes go to the caller's OnConnectListener: connected, or disconnected followed
 * by cancelDesktop. The first frame opens RemoteDesktopActivity once. The guard flag is cleared
 * again in cancelDesktop.
 */
package com.example.remotecontrollib;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.remotecontrollib.wrapper.RemoteDesktopListenerWrapper;
import com.brivatia.sunlogin.bean.PluginParam;
import com.brivatia.sunlogin.manager.DesktopPluginManager;
import com.brivatia.sunlogin.plugin.ConnectStatus;
import com.brivatia.sunlogin.plugin.JavaPlugin;

public class RemoteControlManager {

    private static final String TAG = "RemoteControlManager";
    /**
     * Raw status codes matched in onStatusChanged; other codes only produce onStatusChange.
     */
    private static final int CONN_CONNECT = 3;
    private static final int CONN_DISCONNECT = 4;
    private static RemoteControlManager mInstance;

    private DesktopPluginManager mDesktopManager;
    private OnConnectListener mListener;
    /**
     * Kept from init so the frame callback can start the activity.
     */
    private Context mContext;
    /**
     * Volatile so a write from cancelDesktop or the frame callback is seen by any thread that
     * reads it next.
     */
    private volatile boolean mDesktopStarted;

    private RemoteControlManager() {
    }

    public static RemoteControlManager getInstance() {
        if (mInstance == null) {
            synchronized (RemoteControlManager.class) {
                if (mInstance == null) {
                    mInstance = new RemoteControlManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        mDesktopManager = DesktopPluginManager.getInstance();
        mDesktopManager.initialize(context);
        mContext = context;
    }

    /**
     * 启动远程控制
     */
    private void toRemoteDesktopActivity(Context context) {
        Intent desktopIntent = new Intent(context, RemoteDesktopActivity.class);
        desktopIntent.putExtra("sound_address", "");
        desktopIntent.putExtra("sound_session", "");
        desktopIntent.putExtra("IS_CONNECTED_BLUETOOTH", false);
        context.startActivity(desktopIntent);
    }


    /**
     * 连接远程控制服务器
     */
    public void connectionRemoteDesktop(String loginAddress, String desktopSession, OnConnectListener onConnectListener) {
        // Stored even when the input is rejected, so onConnectError reaches this listener.
        this.mListener = onConnectListener;
        // TextUtils.isEmpty treats null like an empty string, so a null address or session also
        // fails here.
        if (!TextUtils.isEmpty(loginAddress) && !TextUtils.isEmpty(desktopSession)) {
            // Listeners are added on each call; cancelDesktop removes them, so pair every connect
            // with a cancel.
            mDesktopManager.addConnectorListener(mConnectorListener);
            mDesktopManager.addPluginListener(mDesktopListenerWrapper);
            PluginParam pluginParam = new PluginParam();
            pluginParam.setAddress(loginAddress);
            pluginParam.setSession(desktopSession);
            mDesktopManager.connectPlugin(pluginParam);
        } else {
            if (mListener != null) {
                mListener.onConnectError("连接失败，登录地址或者桌面会话地址为空！");
            }
        }
    }

    /**
     * 取消连接桌面
     */
    public void cancelDesktop() {
        // Cleared first, so the next connection's first frame opens the activity again.
        mDesktopStarted = false;
        // Null check lets cancelDesktop run safely before init.
        if (mDesktopManager != null) {
            mDesktopManager.cancelPlugin();
            mDesktopManager.removeConnectorListener(mConnectorListener);
            mDesktopManager.removePluginListener(mDesktopListenerWrapper);
        }
    }

    private JavaPlugin.IConnectorListener mConnectorListener = new JavaPlugin.IConnectorListener() {
        @Override
        public void onStatusChanged(int nStatus, int nError) {
            String statusString = ConnectStatus.getConnectStatus(nStatus);
            Log.i(TAG, "远程控制连接状态改变: " + statusString + "，ErrCode：" + nError);
            if (mListener != null) {
                // Every status is forwarded as text before the codes for connect and disconnect
                // are handled.
                mListener.onStatusChange(statusString);
            }
            switch (nStatus) {
                case CONN_CONNECT:
                    if (mListener != null) {
                        mListener.onConnected();
                    }
                    break;
                case CONN_DISCONNECT:
                    if (mListener != null) {
                        mListener.onDisconnected();
                    }
                    // Disconnect also cancels the plugin and unregisters this listener and the
                    // frame listener.
                    cancelDesktop();
                    break;
            }
        }
    };

    private RemoteDesktopListenerWrapper mDesktopListenerWrapper = new RemoteDesktopListenerWrapper() {
        @Override
        public void onNewFrame(int desktopNumber) {
            // Only the first frame of a connection starts the activity.
            if (!mDesktopStarted) {
                // Set before launching, so frames that arrive later skip the launch.
                mDesktopStarted = true;
                toRemoteDesktopActivity(mContext);
            }
        }
    };

    public interface OnConnectListener {
        void onStatusChange(String statusMsg);

        void onConnected();

        void onDisconnected();

        void onConnectError(String msg);
    }
}
