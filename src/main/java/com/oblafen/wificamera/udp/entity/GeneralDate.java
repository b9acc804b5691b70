/*
 * Holds a date and time as seven byte fields and converts them to and from a byte layout, a
 * Calendar and readable text. The year keeps only its last two digits, and the week runs 1 to 7
 * with Sunday as 7. The byte-array forms pass each field except the week through UdpEntry
 * converters. getCalendar restores the full year by adding 2000 and undoes the zero-based Calendar
 * month.
 */
package com.oblafen.wificamera.udp.entity;

import com.oblafen.wificamera.udp.UdpEntry;

import java.util.Calendar;

/**
 * 开始时间和结束时间
 */

public class GeneralDate {

    /**
     * 年 b0~b7: 20~99 -> 20~99（距离 2000 年偏移）
     */
    public byte year;

    /**
     * 月 b0~b7: 01~12 -> 1~12
     */
    public byte month;

    /**
     * 日 b0~b7: 01~31 -> 1~31
     */
    public byte day;

    /**
     * 时 b0~b7: 00~23 -> 0~23
     */
    public byte hour;

    /**
     * 分 b0~b7: 00~59 -> 0~59
     */
    public byte minute;

    /**
     * 秒 b0~b7: 00~59 -> 0~59
     */
    public byte second;

    /**
     * 一周一日 bo~b7: 01~07 -> 1~7 ,星期日是 7
     */
    public byte week;

    public GeneralDate() {
    }

    public GeneralDate(byte year, byte month, byte day, byte hour, byte minute, byte second, byte week) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
        this.week = week;
    }

    /**
     * 把字节数组设置到固定的值
     *
     * @param value 至少5个字节的数据（年 月 日 时 分，可选 秒 星期）
     */
    public void setDate(byte[] value) {
        year = UdpEntry.toHex(value[0]);
        month = UdpEntry.toHex(value[1]);
        day = UdpEntry.toHex(value[2]);
        hour = UdpEntry.toHex(value[3]);
        minute = UdpEntry.toHex(value[4]);
        // Seconds and weekday are read only when the array is long enough; otherwise their
        // previous values stay. The weekday byte is copied without conversion.
        if (value.length >= 6)
            second = UdpEntry.toHex(value[5]);
        if (value.length >= 7)
            week = value[6];
    }

    /**
     * 设置日历到固定值
     *
     * @param calendar 有效的日历
     */
    public void setDate(Calendar calendar) {
        year = (byte) (calendar.get(Calendar.YEAR) % 100);
        // Calendar months start at 0, so January (0) is stored as 1.
        month = (byte) (calendar.get(Calendar.MONTH) + 1);
        day = (byte) calendar.get(Calendar.DAY_OF_MONTH);
        hour = (byte) calendar.get(Calendar.HOUR_OF_DAY);
        minute = (byte) calendar.get(Calendar.MINUTE);
        second = (byte) calendar.get(Calendar.SECOND);
        // Calendar counts Sunday as 1, so Sunday gives 0 and is mapped to 7, while Monday (2)
        // becomes 1.
        int w = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        week = (byte) (w != 0 ? w : 7);
    }

    /**
     * 转换为有效的 Byte
     *
     * @param length 数组的长度
     * @return 长度为 length 的数组
     */
    public byte[] parseByte(int length) {
        // A length below 5 makes the fixed writes throw. Bytes after index 6 stay zero.
        byte[] b = new byte[length];
        b[0] = UdpEntry.decimalToEqualHex(year);
        b[1] = UdpEntry.decimalToEqualHex(month);
        b[2] = UdpEntry.decimalToEqualHex(day);
        b[3] = UdpEntry.decimalToEqualHex(hour);
        b[4] = UdpEntry.decimalToEqualHex(minute);
        if (length >= 6)
            b[5] = UdpEntry.decimalToEqualHex(second);
        if (length >= 7)
            b[6] = week;
        return b;
    }

    public Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.getInstance starts from the current time, and this set leaves milliseconds
        // alone, so they keep the current clock's value. A stored month of 1 becomes Calendar
        // index 0.
        calendar.set(year % 100 + 2000, month - 1, day, hour, minute, second);
        return calendar;
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + minute + ":");
        stringBuffer.append(second + "");
        // A week value outside 1..7, such as the default 0, makes parserWeek return null, which is
        // appended as the text "null".
        stringBuffer.append(" 星期" + parserWeek(week));
        return stringBuffer.toString();
    }

    private String parserWeek(byte day) {
        String week = null;
        switch (day) {
            case 1:
                week = "一";
                break;
            case 2:
                week = "二";
                break;
            case 3:
                week = "三";
                break;
            case 4:
                week = "四";
                break;
            case 5:
                week = "五";
                break;
            case 6:
                week = "六";
                break;
            case 7:
                week = "天";
                break;
        }
        return week;
    }

}
