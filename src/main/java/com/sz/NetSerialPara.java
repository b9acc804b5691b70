package com.sz;

public class NetSerialPara {

	public int uPort;		// 串口号（第几串口）
	public int ctrlMode;	// 串口模式（值为0时，单向输出状态；值为1时，双向输入输出状态）
	public int uBaudRate;   // 串口波特率
	public int uDataBits;   // 串口有效数据位
	public int uParity;     // 串口校验位
	public int uStopBit;    // 串口终止位
	
}
