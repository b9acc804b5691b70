/*
 * Imports whitelist entries from the first sheet of an Excel workbook. Each row after the header
 * is read as twelve text cells, packed into bytes by TcpDataUtil.addOneWhite and sent one at a
 * time through tcpsdk on the PreviewHelper handle. An optional callback gets progress and per-row
 * success. A read or format error is printed and ends the import, and rows already sent stay sent.
 */
package com.oblafen.wificamera.util;

import android.util.Log;

import com.sz.tcpsdk;
import com.oblafen.wificamera.PreviewHelper;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class ExcelHelper {

    private static final String TAG = "ExcelHelper";

    /**
     * 解析并添加白名单Excel文件
     *
     * @param file     文件
     * @param callback 回调
     */
    public static void parseWhiteListExcel(File file, EntryCallback callback) {
        try {
            Workbook rwb = Workbook.getWorkbook(file);
            Sheet rs = rwb.getSheet(0);
            int rows = rs.getRows();//得到所有的行

            for (int i = 0; i < rows; i++) {
                if (i == 0)
                    continue;
                String plate = rs.getCell(0, i).getContents().trim();

                String carType = rs.getCell(1, i).getContents().trim();//得到单元格的值
                String timeStart = rs.getCell(2, i).getContents().trim();
                String timeEnd = rs.getCell(3, i).getContents().trim();
                String vipName = rs.getCell(4, i).getContents().trim();
                String telephone = rs.getCell(5, i).getContents().trim();
                String sex = rs.getCell(6, i).getContents().trim();
                String address = rs.getCell(7, i).getContents().trim();
                String plateYardNo = rs.getCell(8, i).getContents().trim();
                String ticMachId = rs.getCell(9, i).getContents().trim();
                String mcId = rs.getCell(10, i).getContents().trim();
                String ext5 = rs.getCell(11, i).getContents().trim();

                // A value with a time part keeps only its date. The start gets a fixed start of
                // day and the end gets end of day, so an entry covers whole days. Values without a
                // space pass through unchanged.
                if (timeStart.contains(" ")) {
                    timeStart = timeStart.split(" ")[0] + " 00:00:00";
                }
                if (timeEnd.contains(" ")) {
                    timeEnd = timeEnd.split(" ")[0] + " 23:59:59";
                }

                byte[] whiteListData = TcpDataUtil.addOneWhite(0, plate, timeStart, timeEnd, "", carType, vipName, telephone, sex, address,
                        plateYardNo, ticMachId, mcId, ext5);
                Log.e("tcpsdk", "parseWhiteListExcel: " + Arrays.toString(whiteListData));
                int result = tcpsdk.getInstance().AddOneWhite(
                        PreviewHelper.getInstance().getTcpHangle(), whiteListData);
                // current is the sheet row index, starting at 1. count is the row total minus the
                // header, so the last call has current equal to count. Success means AddOneWhite
                // returned 1.
                if (callback != null)
                    callback.onEntry(i, rows - 1, result == 1);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (BiffException e) {
            e.printStackTrace();
        }
    }

    public interface EntryCallback {
        void onEntry(int current, int count, boolean success);
    }

}
