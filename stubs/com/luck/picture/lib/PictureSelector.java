// Stand-in for PictureSelector 2.x (LuckSiege, com.luck.picture.lib.PictureSelector): opens a picture picker for an
// activity and reads the pictures picked from the result Intent.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_PATHS = "com.luck.picture.lib.paths";
    static final String EXTRA_COMPRESS_PATHS = "com.luck.picture.lib.compressPaths";

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity, mimeType);
    }

    /** The pictures of a picker result; empty when there are none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_PATHS);
        ArrayList<String> compressPaths = data.getStringArrayListExtra(EXTRA_COMPRESS_PATHS);
        if (paths == null) {
            return list;
        }
        for (int i = 0; i < paths.size(); i++) {
            String compressPath = compressPaths != null && i < compressPaths.size() ? compressPaths.get(i) : null;
            if (compressPath != null && compressPath.length() == 0) {
                compressPath = null;
            }
            list.add(new LocalMedia(paths.get(i), compressPath));
        }
        return list;
    }
}
