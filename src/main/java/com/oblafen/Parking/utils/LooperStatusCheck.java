/*
 * Runs two periodic jobs, a CPU-temperature task and a client-status task, on one background
 * HandlerThread owned by a process-wide singleton. Each start call stores its Runnable and
 * interval, drops any pending tick of that kind and sends one at once. Each tick posts the
 * Runnable to the same thread and schedules the next tick after the interval in milliseconds, so
 * the two tasks run one after another on that thread. Stopping clears both loops and quits the
 * thread; the next start builds a new one.
 */
package com.oblafen.Parking.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class LooperStatusCheck {

    public static final int GetCPUTemp = 32;
    public static final int ClientCheck = 33;

    

    private static volatile LooperStatusCheck mInstance = null;

    private HandlerThread mFanThread;
    private Handler mHandler;

    private Runnable cpuTemp;
    private Runnable clientStatus;
    private int cpuIntervalTime = 0;
    private int clientIntervalTime = 0;

    /**
     * The outer block also takes the class lock, so every call synchronizes, not just the first.
     */
    public static LooperStatusCheck getInstance(){
        synchronized (LooperStatusCheck.class) {
            if (mInstance == null) {
                synchronized (LooperStatusCheck.class) {
                    if (mInstance == null)
                        mInstance = new LooperStatusCheck();
                }
            }
        }
        return mInstance;
    }


    private LooperStatusCheck(){
        createHandler();
    }

    /** 开始CPU温度检测 */
    public void startCPUCheck(int intervalTime,Runnable cpuTemp) {
        // After a stop mFanThread is null, so this builds a fresh thread and handler before
        // scheduling.
        if(mFanThread==null)
            createHandler();
        if(mHandler==null)
            return;
        this.cpuTemp = cpuTemp;
        cpuIntervalTime= intervalTime;
        // Removing the pending tick first keeps a second start call from running two loops of the
        // same kind.
        mHandler.removeMessages(GetCPUTemp);
        mHandler.sendEmptyMessage(GetCPUTemp);
    }

    /** 开始客户端检测 */
    public void startClientCheck(int intervalTime,Runnable client) {
        if(mFanThread==null)
            createHandler();
        if(mHandler==null)
            return;
        this.clientStatus = client;
        clientIntervalTime= intervalTime;
        mHandler.removeMessages(ClientCheck);
        mHandler.sendEmptyMessage(ClientCheck);
    }





    private void createHandler(){
        mFanThread = new HandlerThread("FanCtrlHeplerThread");
        mFanThread.start();
        mHandler = new Handler(mFanThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case GetCPUTemp:
                        mHandler.post(cpuTemp);
                        // An interval of 0 re-queues the tick at once, so the task runs back to
                        // back.
                        mHandler.sendEmptyMessageDelayed(GetCPUTemp, cpuIntervalTime);
                        break;
                    case ClientCheck:
                        mHandler.post(clientStatus);
                        mHandler.sendEmptyMessageDelayed(ClientCheck, clientIntervalTime);
                        break;
                }
            }
        };
    }


    /**
     * Removes every pending message, so both checks stop, and quits the thread; a later
     * start call creates a new thread and handler.
     */
    public void stopCheckCPUTemp() {
        if(mHandler!= null)
            mHandler.removeCallbacksAndMessages(null);

        if(mFanThread!=null)
            mFanThread.quitSafely();
        mFanThread = null;
    }


}
