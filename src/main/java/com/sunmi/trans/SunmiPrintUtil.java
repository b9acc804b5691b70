/*
 * Prints a parking bill through the AidlUtil singleton, and reports whether that print service is
 * connected. sunmiPrinter only queues a job on the application thread pool and returns at once.
 * The pool thread initialises the printer, then prints a divider, the parking name, six labelled
 * bill lines and a closing divider, in that order. sunmiPrinter does not consult isEnable.
 */
package com.sunmi.trans;

import android.annotation.SuppressLint;

import com.oblafen.Parking.activity.MyApp;
import com.oblafen.Parking.helper.printerUtils.AidlUtil;
import com.oblafen.printbill.beans.ParkingBillInfo;

/**
 * 商米打印机工具类
 */
public class SunmiPrintUtil {

    /**
     * 打印服务是否已连接
     * @return 是否启用
     */
    public static boolean isEnable(){
        return AidlUtil.getInstance().isConnect();
    }

    /**
     * 在线程池中打印停车票据
     * @param billInfo 票据信息
     */
    @SuppressLint("DefaultLocale")
    public static void sunmiPrinter(ParkingBillInfo billInfo) {
        // billInfo is read on the pool thread when the job runs, so changes made to it after this
        // call returns can appear in the printout.
        MyApp.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                AidlUtil.getInstance().initPrinter();
                AidlUtil.getInstance().printDivisionLine(24, true, 0x01, 0);
                AidlUtil.getInstance().printText(billInfo.getParkingName(), 30f, true, false, 1,2);

                AidlUtil.getInstance().printText(String.format("车牌号码：%s",billInfo.getCarNo()), 24f, false, false, 0,1);
                AidlUtil.getInstance().printText(String.format("车辆类型：%s",billInfo.getCarType()), 24f, false, false, 0,1);
                AidlUtil.getInstance().printText(String.format("入场时间：%s",billInfo.getInTime()), 24f, false, false, 0,1);
                AidlUtil.getInstance().printText(String.format("出场时间：%s",billInfo.getOutTime()), 24f, false, false, 0,1);
                AidlUtil.getInstance().printText(String.format("缴费方式：%s",billInfo.getPaymentWay()), 24f, false, false, 0,1);

                AidlUtil.getInstance().printText(String.format("收费金额：%s",billInfo.getMoney()), 24f, false, false, 0,2);
                AidlUtil.getInstance().printDivisionLine(24, true, 0x01, 5);
            }
        });
    }

}
