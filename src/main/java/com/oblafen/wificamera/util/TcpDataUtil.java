/*
 * Builds the fixed-layout byte records used for white-list requests: one full entry, a
 * plate-number query and a page request. Plate and remark text are encoded as GBK and zero-padded
 * into fixed fields. Times are parsed with TimeConvertUtils, shifted by eight hours and cut to
 * whole seconds. Each field is then joined by ByteUtil.byteMerger in argument order.
 */
package com.oblafen.wificamera.util;

import java.io.UnsupportedEncodingException;

public class TcpDataUtil {
	private static final String TAG = "TcpDataUtil";

	public static byte[] addOneWhite(long index, String carNo, String startTime, String endTime, String remark,
			String carType, String userName, String phone, String gender, String address, String machineNo, String
			yardParkingNo, String sysParkingNo, String publicTime) {
		// The index is the first field of the record, little-endian.
		byte[] cNumber = ByteUtil.longToBytesLittle(index);
		//car no
		byte[] cNo = carNo.getBytes();
		try {
			cNo = carNo.getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Plate field is 16 bytes, zero-padded. The copy is unbounded, so the encoded plate must
		// not exceed 16 bytes or arraycopy throws.
		byte[] pNo = new byte[16];
		System.arraycopy(cNo, 0, pNo, 0, cNo.length);
		int sTime;
		int eTime;
		int pTime;
		// Each time string must match formatString. An unparseable one becomes 0 ms, so after the
		// 8-hour shift it encodes as 28800 seconds (8*3600*1000/1000).
		sTime = (int) (TimeConvertUtils.transUtcTimeToBjTime(TimeConvertUtils.stringToLong(
				TimeConvertUtils.formatString, startTime)) / 1000);
		eTime = (int) (TimeConvertUtils.transUtcTimeToBjTime(TimeConvertUtils.stringToLong(TimeConvertUtils
				.formatString, endTime)) / 1000);
		pTime = (int) (TimeConvertUtils.transUtcTimeToBjTime(TimeConvertUtils.stringToLong(TimeConvertUtils
				.formatString, publicTime)) / 1000);
		
		byte[] CreateTimeByte = ByteUtil.getLengthBytesLittleEndian(pTime);
		byte[] ValidTime1Byte = ByteUtil.getLengthBytesLittleEndian(sTime);
		byte[] ValidTime2Byte = ByteUtil.getLengthBytesLittleEndian(eTime);
		
		byte[] isEnableByte = ByteUtil.getLengthBytesLittleEndian(1);
		byte[] MatchedByte = ByteUtil.getLengthBytesLittleEndian(0);

		byte[] CarBodyColorByte = ByteUtil.getLengthBytesLittleEndian(0);
		byte[] CarLicenseColorByte = ByteUtil.getLengthBytesLittleEndian(0);
		// A single-byte field, unlike the other numeric fields.
		byte[] LastTimeByte = {0};
		
		byte[] pIDs = new byte[500 / 6];
		
		byte[] pID = ByteUtil.getLengthBytesLittleEndian(123);
		
		byte[] rBytes = new byte[0];
		try {
			rBytes = remark.getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Remark field is 32 bytes: longer GBK text is truncated and shorter text is zero-padded.
		byte[] rTemp = new byte[32];
		System.arraycopy(rBytes, 0, rTemp, 0, rBytes.length <= rTemp.length ? rBytes.length : rTemp.length);
		// The order of these arguments sets the order of fields in the returned record.
		byte[] totalByte = ByteUtil.byteMerger(cNumber, pNo, CreateTimeByte, ValidTime1Byte, ValidTime2Byte,
				isEnableByte, MatchedByte, CarBodyColorByte, CarLicenseColorByte, LastTimeByte, pIDs, pID, rTemp);
		return totalByte;
	}


	public static byte[] queryWhiteByCarNo(String carNo) {
		byte[] query = null;
		// Null or over-16-character plates return null instead of a buffer.
		if (carNo == null || carNo.length() > 16) {
			return null;
		}
		byte[] cNo = carNo.getBytes();
		try {
			cNo = carNo.getBytes("gbk");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		query = new byte[16];
		System.arraycopy(cNo, 0, query, 0, cNo.length);
		return query;
	}

	public static byte[] loadWhiteList(int index) {
		byte[] pageIndexBytes = ByteUtil.getLengthBytesLittleEndian(index);
		// An all-zero 16-byte plate field follows the page index.
		byte[] platesn = new byte[16];
		return ByteUtil.byteMerger(pageIndexBytes, platesn);
	}
}
