// Stands in for the Sunmi built-in printer service (woyou.aidlservice.jiuiv5), whose AIDL interface is not in the
// tree: no printer service is bound here, so isConnect() is false and nothing is printed while that is so.
package com.oblafen.Parking.helper.printerUtils;

import android.os.IBinder;

/**
 * 商米内置打印机服务的调用工具
 */
public class AidlUtil {

    private static final AidlUtil mAidlUtil = new AidlUtil();

    /**
     * 打印服务；未绑定时为 null
     */
    private IBinder printerService;

    /**
     * 当前这张凭条已排好的内容
     */
    private final StringBuilder page = new StringBuilder();

    private AidlUtil() {
    }

    public static AidlUtil getInstance() {
        return mAidlUtil;
    }

    /**
     * 打印服务是否已连接
     */
    public boolean isConnect() {
        return printerService != null;
    }

    /**
     * 初始化打印机，清空未打印的内容
     */
    public void initPrinter() {
        if (!isConnect()) return;
        page.setLength(0);
    }

    /**
     * 打印分隔线
     *
     * @param width    线宽（字符数）
     * @param isBold   是否加粗
     * @param lineType 线型
     * @param feed     打印后走纸行数
     */
    public void printDivisionLine(int width, boolean isBold, int lineType, int feed) {
        if (!isConnect()) return;
        for (int i = 0; i < width; i++) page.append(lineType == 0x01 ? '-' : '=');
        feedLines(feed < 1 ? 1 : feed);
    }

    /**
     * 打印文字
     *
     * @param content   文字
     * @param size      字号
     * @param isBold    是否加粗
     * @param isUnderLine 是否下划线
     * @param align     对齐：0 左，1 居中，2 右
     * @param feed      打印后走纸行数
     */
    public void printText(String content, float size, boolean isBold, boolean isUnderLine, int align, int feed) {
        if (!isConnect()) return;
        page.append(content);
        feedLines(feed);
    }

    private void feedLines(int lines) {
        for (int i = 0; i < lines; i++) page.append('\n');
    }
}
