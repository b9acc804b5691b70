/*
 * Connects the device to a camera hotspot through the system WifiManager, held by one lazily
 * created instance. openWifiConnect replaces any saved configuration of the same name, adds a
 * fresh one and records its id in mNetworkId. isConsumeConnect and closeWifi act only on that
 * recorded id, so they do nothing useful until openWifiConnect has succeeded. isConnectBySSID
 * needs no earlier call: it reads the live connection and compares names. closeWifi clears the
 * recorded id, so a later isConsumeConnect returns false until the next connect.
 */
package com.oblafen.wificamera.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.oblafen.wificamera.base.App;

import java.util.List;

/**
 * WIFI 管理：打开 WIFI、连接相机热点、判断当前连接的热点、断开相机热点
 */
public class WifiAdmin {

    private static WifiAdmin instance;

    private final WifiManager mWifiManager;

    /**
     * 本类添加并连接的网络 id；没有时为 -1
     */
    private int mNetworkId = -1;

    private WifiAdmin(Context context) {
        // The application context is used so the singleton does not hold on to whatever context
        // App.getContext() returns beyond its own lifetime.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Synchronized so that two threads calling first at once still create only one instance.
     */
    public static synchronized WifiAdmin getInstance() {
        if (instance == null) {
            instance = new WifiAdmin(App.getContext());
        }
        return instance;
    }

    /**
     * 打开 WIFI
     *
     * @return WIFI 已打开或已开始打开
     */
    public boolean openWifi() {
        if (mWifiManager.isWifiEnabled()) {
            return true;
        }
        // The return value only says the request was accepted; the radio finishes turning on
        // later, so callers cannot assume Wi-Fi is up yet.
        return mWifiManager.setWifiEnabled(true);
    }

    /**
     * 连接指定热点：密码为空时按开放网络连接，否则按 WPA
     */
    public void openWifiConnect(String ssid, String psw) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration takes a plain network name wrapped in double quotes, e.g. Cam01 is
        // stored as "Cam01" with the quotes; the comparison below relies on the same quoted form.
        config.SSID = "\"" + ssid + "\"";
        if (TextUtils.isEmpty(psw)) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            // A quoted key is read as a text passphrase rather than a hex key.
            config.preSharedKey = "\"" + psw + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        // 同名的旧配置先删除，以新密码为准
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                if (config.SSID.equals(c.SSID)) {
                    mWifiManager.removeNetwork(c.networkId);
                }
            }
        }
        // addNetwork returns -1 on failure; mNetworkId then stays -1, so isConsumeConnect reports
        // false and closeWifi only disconnects.
        mNetworkId = mWifiManager.addNetwork(config);
        if (mNetworkId != -1) {
            // The second argument disables the other saved networks so the device joins this one.
            mWifiManager.enableNetwork(mNetworkId, true);
        }
    }

    /**
     * 当前连接的是否就是 openWifiConnect 添加的网络
     */
    public boolean isConsumeConnect() {
        if (mNetworkId == -1) {
            return false;
        }
        WifiInfo info = mWifiManager.getConnectionInfo();
        // The id alone can match while association is still going on, so a COMPLETED supplicant
        // state is required as well.
        return info != null && info.getNetworkId() == mNetworkId
                && info.getSupplicantState() == android.net.wifi.SupplicantState.COMPLETED;
    }

    /**
     * 当前是否连接着指定名字的热点
     */
    public boolean isConnectBySSID(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null) {
            return false;
        }
        String current = info.getSSID();
        if (current == null) {
            return false;
        }
        // getSSID gives a text name inside quotes, e.g. "Cam01" becomes Cam01; the length check
        // keeps a lone quote from reaching substring(1, 0), which would throw.
        if (current.length() > 1 && current.startsWith("\"") && current.endsWith("\"")) {
            current = current.substring(1, current.length() - 1);
        }
        return ssid.equals(current);
    }

    /**
     * 断开并删除 openWifiConnect 添加的网络
     */
    public void closeWifi() {
        if (mNetworkId != -1) {
            mWifiManager.disableNetwork(mNetworkId);
            mWifiManager.removeNetwork(mNetworkId);
            // Reset so isConsumeConnect and a second closeWifi do not act on a removed network.
            mNetworkId = -1;
        }
        // Runs even when nothing was added, dropping whatever network is current.
        mWifiManager.disconnect();
    }
}
