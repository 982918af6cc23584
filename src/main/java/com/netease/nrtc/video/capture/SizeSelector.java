/*
 * Picks the supported preview size and frame-rate range nearest to a requested one, each scored by
 * the sum of absolute differences.
 */
package com.netease.nrtc.video.capture;

import com.netease.nrtc.base.Resolution;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class SizeSelector {

    public static Resolution findClosestSize(List<Resolution> sizes, final int width, final int height) {
        // Collections.min throws on an empty list. Example: for 640x480, 640x360 scores 120 and
        // 800x600 scores 280, so 640x360 is returned.
        return Collections.min(sizes, new ValueComparator<Resolution>() {
            @Override
            final int distance(Resolution size) {
                return Math.abs(width - size.width) + Math.abs(height - size.height);
            }
        });
    }

    public static CaptureFormat.FpsRange findClosestRange(List<CaptureFormat.FpsRange> ranges, int fps) {
        // Ranges are stored times 1000, so 15 fps becomes 15000; [7000,15000] then scores 8000 and
        // beats [15000,30000] at 15000. The strict < keeps the earlier of tied ranges, and an
        // empty list or fps 0 yields null.
        fps *= 1000;

        CaptureFormat.FpsRange closetRange = null;
        // Ranges farther away than this bound are never picked.
        int distance = fps * 100;
        for (CaptureFormat.FpsRange range : ranges) {
            int curDistance = Math.abs(fps - range.min) + Math.abs(fps - range.max);
            if (curDistance < distance) {
                distance = curDistance;
                closetRange = range;
            }
        }
        return closetRange;
    }

    private static abstract class ValueComparator<T> implements Comparator<T> {

        abstract int distance(T a);

        @Override
        public int compare(T a, T b) {
            return distance(a) - distance(b);
        }
    }
}
