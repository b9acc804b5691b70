package com.oblafen.wificamera.base;

import android.os.Environment;

import com.oblafen.wificamera.R;

public class Constant {
	public static final String SERVER_IP = "http://platform.parking.example/";

	/**
	 * Filled with String.format in the order phone, password, remark. The values are inserted
	 * exactly as passed in.
	 */
	public static final String SERVER_LOGIN = SERVER_IP + "CustomerUser/_Login?CustomerUser_Phone=%s&CustomerUser_Password=%s&Remark=%s";
	/**
	 * Format arguments in order: phone, current password, new password.
	 */
	public static final String SERVER_RESET_PWD = SERVER_IP + "CustomerUser/_UpdatePassword?CustomerUser_Phone=%s&CustomerUser_Password=%s&New_CustomerUser_Password=%s";

	public static final String URL_UPDATE = SERVER_IP + "ver.html";

	/**
	 * The RTSP frame is 720 wide by 480 high.
	 */
	public static final int RTSP_HEIGHT = 480;
	public static final int RTSP_WIDTH = 720;

	public static final int RTSP_PORT = 8556;
	/**
	 * Sending and receiving use separate UDP ports: packets go out to 9801 and replies are
	 * listened for on 9802.
	 */
	public static final int UDP_SEND_PORT = 9801;
	public static final int UDP_REV_PORT = 9802;

	// ip pattern
	public static final String IP_REGEX = "((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))";

	//4G摄像设备
	public static String wifiAP = App.getContext().getString(R.string.ssid_value);
	public static String wifiPSW = "87654321";

	// 视频和照片的分辨率
	public static final int VIDEO_4G_WIDTH = 1000;
	public static final int VIDEO_4G_HEIGHT = 1000;

	//设备ip和用户名密码。
	public static String ip = "192.168.3.1";// 可改（测试、运行时指向 127.0.0.1）
	public static final String username = "admin";
	public static final String userpassword = "admin";


	/**
	 * Ends with a slash, so a file name can be appended directly.
	 */
	public static final String Plate_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/wificamera/";// 保存的目录
	public static final String APK_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/";// 保存的目录
	/**
	 * Unlike the two entries above, this is a full file path ending in .xls, not a directory.
	 */
	public static final String MthCarWhiteList_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/"+"MthCarWhiteList.xls";// 保存的目录
}
