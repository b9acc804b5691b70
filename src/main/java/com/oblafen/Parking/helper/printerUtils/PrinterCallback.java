/*
 * Declares a callback for receiving a printer's returned string and reading a result.
 */
package com.oblafen.Parking.helper.printerUtils;

public interface PrinterCallback {

    String getResult();// 返回打印结果

    /**
     * 打印机返回结果
     */
    void onReturnString(String res);
}
