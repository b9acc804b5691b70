package com.sz;

/**
 * 识别结果的时间戳
 */
public class VZ_TIMEVAL {
}
