/*
 * Glide bitmap transformation whose identity is the ID string plus radiusDp. This keeps
 * memory-cache and disk-cache keys consistent across separate instances.
 */
package com.oblezo.meifeng.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide圆角变换：先居中裁剪，再按dp圆角
 * 构造时不使用Context（适配器构造时mContext可能还是null）
 */
public class RoundedCornersTransformation2 extends BitmapTransformation {
    private static final String ID = "com.oblezo.meifeng.view.widget.RoundedCornersTransformation2";

    private final int radiusDp;
    private final int radiusPx;

    public RoundedCornersTransformation2(Context context, int radiusDp) {
        this.radiusDp = radiusDp;
        // The pixel radius comes from system display metrics rather than the passed context; for
        // example, 8dp at density 3 gives 24px.
        this.radiusPx = Math.round(Resources.getSystem().getDisplayMetrics().density * radiusDp);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // The radius passed on is at least 1, so 0dp still gives a 1px radius.
        return TransformationUtils.roundedCorners(pool, cropped, Math.max(1, radiusPx));
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares only radiusDp, in line with hashCode and the disk key, so Glide can
        // reuse cached results for equal radii.
        return o instanceof RoundedCornersTransformation2 && ((RoundedCornersTransformation2) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radiusDp * 31;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radiusDp).getBytes(Charset.forName("UTF-8")));
    }
}
