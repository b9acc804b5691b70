// Stand-in for the lib_zxing QR scanner screen (com.uuzuche.lib_zxing.activity.CaptureActivity). A real one films a
// code with the camera and decodes it. There is no camera here, so the stand-in decodes (with zxing core) the picture
// its launching Intent hands it (extra "image_path") or one a test handed it through offerImage(); with none it
// cancels. Result extras: "result_type" 1 (decoded) with "result_string" the text, or 2 (no code found) with "".
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public class CaptureActivity extends Activity {
    public static final String EXTRA_IMAGE_PATH = "image_path";
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private static String offeredImagePath;

    /** Hands the next scanner screen the picture it sees. */
    public static synchronized void offerImage(String imagePath) {
        offeredImagePath = imagePath;
    }

    private static synchronized String takeOffered() {
        String path = offeredImagePath;
        offeredImagePath = null;
        return path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String path = in == null ? null : in.getStringExtra(EXTRA_IMAGE_PATH);
        if (path == null) {
            path = takeOffered();
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        String text = decode(path);
        Intent result = new Intent();
        Bundle bundle = new Bundle();
        if (text != null) {
            bundle.putInt(RESULT_TYPE, RESULT_SUCCESS);
            bundle.putString(RESULT_STRING, text);
        } else {
            bundle.putInt(RESULT_TYPE, RESULT_FAILED);
            bundle.putString(RESULT_STRING, "");
        }
        result.putExtras(bundle);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The text of the code in the picture, or null when none is found. */
    static String decode(String imagePath) {
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
