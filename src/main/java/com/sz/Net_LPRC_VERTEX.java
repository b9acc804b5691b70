/*
 * Plain holder of one vertex's x and y on the 1000-step grid; the empty constructor leaves both at
 * 0.
 */
package com.sz;

/**
 * 虚拟线圈/识别区域的一个顶点，坐标按 1000×1000 网格计
 */
public class Net_LPRC_VERTEX {

	public int x_1000;
	public int y_1000;

	public Net_LPRC_VERTEX() {
	}

	public Net_LPRC_VERTEX(int x_1000, int y_1000) {
		this.x_1000 = x_1000;
		this.y_1000 = y_1000;
	}
}
