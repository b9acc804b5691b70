package com.sz;

public class NetImageBasePara {

	public int nBrightness;	// 亮度，0-255;
	public int nContrast;	// 对比度，0-255;
	public int nSaturation;	// 饱和度，0-255;
	public int nSharpness;	// 锐度，0-255;
}
