// Stand-in for PictureSelector 2.x (LuckSiege, com.luck.picture.lib.config.PictureMimeType): the media kinds a
// gallery can be opened for; only pictures are offered.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }
}
