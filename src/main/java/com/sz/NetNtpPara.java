/*
 * NTP settings: enable flag, refresh interval and server string.
 */
package com.sz;

public class NetNtpPara {

    public int ntp_enable;
    public int refreshInterval;
    public String ntp_server;
}
