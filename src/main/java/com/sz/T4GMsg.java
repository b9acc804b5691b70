package com.sz;

/**
 * 4G 连接参数
 */
public class T4GMsg {

    public byte enable4GConn;                      // 是否启用4G连接，1:启用 0:禁用
}
