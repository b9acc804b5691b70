/*
 * Static drawing helpers that native code calls to draw a bitmap through a matrix or into a
 * rectangle, build a rect-to-rect scaling matrix, and create a bitmap. When a requested bitmap
 * dimension is zero, it falls back to the screen size. initialize must run before that fallback
 * needs a Context. The matrix and the two temporary rectangles are shared static fields, so each
 * jniGetMatrix call overwrites the previous result.
 */
package com.brivatia.sunlogin.plugin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.brivatia.sunlogin.util.DisplayUtils;

public final class PluginUtil
{
    /**
     * jniGetMatrix returns this object itself, so a later call changes a matrix a caller may still
     * hold.
     */
    private static Matrix mMatrix = new Matrix();
    private static Context mContext;
    private static RectF mTempRect1 = new RectF();
    private static RectF mTempRect2 = new RectF();

    public static void initialize(Context context) {
        // Keeps only the application context, so the static field does not hold on to an activity.
        mContext = context.getApplicationContext();
    }

    private PluginUtil() {
    }

    private static void jniDrawBitmap(Canvas canvas, Bitmap bitmap, Matrix matrix, Paint paint) {
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    private static Matrix jniGetMatrix(Rect src, Rect dest, int config) {
        Matrix.ScaleToFit stf = Matrix.ScaleToFit.START;
        // Config 1 centers, 2 aligns to the end and 3 stretches to fill; 4, 0 and any other value
        // align to the start. For example, a 100x50 source into a 200x200 destination with config
        // 1 scales by 2 to 200x100 and shifts down by 50.
        switch (config) 
        {
        case 1:
            stf = Matrix.ScaleToFit.CENTER;
            break;
        case 2:
            stf = Matrix.ScaleToFit.END;
            break;
        case 3:
            stf = Matrix.ScaleToFit.FILL;
            break;
        case 4:
            stf = Matrix.ScaleToFit.START;
            break;
        default:
            stf = Matrix.ScaleToFit.START;
            break;
        }

        mMatrix.reset();
        mTempRect1.set(src.left, src.top, src.right, src.bottom);
        mTempRect2.set(dest.left, dest.top, dest.right, dest.bottom);
        mMatrix.setRectToRect(mTempRect1, mTempRect2, stf);
        return mMatrix;
    }

    private static Bitmap jniCreateEmptyBitmap(int width, int height, String config) {
        // valueOf throws IllegalArgumentException for a name that is not a Bitmap.Config constant,
        // before any size handling.
        Bitmap.Config tempConfig = Bitmap.Config.valueOf(config);
        // If either dimension is zero, both are replaced: first by the screen size. If that
        // throws, 720x1280 dp converted to pixels is used, and if that also throws, plain 720x1280
        // pixels.
        if (0 == width || 0 == height) {
            int tempWidth = width, tempHeight = height;
            try {
                tempWidth = DisplayUtils.getScreenWidth(mContext);
                width = tempWidth;
                tempHeight = DisplayUtils.getScreenHeight(mContext);
                height = tempHeight;
            } catch (Exception e) {
                e.printStackTrace();

                try {
                    tempWidth = DisplayUtils.dp2px(720, mContext);
                    tempHeight = DisplayUtils.dp2px(1280, mContext);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    tempWidth = 720;
                    tempHeight = 1280;
                }

                width = tempWidth;
                height = tempHeight;
            }
        }
        return Bitmap.createBitmap(width, height, tempConfig);
    }

    private static void jniDrawBitmap(Canvas canvas, Bitmap bitmap, Rect rect) {
        // A null source rectangle draws the whole bitmap scaled into rect, and the null paint
        // draws with default settings.
        canvas.drawBitmap(bitmap, null, rect, null);
    }
}
