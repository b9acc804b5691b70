/*
 * Pairs a province byte buffer with an index; nothing here checks the index against the buffer.
 */
package com.sz;

public class NetLprDefProvince {

    public byte[] strProvinces;   //中文省份缩写
    public int nCurrIndex;          //默认省份（取值范围0-5）
}
