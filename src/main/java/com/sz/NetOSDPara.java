package com.sz;

public class NetOSDPara {

	public int tstampenable;   	  // 时间戳使能
	public int timePosX;		  // 时间戳X起始点 	
	public int timePosY;		  // 时间戳Y起始点 
	public int timeFormat;		  // 时间戳格式      参数0：YYYY-MM-DD  HH:MM:SS    或    参数1：HH:MM:SS  YYYY-MM-DD
	public int dstampenable;   	  // 日期戳使能
	public int datePosX;		  // 日期戳X起始点 	
	public int datePosY;		  // 日期戳Y起始点 
	public int dateFormat;		  // 日期标记格式     参数0：YYYY-MM-DD      或     参数1：YYYYMMDD
	
	public int nTextEnable;   	  // 叠加字符使能
	public int nTextPositionX;	  // 叠加字符X起始点 	
	public int nTextPositionY;	  // 叠加字符Y起始点 
	public byte[] overlaytext;     // 叠加字符内容
	
}
