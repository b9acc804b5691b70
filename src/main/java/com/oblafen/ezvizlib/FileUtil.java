/*
 * Saves a bitmap as a JPEG file and reports failures as IOException.
 */
package com.oblafen.ezvizlib;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 监控截图的文件保存
 */
public class FileUtil {

    /**
     * 把图片以 JPEG 写入文件，目录不存在时先创建
     *
     * @param file    目标文件
     * @param bitmap  图片
     * @param quality JPEG 质量 0-100
     */
    public static void writeBitmap2File(File file, Bitmap bitmap, int quality) throws IOException {
        File parent = file.getParentFile();
        // If the missing parent folder cannot be created, this fails before any file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can not create " + parent.getPath());
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        } finally {
            out.close();
        }
    }
}
