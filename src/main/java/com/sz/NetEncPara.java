/*
 * Encoder settings held as public ints; nothing here validates them.
 */
package com.sz;

public class NetEncPara {

    public int res;
    public int framerate;
    public int enctype;
    public int bitratemode;
    public int bitratemax;
    public int imgquality;
}
