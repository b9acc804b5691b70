package com.sz;

public class NetSerialTransferIn {
	public int uPort;  //串口号
	public int enable; //被触发使能
}
