/*
 * Wired network settings; http_port is a signed short, so values above 32767 read back as
 * negative.
 */
package com.sz;

public class NetWiredPara {

    public int dhcpenable;
    public String ipaddr;
    public String netmask;
    public String gateway;
    public String dns;
    public short http_port;
}
