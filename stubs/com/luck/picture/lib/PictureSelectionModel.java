// Stand-in for PictureSelector 2.x (LuckSiege, com.luck.picture.lib.PictureSelectionModel): the picker's options;
// forResult starts the picker (PictureSelectorActivity) for the calling activity.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

public class PictureSelectionModel {
    static final String EXTRA_MAX = "com.luck.picture.lib.max";
    static final String EXTRA_COMPRESS = "com.luck.picture.lib.compress";
    static final String EXTRA_QUALITY = "com.luck.picture.lib.quality";
    static final String EXTRA_MIN_COMPRESS_KB = "com.luck.picture.lib.minCompressKb";

    private final Activity activity;
    private int maxSelectNum = 9;
    private boolean compress;
    private int quality = 90;
    private int minimumCompressSize = 100;

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Cropping is not offered by this picker. */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        return this;
    }

    /** JPEG quality of compressed copies. */
    public PictureSelectionModel cropCompressQuality(int quality) {
        this.quality = quality;
        return this;
    }

    /** Pictures up to this size in KB are not compressed. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        this.minimumCompressSize = kb;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(activity, PictureSelectorActivity.class);
        intent.putExtra(EXTRA_MAX, maxSelectNum);
        intent.putExtra(EXTRA_COMPRESS, compress);
        intent.putExtra(EXTRA_QUALITY, quality);
        intent.putExtra(EXTRA_MIN_COMPRESS_KB, minimumCompressSize);
        activity.startActivityForResult(intent, requestCode);
    }
}
