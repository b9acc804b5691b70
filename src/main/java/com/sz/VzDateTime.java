/*
 * Date and time parts, each held in a signed short.
 */
package com.sz;

public class VzDateTime {

    public short nYear;
    public short nMonth;
    public short nMDay;
    public short nHour;
    public short nMin;
    public short nSec;
}
