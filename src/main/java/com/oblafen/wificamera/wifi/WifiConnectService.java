/*
 * Bound service that starts a WiFi connection through WifiAdmin and uses a worker thread to watch
 * whether it succeeds in time. Clients bind, call openWifi or closeWifi on the returned
 * ConnectBinder, and can use getService to register a WifiCallBack. The polling thread reads that
 * callback from the service when it finishes and reports the SSID with success or failure. Each
 * openWifi stops and joins the binder's previous thread before starting the next.
 */
package com.oblafen.wificamera.wifi;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;

/**
 * wifi连接服务  用来监听wifi连接是否成功
 *
 */
public class WifiConnectService extends Service {


    private WifiCallBack wifiCallBack;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a fresh binder, and each binder tracks its own polling thread.
        return new ConnectBinder();
    }

    public class ConnectBinder extends Binder implements IControlWifi {

        private ConnectWifiThread connectWifiThread;

        @Override
        public void openWifi(String ssid, String psw, int timeout) {
            // Ending and joining the previous poll first means any result it still produces
            // arrives before the new connect starts. An interrupt while waiting is logged, and the
            // connect goes ahead anyway.
            if (connectWifiThread != null) {
                connectWifiThread.endThread();
                try {
                    connectWifiThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            WifiAdmin.getInstance().openWifiConnect(ssid, psw);

            // Replaces the reference to the earlier thread, which has been stopped above.
            connectWifiThread = new ConnectWifiThread(ssid, timeout);
            connectWifiThread.start();
        }

        @Override
        public void closeWifi() {
            if (connectWifiThread != null) {
                // threadState defaults to 0, which equals RUNNING, so only a thread that has left
                // its loop skips the stop and join.
                if (connectWifiThread.threadState != ConnectWifiThread.FINISHED) {
                    connectWifiThread.endThread();
                    try {
                        connectWifiThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            WifiAdmin.getInstance().closeWifi();
        }

        public WifiConnectService getService() {
            return WifiConnectService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void setWifiCallBack(WifiCallBack wifiCallBack) {
        this.wifiCallBack = wifiCallBack;
    }

    public interface WifiCallBack {
        void onConnectWifi(String ssid, boolean isSuccess);
    }

    /**
     * 检查wifi连接是否成功
     */
    public class ConnectWifiThread extends Thread {

        static final int RUNNING = 0;
        static final int FINISHED = 1;

        private String ssid;


        public int threadState;
        private volatile boolean isRunning;
        private int wifiState;
        /**
         * Value in milliseconds; the constructor always overwrites it.
         */
        private int timeoutMillis = 15 * 1000;

        ConnectWifiThread(String ssid, int timeoutMillis) {
            this.ssid = ssid;
            this.timeoutMillis = timeoutMillis;
            isRunning = true;
        }

        @Override
        public void run() {
            super.run();
            threadState = RUNNING;
            final long start = System.currentTimeMillis();
            // Polls every 20 ms until it is connected, times out or is ended by endThread, so a
            // 15000 ms timeout gives roughly 750 checks. A thread ended between checks leaves
            // without calling the callback.
            while (isRunning) {
                boolean isConnect;
                if (WifiAdmin.getInstance().isConsumeConnect()) {
                    isConnect = true;
                } else {
                    isConnect = WifiAdmin.getInstance().isConnectBySSID(ssid);
                }
                if (isConnect) {
                    wifiState = 1;
                    // The callback runs on this worker thread and is read at call time, so a
                    // callback set after openWifi still receives the result. A null callback drops
                    // the result.
                    if (wifiCallBack != null) {
                        wifiCallBack.onConnectWifi(ssid, true);
                    }
                    break;
                } else {
                    long end = System.currentTimeMillis();
                    if (end - start < timeoutMillis) {
                        SystemClock.sleep(20);
                    } else {
                        wifiState = 0;
                        if (wifiCallBack != null) {
                            wifiCallBack.onConnectWifi(ssid, false);
                        }
                        break;
                    }
                }
            }
            threadState = FINISHED;
        }

        public void endThread() {
            isRunning = false;
        }
    }
}
