/*
 * Card total size, used amount and status held as plain ints.
 */
package com.sz;

public class NetTFCardInfo {

    public int totalsize;
    public int used;
    public int status;
}
