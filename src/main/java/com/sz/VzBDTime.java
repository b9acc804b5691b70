/*
 * Broken-down time with an int year; month through second are stored in signed bytes.
 */
package com.sz;

public class VzBDTime {
    public int bdt_year;
    public byte bdt_mon;
    public byte bdt_mday;
    public byte bdt_hour;
    public byte bdt_min;
    public byte bdt_sec;
}
