/*
 * Manages banner image files in Constants.BANNER_PICTURE_DIR. getPicDirData returns sorted
 * absolute image paths for BannerManager.initBanner, and saveBannerPhoto and clearAll pass writing
 * and deletion to FileUtil.
 */
package com.oblafen.Parking.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BannerUtil {
    private static final String BANNER_DIR = Constants.BANNER_PICTURE_DIR;
    public static final int MAX_SUPPORT = 15;

    /**
     * 加载背景图的方法
     *
     * @param path 图片目录
     * @return 图片路径列表，最多MAX_SUPPORT个
     */
    public static ArrayList<Object> getPicDirData(String path) {
        ArrayList<Object> urls = new ArrayList<>();
        File dirTarget = new File(path);
        // Creates the folder when missing; if that fails, listFiles returns null, which the check
        // below handles by returning an empty list.
        if (!dirTarget.exists()) {
            dirTarget.mkdirs();
        }
        //支持文件类型过滤器
        File[] imgArray = dirTarget.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                for (String type : Constants.BANNER_TYPES) {
                    // The match is case-sensitive, so "a.JPG" is left out.
                    if (name.endsWith(type)) {
                        return true;
                    }
                }
                return false;
            }
        });
        if (imgArray != null && imgArray.length > 0) {
            List<File> array = Arrays.asList(imgArray);
            // Files sort by path name as text, e.g. "10.png" comes before "2.png", and only the
            // first MAX_SUPPORT (15) are kept.
            Collections.sort(array);
            int max = Math.min(MAX_SUPPORT, array.size());
            for (int i = 0; i < max; i++) {
                urls.add(array.get(i).getAbsolutePath());
            }
        }
        return urls;
    }

    /**
     * 保存广告图片
     *
     * @param photo    图片数据
     * @param fileName 文件名
     */
    public static void saveBannerPhoto(byte[] photo, String fileName) {
        FileUtil.writePhoto2File(BANNER_DIR, fileName, photo);
    }

    /**
     * 清理所有的广告图片文件夹下的文件和文件夹
     */
    public static void clearAll() {
        File file = new File(BANNER_DIR);
        FileUtil.deleteDirWithFile(file);
    }
}
