/*
 * Writes a bitmap as a JPEG into the plate directory and asks the media scanner to index it.
 * Separately, it turns a picked Uri into a filesystem path. getFileAbsolutePath takes file Uris as
 * they are and maps storage, downloads and media document Uris by their document id. Any other
 * content Uri goes to getDataColumn, which queries its _data column. The failures these methods
 * check for return null rather than throwing.
 */
package com.oblafen.wificamera.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.oblafen.wificamera.base.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具：保存抓拍图片、由 Uri 取文件路径
 */
public class FileUtil {

    /**
     * 把识别图片保存到 {@link Constant#Plate_dir}，文件名为 车牌_时间.jpg，并通知图库
     *
     * @return 保存的文件，失败返回 null
     */
    public static File savePhoto(Context context, Bitmap bitmap, String plate, String time) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(Constant.Plate_dir);
        // mkdirs runs only when the directory is missing. If it cannot be created, nothing can be
        // written.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = (TextUtils.isEmpty(plate) ? "" : plate) + "_" + (time == null ? "" : time);
        // Empty parts become "", and file-name-illegal characters and whitespace are stripped:
        // plate "A1" with time "12:30" becomes "A1_1230.jpg".
        name = name.replaceAll("[\\\\/:*?\"<>|\\s]", "") + ".jpg";
        File file = new File(dir, name);
        FileOutputStream fos = null;
        try {
            // A file of the same name is truncated and overwritten.
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on both paths. A close error is only logged, and the file is
            // still returned.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }

    /**
     * 由选择文件返回的 Uri 得到文件的绝对路径
     */
    @SuppressLint("NewApi")
    public static String getFileAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Picker document Uris encode the location in the document id, read differently per
        // provider authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids look like volume:relative-path. "primary:DCIM/a.jpg" maps to the external
                // storage root plus "/DCIM/a.jpg". Other volumes fall through to null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + (split.length > 1 ? "/" + split[1] : "");
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // A raw: prefix means the rest of the id is already a path.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    // Otherwise the id must be numeric and is appended as a row id. A non-numeric
                    // id returns null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // The part before the colon picks the collection and the part after is the row id:
                // "image:42" queries images for _id 42.
                String[] split = docId.split(":");
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Files.getContentUri("external");
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split.length > 1 ? split[1] : ""});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns _data from the first row. A null cursor, no rows or any query exception yields null,
     * and a non-null cursor is always closed.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
