// Stand-in for litesuits android-common (com.litesuits.common.io.FileUtils):
// deletes files or directory trees without throwing, and writes text (UTF-8) to a file.
package com.litesuits.common.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class FileUtils {

    /** Deletes the file, or the directory with all it holds; returns whether it is gone. */
    public static boolean deleteQuietly(File file) {
        if (file == null) {
            return false;
        }
        try {
            File[] children = file.isDirectory() ? file.listFiles() : null;
            if (children != null) {
                for (File child : children) {
                    deleteQuietly(child);
                }
            }
            return file.delete();
        } catch (Exception ignored) {
            return false;
        }
    }

    /** Writes {@code data} to {@code file}, appending or replacing; creates missing parent folders. */
    public static void write(File file, CharSequence data, boolean append) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new IOException("Directory '" + parent + "' could not be created");
        }
        OutputStream out = new FileOutputStream(file, append);
        try {
            if (data != null) {
                out.write(data.toString().getBytes(Charset.forName("UTF-8")));
            }
        } finally {
            out.close();
        }
    }
}
