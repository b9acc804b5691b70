/*
 * Decodes whitelist query replies. queryWhiteList takes a fixed-size frame, reads two
 * little-endian counts and cuts the rest into 176-byte records. parseMthCar turns each record into
 * a MthCarBean. Text fields are GBK cut at the first zero byte, and dates are 32-bit little-endian
 * seconds turned into day-boundary strings.
 */
package com.oblafen.wificamera.util;

import com.bean.MthCarBean;
import com.bean.QueryWhiteListResp;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 解析Tcp数据帮助类
 */

public class ParseTcpDataUtil {

    private static final int ONE_WHITE_DATA_LENGTH = 176;

    /**
     * 查询白名单列表
     *
     * @param bytes 原始数据流
     * @return 解析后的数据结构
     */
    public static QueryWhiteListResp queryWhiteList(byte[] bytes) {
        // 3536 is a 16-byte header plus 20 records of 176 bytes. Null or any other length returns
        // null.
        if (bytes == null || bytes.length != 3536) {
            return null;
        }

        QueryWhiteListResp resp = new QueryWhiteListResp();

        byte[] countB = Arrays.copyOfRange(bytes, 0, 8);
        byte[] realCountB = Arrays.copyOfRange(bytes, 8, 16);
        // count goes into the response as read, while only realCount decides how many records are
        // sliced. The int casts keep the low 32 bits of each 64-bit value.
        int count = (int) ByteUtil.bytesToLongLittle(countB);
        int realCount = (int) ByteUtil.bytesToLongLittle(realCountB);
        List<MthCarBean> data = new ArrayList<>();
        // The size check passes for realCount up to 20 (20 × 176 = 3520 < 3536), which keeps every
        // slice inside the frame. A larger or non-positive count yields an empty list, not an
        // error.
        if (realCount > 0) {
            // 有数据，截取数据
            if (realCount * ONE_WHITE_DATA_LENGTH < bytes.length) {
                // 数据正常，一条一条截取数据
                for (long i = 0; i < realCount; i++) {
                    int startIndex = 16 + (int) i * ONE_WHITE_DATA_LENGTH;
                    int endIndex = 16 + (int) (i + 1) * ONE_WHITE_DATA_LENGTH;
                    // 截取一条白名单数据
                    byte[] mthCarBytes = Arrays.copyOfRange(bytes, startIndex, endIndex);

                    // 解析一条白名单数据
                    MthCarBean mthCarBean = parseMthCar(mthCarBytes);
                    data.add(mthCarBean);
                }
            }
        }
        resp.setCount(count);
        resp.setData(data);
        return resp;
    }

    /**
     * 解析白名单
     *
     * @param bytes 数据流
     * @return 白名单数据
     */
    public static MthCarBean parseMthCar(byte[] bytes) {
        MthCarBean bean = new MthCarBean();
        if (bytes == null || bytes.length != ONE_WHITE_DATA_LENGTH) {
            return null;
        }
        // 截取所需的数据
        byte[] indexBytes = Arrays.copyOfRange(bytes, 0, 8);
        // Bytes 24–28 and 36–140 of a record are not read.
        byte[] carNoBytes = Arrays.copyOfRange(bytes, 8, 24);
        byte[] startTimeBytes = Arrays.copyOfRange(bytes, 28, 32);
        byte[] endTimeBytes = Arrays.copyOfRange(bytes, 32, 36);
        byte[] remarkBytes = Arrays.copyOfRange(bytes, 140, 176);

        int index = (int) ByteUtil.bytesToLongLittle(indexBytes);
        try {
            // 车牌号，删除byte数组结尾的00
            String carNo = new String(removeTailZero(carNoBytes), "gbk");
            bean.setCarNo(carNo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // 开始时间
        long startTime = ByteUtil.getBytesLengthLittleEndian(startTimeBytes) * 1000L;
        // The seconds are read as a signed int and scaled to milliseconds in long arithmetic. Only
        // the date is kept, with a fixed start-of-day time appended; the end date below gets end
        // of day.
        String sTime = TimeConvertUtils.longToString("yyyy-MM-dd",
                TimeConvertUtils.transBjTimeToUtcTime(startTime)) + " 00:00:00";

        // 结束时间
        long endTime = ByteUtil.getBytesLengthLittleEndian(endTimeBytes) * 1000L;
        String eTime = TimeConvertUtils.longToString("yyyy-MM-dd",
                TimeConvertUtils.transBjTimeToUtcTime(endTime)) + " 23:59:59";

        bean.setIndex(index);
        bean.setStartTime(sTime);
        bean.setEndTime(eTime);

        try {
            // 备注，删除byte数组结尾的00
            String remark = new String(removeTailZero(remarkBytes), "gbk");
            bean.setRemark(remark);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * 返回新的剪裁后的数组（截取到第一个0x00之前）
     *
     * @param bytes 数组
     * @return 新的剪裁后的数组
     */
    public static byte[] removeTailZero(byte[] bytes) {
        if (bytes == null)
            return null;

        // Copying stops at the first zero byte anywhere, not only at the tail. For example {0x41,
        // 0x00, 0x42} yields {0x41}, an array with no zero is copied whole, and a leading zero
        // yields an empty array.
        int count = 0;
        for (byte aByte : bytes) {
            if (aByte == 0x00) {
                break;
            }
            count++;
        }
        return Arrays.copyOfRange(bytes, 0, count);
    }

}
