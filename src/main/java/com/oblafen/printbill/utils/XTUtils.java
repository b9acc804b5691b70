/*
 * Lays out one parking receipt as plain text sized to the paper width, then sends it to the
 * printer in a single printText call.
 */
package com.oblafen.printbill.utils;

import com.oblafen.printbill.beans.ParkingBillInfo;
import com.printer.sdk.PrinterInstance;

/**
 * 用外接小票打印机打印停车凭条
 */
public class XTUtils {

    /**
     * 打印停车凭条
     *
     * @param printer   已连接的打印机
     * @param paperSize 纸宽，单位毫米（58 或 80）
     * @param billInfo  凭条内容
     */
    public static void printParkingBill(PrinterInstance printer, int paperSize, ParkingBillInfo billInfo) {
        // With no printer or no bill, the method returns silently and nothing is printed.
        if (printer == null || billInfo == null) {
            return;
        }
        // 每行可打印的半角字符数：58mm 纸 32 个，80mm 纸 48 个
        int columns = paperSize <= 58 ? 32 : 48;
        // The dashed rule spans the full line: 32 dashes on 58 mm paper and 48 on wider paper.
        String line = repeat('-', columns);

        StringBuilder sb = new StringBuilder();
        sb.append(line).append('\n');
        sb.append(center(billInfo.getParkingName(), columns)).append('\n');
        sb.append("车牌号码：").append(billInfo.getCarNo()).append('\n');
        sb.append("车辆类型：").append(billInfo.getCarType()).append('\n');
        sb.append("入场时间：").append(billInfo.getInTime()).append('\n');
        sb.append("出场时间：").append(billInfo.getOutTime()).append('\n');
        sb.append("缴费方式：").append(billInfo.getPaymentWay()).append('\n');
        sb.append("收费金额：").append(billInfo.getMoney()).append('\n');
        // The closing rule is followed by blank lines so the printed text feeds clear of the
        // printer.
        sb.append(line).append("\n\n\n\n");
        printer.printText(sb.toString());
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder(count);
        for (int i = 0; i < count; i++) sb.append(c);
        return sb.toString();
    }

    /**
     * 居中：中文字符按两个半角字符宽计算
     */
    private static String center(String text, int columns) {
        if (text == null) text = "";
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            // Chars above 0xff count as two columns, so Chinese text is centred by its printed
            // width rather than its char count.
            width += text.charAt(i) > 0xff ? 2 : 1;
        }
        // For example, with 32 columns and a five-character Chinese name, the width is 10 and the
        // pad is 11 spaces. Text wider than the line gets no padding.
        int pad = (columns - width) / 2;
        return pad > 0 ? repeat(' ', pad) + text : text;
    }
}
