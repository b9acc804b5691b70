/*
 * Holds one plate recognition result in public fields. Static helpers turn colour and trigger
 * codes into Chinese labels and read little-endian ints from raw bytes. rcLocation starts as a new
 * THRECT, while tvPTS, struBDTime, license and color start null.
 */
package com.sz;

/**
 * 说明： 车牌信息
 */
public class PlateResult {

    public int nBright;                            // 图像亮度
    public int nDirection;                         // 1:向上，2:向下，其他:未知
    public int nColor;                             // 车牌颜色
    public int nConfidence;                        // 可信度
    public int nTime;                              // 识别消耗的时间
    public int nType;                              // 车牌类型
    public int uBitsTrigType;							 // 触发类型位
    public int uId;
    public VZ_TIMEVAL tvPTS;                     // 时间戳
    public THRECT rcLocation = new THRECT();              //车牌坐标
    public VzBDTime struBDTime;
    public char nCarBright;
    public char nCarColor;               // 车身颜色
    public byte[] license;
    public byte[] color;

    /**
     * 工具方法： 解析车牌颜色
     *
     * @param n 颜色编号
     * @return 颜色名称，未匹配时为空字符串
     */
    public static String parseColor(int n) {
        // Codes 0 to 5 map to names; any other code, including negative ones, returns the empty
        // string.
        String color = "";
        switch (n) {
            case 0:
                color = "未知";
                break;
            case 1:
                color = "蓝色";
                break;
            case 2:
                color = "黄色";
                break;
            case 3:
                color = "白色";
                break;
            case 4:
                color = "黑色";
                break;
            case 5:
                color = "绿色";
                break;
        }
        return color;
    }

    /**
     * 工具方法：解析出触发类型
     *
     * @param n 触发类型编号
     * @return 触发类型名称，未匹配时为空字符串
     */
    public static String parseType(int n) {
        String type = "";
        // Cases fall through in groups, so several codes share one label; codes outside 0 to 7
        // return the empty string.
        switch (n) {
            case 0:
            case 1:
                type = "虚拟线圈";
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                type = "地感触发";
                break;
            case 6:
            case 7:
                type = "手动触发";
                break;
        }
        return type;
    }

    /**
     * 类型转换，按小端序将字节数组 [offset, offset + length) 转为 int
     */
    public static int toInt(byte[] bRefArr, int offset, int length) {
        int iOutcome = 0;
        byte bLoop;
        for (int i = offset; i < offset + length; i++) {
            bLoop = bRefArr[i];
            // The byte at i - offset lands at bit (i - offset) * 8, and masking with 0xFF stops
            // sign extension. Example: {0x01, 0x02} at offset 0 with length 2 gives 1 + (2 << 8) =
            // 513. With four bytes, a top byte of 0x80 or more gives a negative result.
            iOutcome += (bLoop & 0xFF) << (i - offset) * 8;
        }
        return iOutcome;
    }

    public static PlateResult createFromData(byte[] data) {
        return new PlateResult();
    }
}
