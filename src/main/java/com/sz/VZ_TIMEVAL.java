package com.sz;

/**
 * 说明： 时间戳
 */
public class VZ_TIMEVAL {
}
