/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.config.PictureMimeType, served only on JitPack): the
 * media type to open the gallery with.
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofAll() {
        return PictureConfig.TYPE_ALL;
    }

    public static int ofImage() {
        return PictureConfig.TYPE_IMAGE;
    }

    public static int ofVideo() {
        return PictureConfig.TYPE_VIDEO;
    }
}
