/*
 * Plate length bounds; nothing in this class enforces nMin being at most nMax.
 */
package com.sz;

public class NetLprcMaxPlateSize {

    public int nMin;			//最小车牌长度，默认为0
    public int nMax;			//最大车牌长度，默认为0x7fffffff
}
