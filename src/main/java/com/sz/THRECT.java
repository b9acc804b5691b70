/*
 * Holds a plate's left and right pixel edges, both 0 until set.
 */
package com.sz;

/**
 * 车牌在图像中的位置（像素）
 */
public class THRECT {

    public int left;
    public int right;
}
