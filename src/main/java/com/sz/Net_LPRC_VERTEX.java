package com.sz;

/**
 * 说明： 检测区域顶点，坐标按图像宽高的千分比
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
