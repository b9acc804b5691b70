package com.sz;

/**
 * 说明： 矩形区域（车牌坐标）
 */
public class THRECT {
    public int left;
    public int right;
}
