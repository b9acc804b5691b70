/*
 * TCP platform settings: enable flag, port, server address and camid.
 */
package com.sz;

public class NetPlatformTcp {

    public int tcpEnable;
    public int tcpPort;
    public String serverip;
    public String camid;
}
