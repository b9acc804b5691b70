/*
 * Public-field holder for the device serial, type, version strings, MAC and activation status.
 */
package com.sz;

public class GetDeviceInfo {
    public String sn;
    public String devicetype;
    public String hwversion;
    public String swversion;
    public String lpralgversion;
    public String phymac;
    public int activestatus;
}
