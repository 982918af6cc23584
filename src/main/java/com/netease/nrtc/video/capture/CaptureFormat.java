/*
 * Describes one camera capture mode as a width, a height and a frame-rate range scaled by 1000,
 * with value equality so formats can be compared and used as hash keys. The pixel format is fixed,
 * so it takes no part in equality and only feeds the lazily cached frame-size figure.
 */
package com.netease.nrtc.video.capture;

import android.graphics.ImageFormat;

public final class CaptureFormat {
    private final int pixelFormat = 17;
    /**
     * Zero means not yet computed, so a format whose size works out to 0 is recomputed on every
     * call.
     */
    private int cachedFrameSize = 0;
    public final int width;
    public final int height;
    public final FpsRange fpsRange;

    public CaptureFormat(int width, int height, FpsRange range) {
        this.width = width;
        this.height = height;
        this.fpsRange = range;
    }

    public final int getFrameSize() {
        if (cachedFrameSize == 0)
            cachedFrameSize = width * height * ImageFormat.getBitsPerPixel(pixelFormat) / 8;
        return cachedFrameSize;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof CaptureFormat))
            return false;
        CaptureFormat other = (CaptureFormat) o;
        return width == other.width && height == other.height && fpsRange.equals(other.fpsRange);
    }

    @Override
    public final int hashCode() {
        return (width * 65497 + height) * 251 + 1 + fpsRange.hashCode();
    }

    @Override
    public final String toString() {
        return width + "x" + height + "@" + fpsRange;
    }

    public static final class FpsRange {
        /**
         * Both bounds are frame rates times 1000, so 15 fps is 15000; toString divides back,
         * giving [15.0:30.0] for 15000 and 30000.
         */
        public int min;
        public int max;

        public FpsRange(int min, int max) {
            this.min = min;
            this.max = max;
        }

        @Override
        public final boolean equals(Object o) {
            if (!(o instanceof FpsRange))
                return false;
            FpsRange other = (FpsRange) o;
            return min == other.min && max == other.max;
        }

        @Override
        public final int hashCode() {
            return 1 + 65537 * min + max;
        }

        @Override
        public final String toString() {
            return "[" + ((float) min / 1000) + ":" + ((float) max / 1000) + "]";
        }
    }
}
