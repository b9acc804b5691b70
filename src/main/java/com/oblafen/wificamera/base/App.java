/*
 * The process-wide state of the camera module lives here. The Application instance is kept for
 * context lookups, and a shared thread pool serves background work. The login key and the
 * connected camera's info sit in static fields that isDeviceActive and isSameId compare.
 */
package com.oblafen.wificamera.base;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.sz.GetDeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相机模块的 Application：全局 Context、线程池、平台账号与当前相机信息
 */
public class App extends Application {

    private static App instance;
    /**
     * Static, so the cached thread pool exists before onCreate and is shared by every caller of
     * getPool.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();

    /**
     * 平台登录返回的账号数据（激活/授权用的 key）
     */
    public static String accountData = "";
    /**
     * 当前连接相机的设备信息
     */
    public static GetDeviceInfo deviceInfo;
    /**
     * 当前连接相机里记录的激活账号 id
     */
    public static String deviceId;

    /**
     * 月租车白名单表格下载状态：0 已保存，1 平台无数据，2 获取失败
     */
    private int mthCarExcelState;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance and getContext return null.
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static ExecutorService getPool() {
        return pool;
    }

    public void updateMthCarExcelState(int state) {
        mthCarExcelState = state;
    }

    public int getMthCarExcelState() {
        return mthCarExcelState;
    }

    /**
     * 相机已激活
     */
    public static boolean isDeviceActive() {
        // No camera info counts as inactive, and only activestatus 0 counts as active.
        return deviceInfo != null && deviceInfo.activestatus == 0;
    }

    public static String getAccountKey() {
        return accountData;
    }

    public static boolean haveAccountKey() {
        return !TextUtils.isEmpty(getAccountKey());
    }

    /**
     * 相机由当前登录的账号激活（相机只回读 id 的前 6 位）
     */
    public static boolean isSameId() {
        // With key ABC123XYZ and camera id ABC123, the result is true. The empty-id check matters
        // because startsWith would accept an empty id for every key.
        return haveAccountKey() && !TextUtils.isEmpty(deviceId) && getAccountKey().startsWith(deviceId);
    }
}
