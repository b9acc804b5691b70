package com.oblafen.Parking.Untils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Picture and byte helpers of the older entry/exit screens. Those screens keep the captured
 * picture as the background of an ImageView and read it back from there.
 */
public class Utils {

    /** The bitmap behind the view's background, or null when it holds no picture. */
    public static Bitmap getBitmapFromUrl(ImageView imageView) {
        Drawable background = imageView.getBackground();
        if (background instanceof BitmapDrawable) {
            return ((BitmapDrawable) background).getBitmap();
        }
        return null;
    }

    /** The view's background picture as JPEG in Base64, or "" when it holds no picture. */
    public static String Bitmap2StrByBase64(ImageView imageView) {
        Bitmap bitmap = getBitmapFromUrl(imageView);
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /** "0A1b" -> {0x0A, 0x1B}; null for null or empty text. */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.length() == 0) {
            return null;
        }
        String hex = hexString.toUpperCase();
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            bytes[i] = (byte) ((high << 4) | low);
        }
        return bytes;
    }

    /** Decodes a Base64 picture; null when it is not one. */
    public static Bitmap Base64ToImage(String base64) {
        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
