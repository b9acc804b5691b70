/*
 * Automatic and manual gain and shutter values, plus their control modes, held as ints.
 */
package com.sz;

public class NetExpGain {

    public int nMaxGainAuto;
    public int nMaxShutrAuto;
    public int nFixGainManu;
    public int nFixShutrManu;
    public int nGainCtrlMode;
    public int nShutrCtrlMode;
}
