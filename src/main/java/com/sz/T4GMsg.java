package com.sz;

/**
 * 说明： 4G连接设置
 */
public class T4GMsg {
    public int enable4GConn; // 0:关闭，1:开启
}
