/*
 * Enable flag, server address, username and password held as public fields.
 */
package com.sz;

public class NetRabbitmq {

    public int rabbitEnable;
    public String serverip;
    public String username;
    public String password;
}
