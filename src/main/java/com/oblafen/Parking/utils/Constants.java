/*
 * Collects app-wide constants: storage paths under the external-storage "/park" folder, accepted
 * file extensions, socket ports, size limits and display times, plus a few mutable static fields.
 * The paths are built once, when the class loads. getExistHeadFileName checks a base path against
 * the recognition image extensions.
 */
package com.oblafen.Parking.utils;

import android.os.Environment;
import android.widget.FrameLayout;

import java.io.File;

public class Constants {
    //基础目录
    public static final String BASE_DIR = android.os.Environment
            .getExternalStorageDirectory() + "/park";
    /**
     * Directory constants end with "/" so a file name can be appended directly; the log-file
     * constants name files instead.
     */
    public static final String HEAD_DIR = BASE_DIR + "/headImage/";   //头像目录
    public static final String SCENE_FULL_DIR = BASE_DIR + "/sceneFullImage/";   //全景图目录
    public static final String SCENE_HEAD_DIR = BASE_DIR + "/sceneHeadImage/";   //车头图目录
    public static final String SCENE_CARD_DIR = BASE_DIR + "/sceneCardImage/";   //车牌图目录
    public static final String SCENE_IC_DIR = BASE_DIR + "/sceneIcImage/";   //IC图目录
    public static final String HANDLE_LOG = BASE_DIR + "/handleLog.txt";        //业务日志目录
    public static final String DATA_LOG = BASE_DIR + "/dataLog.txt";           //数据日志目录
    public static final String CRASH_LOG = BASE_DIR + "/crashLog.txt";   //APP崩溃异常日志
    public static final String MEMINFO_LOG = BASE_DIR + "/meminfo_log.txt";   //APP内存信息日志
    public static final String BANNER_PICTURE_DIR = BASE_DIR + "/BannerPicture/";   //Banner 背景图
    /**
     * BannerUtil matches these with a case-sensitive endsWith.
     */
    public static final String[] BANNER_TYPES = new String[]{".png", ".jpg", ".jpeg", ".gif", ".bmp"};
    public static final String LogFile = BASE_DIR + "/LogDir/";//日志文件地址
    /**
     * The order matters: getExistHeadFileName returns the first extension that exists.
     */
    public static final String[] RECOG_TYPE = new String[]{".png", ".jpg", ".jpeg"};
    public static final String MAIN_TAG = "B150";       //logCat标识
    public static final String XLS = ".xls";
    public static final String JPG = ".jpg";
    public static final String downloadPath = "download";
    public static final String localPath = "localPath";
    public static final int IC_LENGTH = 10;
    public static final int NAMELOCATION_LENGTH = 14;
    //socket服务端端口号
    public static final int SOCKET_PORT = 9011;
    /**
     * Used with SOCKET_PORT 9011.
     */
    public static final int SOCKET_PORT_2 = 9012;   //收临牌销户器XLY的响应端口，主要用于收临牌在线状态相关响应
    //Bugly APPID，配置相关参数，使用Bugly等收集异常日志（未捕获异常，卡顿），ANR
    public static final String BUGLY_APPID = "YOUR_BUGLY_APPID";
    //摄像头长方形布局
    public static FrameLayout REMOTE_VIDEO_VIEW;
    /**
     * 远程升级Android apk路径
     */
    public static final String REMOTE_UPGRADE_APK_PATH = "/mnt/sdcard/upgrade/sfirm_new.apk";
    //硬件测试相关
    public static int HARDWARE_TEST_PORT = 9099;    //硬件测试使用的端口
    /**
     * Milliseconds: 2000 here and 5000 below.
     */
    public static final long TIME_FRAGMENT_SHOW = 2 * 1000;
    public static final long TIME_CARD_SHOW = 5 * 1000;
    /**
     * In bytes: 400 * 1024 = 409600 here, and 1024 * 1024 = 1048576 for the list limit below.
     */
    public static int AdvertLimitSize = 400 * 1024;    //广告图大小限制，400k
    public static int WhiteLimitSize = 1024 * 1024;    //名单大小限制，1M

    public static String URL_USER_PRIVACY_POLICY = "http://privacy.example/agr/palm_parking_user_privacy_policy.html";//用户隐私政策地址

    /**
     * dirName is a path without extension; e.g. for "x" with both x.png and x.jpg present it
     * returns "x.png", and null if none of the three exist.
     */
    public static String getExistHeadFileName(String dirName) {
        for (String temp : RECOG_TYPE) {
            File file = new File(dirName + temp);
            if (file.exists()) {
                return dirName + temp;
            }
        }
        return null;
    }
}
