/*
 * HTTP post settings as public fields: enable flag, port, address and several int flags.
 */
package com.sz;

public class NetHttpPost {

    public int httpEnable;
    public int httpPort;
    public String address;
    public int sendPic;
    public int lprResult;
    public int repeat;
    public int timeout;
}
