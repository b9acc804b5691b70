package com.sz;

public class NetSerialTransferOut  {
	public int uPort;		// 串口号（第几串口）
	public int length;  //数据长度
	public byte[] buffer;//数据内容
}
