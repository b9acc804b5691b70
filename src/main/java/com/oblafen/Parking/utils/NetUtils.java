/*
 * Two independent static checks: whether the system reports an active network that is connected,
 * and whether a text is a dotted IPv4 address.
 */
package com.oblafen.Parking.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * Network checks: is a network connected, is a text a dotted IPv4 address.
 */
public class NetUtils {
    private static final Pattern IPV4 = Pattern.compile(
            "^(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)(\\.(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)){3}$");

    public static boolean checkNetworkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the call gives null, which counts as not connected.
        return info != null && info.isConnected();
    }

    public static boolean isIPv4Address(String address) {
        return address != null && IPV4.matcher(address).matches();
    }
}
