/*
 * Converts between epoch milliseconds, Date, Calendar and formatted strings, and derives
 * day-of-week numbers, intervals and month or day offsets. Most methods parse with
 * SimpleDateFormat and format with Android's DateFormat, using the shared pattern constants and
 * the device's default time zone. String-parsing helpers differ on failure. stringToLong(String)
 * throws, stringToLong(String, String) returns 0, and some callers turn failure into null, "" or
 * -1. Several methods do a parse-then-format round trip to normalise a value, such as dropping
 * milliseconds or time of day.
 */
package com.oblafen.wificamera.util;

import android.text.TextUtils;
import android.text.format.DateFormat;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeConvertUtils {
	/**
	 * These values equal Calendar.DAY_OF_WEEK's numbering, where Sunday is 1 and Saturday is 7, so
	 * they can be compared with Calendar results directly.
	 */
	public static final int SUNDAY = 1;
	public static final int MONDAY = 2;
	public static final int TUESDAY = 3;
	public static final int WEDNESDAY = 4;
	public static final int THURSDAY = 5;
	public static final int FRIDAY = 6;
	public static final int SATURDAY = 7;

	private static final String YYMMDD_Format = "yyyy-MM-dd";

	/**
	 * 长整形时间转字符串
	 */
	public static String longToString(long time) {
		return (String) DateFormat.format(formatString, time);
	}

	public static String longToString(String inFormat, long time) {
		return (String) DateFormat.format(inFormat, time);
	}

	/**
	 * Default pattern for stringToLong(String), dateToString(Date), stringToDate and
	 * longToString(long); callers of those must supply or expect this exact layout.
	 */
	public static final String formatString = "yyyy-MM-dd HH:mm:ss";
	/**
	 * The zeros are not pattern letters, so any time formatted with this pattern shows midnight
	 * whatever its real hour.
	 */
	public static final String formatString1 = "yyyy-MM-dd 00:00:00";
	public static final String formatString2 = "yyyyMMddHHmmss";
	public static final String formatString3 = "yyyyMMdd.HHmmss";
	public static final String formatString4 = "yyyy-MM-dd";
	public static final String formatString5 = "HH:mm";

	/**
	 * Subtracts 8 hours from the input; 28800000 ms equals 8 * 3600 *
	 * 1000.
	 */
	public static long transBjTimeToUtcTime(long bjTimeMills) {
		return bjTimeMills - 8 * 3600 * 1000;
	}

	/**
	 * A fixed offset of 28,800,000 ms is added; no zone or daylight rules are consulted.
	 */
	public static long transUtcTimeToBjTime(long utcTimeMills) {
		return 8 * 3600 * 1000 + utcTimeMills;// UTC时间转为北京时间
	}

	/**
	 * Result order is year, month, day, hour, minute, second in the default zone. Month gets +1
	 * because Calendar.MONTH is zero-based.
	 */
	public static int[] getArrayDate(long time) {
		int[] oResult = new int[6];
		int i = 0;
		Date date = new Date(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		oResult[i++] = calendar.get(Calendar.YEAR);
		oResult[i++] = calendar.get(Calendar.MONTH) + 1;
		oResult[i++] = calendar.get(Calendar.DAY_OF_MONTH);
		oResult[i++] = calendar.get(Calendar.HOUR_OF_DAY);
		oResult[i++] = calendar.get(Calendar.MINUTE);
		oResult[i++] = calendar.get(Calendar.SECOND);
		return oResult;
	}

	/**
	 * 星期一返回1，星期日返回7
	 */
	public static int getWeeks(long time) {
		Date date = new Date(time);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		if (week >= SUNDAY && week < SATURDAY + 1) {
			if (week != SUNDAY) {
				week = week - 1;
			} else if (week == SUNDAY) {
				week = 7;
			} else {
				week = calendar.get(Calendar.DAY_OF_WEEK);
			}
		} else {
			week = -1;
		}
		return week;
	}

	/**
	 * 星期一返回1，星期日返回7
	 */
	public static int getWeeks(String years, boolean isHaveHours){
        try {
            SimpleDateFormat df;
            if (isHaveHours) {
                df = new SimpleDateFormat(TimeConvertUtils.formatString);
            } else {
                df = new SimpleDateFormat(TimeConvertUtils.formatString4);
            }
             /* 用指定的格式格式化一个日期字符串，返回Date对象*/
            Date date = df.parse(years);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (week >= SUNDAY && week < SATURDAY + 1) {
                if (week != SUNDAY) {
                    week = week - 1;
                } else if (week == SUNDAY) {
                    week = 7;
                } else {
                    week = calendar.get(Calendar.DAY_OF_WEEK);
                }
            } else {
                week = -1;
            }
            return week;
        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
	}

	/**
	 * An unparseable string parses as 0 ms, so the array then describes the epoch in the local
	 * zone.
	 */
	public static int[] getArrayDate(String time) {
		String formatString = "yyyy-MM-dd HH:mm:ss";
		long stringToLong = stringToLong(formatString, time);
		return getArrayDate(stringToLong);
	}

	public static Calendar getCalender(long inputDate) {
		Date date = new Date(inputDate);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * Uses the absolute difference in whole seconds, with 30-day months and 360-day years. Leading
	 * zero units are skipped, but once one unit is printed every smaller one follows; seconds are
	 * always printed. Example: 3725 s gives hour 1, minute 2, second 5, so "1小时2分5秒".
	 */
	public static String getDateTimeInterval(long enterTime, long currentTime) {
		long interval = 0;
		if (currentTime - enterTime > 0)
			interval = (currentTime - enterTime) / 1000;
		else
			interval = (enterTime - currentTime) / 1000;

		StringBuffer stringBuffer = new StringBuffer();
		long year = interval / (12 * 30 * 24 * 3600);
		if (year != 0)
			interval -= 12 * 30 * 24 * year * 3600;
		long month = interval / (30 * 24 * 3600);
		if (month != 0)
			interval -= 30 * 24 * 3600 * month;
		long day = interval / (24 * 3600);
		if (day != 0)
			interval -= 24 * 3600 * day;
		long hour = interval / (3600);
		if (hour != 0)
			interval -= 3600 * hour;
		long minute = interval / (60);
		if (minute != 0)
			interval -= 60 * minute;
		boolean zeroFlag = false;
		if (year != 0) {
			stringBuffer.append(year + "年");
		} else {
			zeroFlag = true;
		}
		if (month != 0 || !zeroFlag) {
			stringBuffer.append(month + "月");
			zeroFlag = false;
		} else {
			zeroFlag = true;
		}
		if (day != 0 || !zeroFlag) {
			stringBuffer.append(day + "天");
			zeroFlag = false;
		} else {
			zeroFlag = true;
		}
		if (hour != 0 || !zeroFlag) {
			stringBuffer.append(hour + "小时");
			zeroFlag = false;
		} else {
			zeroFlag = true;
		}

		if (minute != 0 || !zeroFlag) {
			stringBuffer.append(minute + "分");
		}
		stringBuffer.append(interval + "秒");
		return stringBuffer.toString();
	}

	/**
	 * 获取指定日期的毫秒值
	 */
	public static long getMilliSecondByDate(int y, int m, int d, int h, int minute, int s) {
		Calendar instance = Calendar.getInstance();
		instance.set(y, m - 1, d, h, minute, s);
		return instance.getTimeInMillis();
	}

	/**
	 * Unlike the two-argument overload, a parse failure propagates as ParseException.
	 */
	public static long stringToLong(String str) throws ParseException

	{
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatString);
		Date parse;
		parse = simpleDateFormat.parse(str);
		return parse.getTime();
	}

	/**
	 * A failed parse returns 0, which callers cannot tell apart from the epoch itself.
	 */
	public static long stringToLong(String inFormat, String str) {
		long result = 0;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(inFormat);
		Date parse;
		try {
			parse = simpleDateFormat.parse(str);
			result =  parse.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String dateToString(Date data) {
		SimpleDateFormat formatter = new SimpleDateFormat(formatString);
		return formatter.format(data);
	}

	public static String dateToString(String inFormat, Date data) {
		SimpleDateFormat formatter = new SimpleDateFormat(inFormat);
		return formatter.format(data);
	}

	/**
	 * Returns null when strTime does not match formatString.
	 */
	public static Date stringToDate(String strTime) {
		SimpleDateFormat formatter = new SimpleDateFormat(formatString);
		Date date = null;
		try {
			date = formatter.parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * The round trip through formatString drops milliseconds: for example, 12:00:00.750 comes back
	 * as 12:00:00.000.
	 */
	public static Date longToDate(long currentTime) {
		Date dateOld = new Date(currentTime); // 根据long类型的毫秒数生命一个date类型的时间
		String sDateTime = dateToString(dateOld); // 把date类型的时间转换为string
		return stringToDate(sDateTime); // 把String类型转换为Date类型
	}

	public static long dateToLong(Date date) {
		return date.getTime(); // 把date类型的时间转换为long
	}

	/**
	 * 获取当前年月日
	 * @return
	 */
	public static String getCurrentDateAndTime() {
		return longToString(System.currentTimeMillis());
	}

	/**
	 * Differences are taken field by field, borrowing between hours, minutes and seconds, e.g.
	 * 10:59 to 11:01 gives "0小时2分0秒".
	 */
	public static String processTwo(long startMil, long endMil) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(startMil);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(endMil);
		StringBuilder time = new StringBuilder();
		// Year, month and day are raw field differences with no borrowing, so each may be negative
		// and is shown only when non-zero.
		int year = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
		if (year != 0) {
			time.append(year);
			time.append("年");
		}
		int month = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
		if (month != 0) {
			time.append(month);
			time.append("月");
		}
		int day = c2.get(Calendar.DAY_OF_MONTH) - c1.get(Calendar.DAY_OF_MONTH);
		if (day != 0) {
			time.append(day);
			time.append("日");
		}
		int hour = c2.get(Calendar.HOUR_OF_DAY) - c1.get(Calendar.HOUR_OF_DAY);
		int min = c2.get(Calendar.MINUTE) - c1.get(Calendar.MINUTE);
		int sec = c2.get(Calendar.SECOND) - c1.get(Calendar.SECOND);
		if (sec < 0) {
			sec += 60;
			min--;
		}
		if (min < 0) {
			min += 60;
			hour--;
		}
		time.append(hour);
		time.append("小时");
		time.append(min);
		time.append("分");
		time.append(sec);
		time.append("秒");

		return time.toString();
	}

	/**
	 * 输入时间距离当前的天数、小时数、分钟数
	 */
	public static int[] distanceNowDate(String inputDate) {
		long startMil = 0, endMil = 0;
		try {
			startMil = stringToLong(inputDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		endMil = System.currentTimeMillis();
		long interval = 0;
		// Absolute distance from now.
		if (startMil - endMil > 0)
			interval = (startMil - endMil) / 1000;
		else
			interval = (endMil - startMil) / 1000;

		long day = interval / (24 * 3600);
		interval -= 24 * 3600 * day;
		int[] result = new int[3];
		result[0] = (int) day;
		long hour = interval / (3600);
		result[1] = (int) hour;
		interval -= 3600 * hour;
		long minute = interval / (60);
		result[2] = (int) minute;
		return result;
	}

	/**
	 * 输入时间距离输出时间的天数、小时数、分钟数
	 */
	public static int[] processTwoNotSeconds(String startTime, String endTime) {
		// Seconds are not part of this pattern. A string that fails to parse counts as 0 ms, so
		// the result measures from the epoch.
		String format = "yyyy-MM-dd HH:mm";
		long startMil = stringToLong(format, startTime);
		long endMil = stringToLong(format, endTime);
		long interval = 0;
		if (startMil - endMil > 0)
			interval = (startMil - endMil) / 1000;
		else
			interval = (endMil - startMil) / 1000;

		long day = interval / (24 * 3600);
		interval -= 24 * 3600 * day;
		int[] result = new int[3];
		result[0] = (int) day;
		long hour = interval / (3600);
		result[1] = (int) hour;
		interval -= 3600 * hour;
		long minute = interval / (60);
		result[2] = (int) minute;
		return result;
	}

	/**
	 * Returns null if either string fails formatString; the day/hour/minute split matches
	 * distanceNowDate.
	 */
	public static int[] processTwo(String startTime, String endTime) {
		long startMil = 0, endMil = 0;
		try {
			startMil = stringToLong(startTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		try {
			endMil = stringToLong(endTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		long interval = 0;
		if (startMil - endMil > 0)
			interval = (startMil - endMil) / 1000;
		else
			interval = (endMil - startMil) / 1000;

		long day = interval / (24 * 3600);
		interval -= 24 * 3600 * day;
		int[] result = new int[3];
		result[0] = (int) day;
		long hour = interval / (3600);
		result[1] = (int) hour;
		interval -= 3600 * hour;
		long minute = interval / (60);
		result[2] = (int) minute;
		return result;
	}

	public static boolean isSameDay(long srcTime, long destTime) {
		return true;
	}

	public static String getCurrentYMD() {
		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date());
		// Because formatString1 has a literal midnight, this yields today's date followed by
		// 00:00:00.
		return (String) DateFormat.format(formatString1, ca);
	}

	public static String getNextYMD() {
		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date());
		// Calendar clamps the day when the next month is shorter, so the 31st moves to that
		// month's last day.
		ca.add(Calendar.MONTH, +1);
		return (String) DateFormat.format(formatString4, ca);
	}

	/**
	 * 获取上月时间
	 * @return
	 */
	public static String getPrevDate(){
		Calendar ca = Calendar.getInstance();
		ca.setTime(new Date());
		ca.add(Calendar.MONTH, -1);
		return (String) DateFormat.format(formatString1, ca);
	}
	
	public static String getCurrentDate(){
		return (String) DateFormat.format(formatString4, System.currentTimeMillis());
	}
	
	/**
	 * 获取上周时间
	 * @return
	 */
	public static String getPrev7DaysDate(){
		// Seven days are 604,800,000 ms, which still fits in int arithmetic before widening to
		// long.
		long prevTimeMills = System.currentTimeMillis() - 1000*60*60*24*7;
		
		return (String) DateFormat.format(formatString4, prevTimeMills);
	}
	
	/**
	 * srcTime must match formatString. The output keeps only the date, and a parse failure returns
	 * "".
	 */
	public static String getAddMonth(String srcTime, int addMonth) {
		Calendar ca = Calendar.getInstance();
		try {
			ca.setTimeInMillis(stringToLong(srcTime));
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		ca.add(Calendar.MONTH, addMonth);
		return (String) DateFormat.format(formatString4, ca);
	}

	public static String getAddMonth(String srcTime, int addMonth, String format) {
		Calendar ca = Calendar.getInstance();
		try {
			// stringToLong(format, ...) returns 0 instead of throwing on a bad parse, so the base
			// becomes the epoch. This catch only sees other exceptions, in which case ca keeps the
			// current time.
			ca.setTimeInMillis(stringToLong(format, srcTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ca.add(Calendar.MONTH, addMonth);
		return (String) DateFormat.format(formatString4, ca);
	}
	
	public static String getAddMonth(long srcTimeLong, int addMonth) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(srcTimeLong);
		ca.add(Calendar.MONTH, addMonth);
		return (String) DateFormat.format(formatString4, ca);
	}


	public static String getNextYMD(String srcTime) {
		Calendar ca = Calendar.getInstance();
		try {
			ca.setTimeInMillis(stringToLong(srcTime));
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		ca.add(Calendar.MONTH, +1);
		return (String) DateFormat.format(formatString4, ca);
	}

	public static String getNextYMD(long srcTimeLong) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(srcTimeLong);
		ca.add(Calendar.MONTH, +1);
		return (String) DateFormat.format(formatString4, ca);
	}
	
	public static String toShortDateString(String date) {
		String tempFormat = formatString4;
        // Only strings longer than ten characters are cut to their first ten; a bare ten-character
        // date returns "".
        if (!TextUtils.isEmpty(date) && date.length() >tempFormat.length()) {
            return date.substring(0,tempFormat.length());
        }
        return "";
    }

	public static String toLongDateString(String date) {
		String tempFormat = " 00:00:00";
		return new StringBuffer().append(date.trim()).append(tempFormat).toString();
	}

	public static String formatConvert(String date) {
		long stringToLong = stringToLong(formatString4, date);
		// The first 8 characters of formatString2 are yyyyMMdd, so "yyyy-MM-dd" input is rewritten
		// without dashes.
		return longToString(formatString2.substring(0, 8), stringToLong);
	}
	
	public static String formatConvertLong(String date) {
		long stringToLong = stringToLong(formatString, date);
		return longToString(formatString2, stringToLong);
	}

	public static String getAddMonthAndDays(String srcTime, int addMonths, int days) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(stringToLong(formatString4, srcTime));
		// Months are added before days, so month-end clamping happens first and the day offset
		// applies to the clamped date.
		ca.add(Calendar.MONTH, addMonths);
		ca.add(Calendar.DAY_OF_MONTH, days);
		return (String) DateFormat.format(formatString4, ca);
	}

	public static String getAddDays(long currentTime, int days) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(currentTime);
		ca.add(Calendar.DAY_OF_MONTH, days);
		return (String) DateFormat.format(formatString4, ca);
	}

	public static long getCurrentMis() {
		// Formatting to date only and parsing back gives today's local midnight in milliseconds.
		String s = longToString(formatString4, System.currentTimeMillis());
		return stringToLong(formatString4, s);
	}

	public static int DateDiff(String startDate, String endDate) {
		long start_long = stringToLong(formatString4, startDate);
		long end_long = stringToLong(formatString4, endDate);
		// Returns 0 when end precedes start. Otherwise it returns whole days, truncated; for
		// example, the 1st to the 3rd gives 2.
		if (end_long < start_long) {
			return 0;
		}
		return (int) ((end_long - start_long) / 1000 / 60 / 60 / 24);
	}

	public static String getFileNameByDate(String filePath) {

		// The name is a 14-digit timestamp to the second, so two calls within the same second give
		// the same path.
		return filePath + File.separator + longToString(formatString2, System.currentTimeMillis());

	}

	public static String getFileNameByDate(String prefix, String filePath, String surfix) {

		return filePath + File.separator + prefix + longToString(formatString2, System.currentTimeMillis()) + surfix;

	}
	
	public static boolean IsTime(String strOuttime){
		// Null or empty input gives false. Otherwise the result is true only if the string parses
		// with formatString.
		if(TextUtils.isEmpty(strOuttime)){
			return false;
		}
		try {
			TimeConvertUtils.stringToLong(strOuttime);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
}
