package com.oblafen.Parking.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers: removing a folder with all it holds, and writing picture bytes to a file.
 */
public class FileUtil {

    /**
     * Deletes the files and folders under dir, then dir itself.
     */
    public static void deleteDirWithFile(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    deleteDirWithFile(file);
                }
            }
        }
        dir.delete();
    }

    /**
     * Writes photo into dir/fileName, making the folder when missing. Returns false, leaving no
     * file, when the write fails.
     */
    public static boolean writePhoto2File(String dir, String fileName, byte[] photo) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(folder, fileName));
            out.write(photo);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            new File(folder, fileName).delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
