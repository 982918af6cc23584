/*
 * Chooses the encoder quality level and codec for outgoing video from device performance, network
 * type, frame area, stored configuration and whether hardware encoding is on or forced, and
 * toggles the global codec-option and hardware-encoder switches. levelForType turns a small type
 * number into a level, and selectLevel then caps that level by network type and the hardwareEncode
 * argument. hardwareForced must be assigned before selectLevel or selectCodec, which both read it,
 * and when it is true they also switch the hardware encoder on.
 */
package com.netease.nrtc.video.engine;

import android.content.Context;

import com.netease.nrtc.base.Checker;
import com.netease.nrtc.utility.DevicePerformance;
import com.netease.nrtc.utility.config.ConfigKeys;
import com.netease.nrtc.utility.config.ConfigStore;
import com.netease.nrtc.utility.network.NetworkUtils;
import com.netease.nrtc.video.codec.CodecTypes;
import com.netease.nrtc.video.codec.HardwareEncoder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class EncoderConfig {
    public static AtomicBoolean hardwareForced;
    public static AtomicBoolean fallbackEnabled;

    /**
     * Gives 2, 4, 5, 6, 10 and 8 for types 1 to 6 and 6 for any other type; the mapLevel call
     * returns the same value.
     */
    private static int levelForType(int method) {
        int level = 6;
        switch (method) {
            case 1:
                level = 2;
                break;
            case 2:
                level = 4;
                break;
            case 3:
                level = 5;
                break;
            case 5:
                level = 10;
                break;
            case 6:
                level = 8;
                break;
        }
        return mapLevel(method, level);
    }

    /**
     * For methods 1 to 6 the given level is discarded and a fixed one returned; any other method
     * passes the level through unchanged, so mapLevel(9, 3) is 3.
     */
    public static int mapLevel(int method, int level) {
        switch (method) {
            case 1:
                level = 2;
                break;
            case 2:
                level = 4;
                break;
            case 3:
                level = 5;
                break;
            case 4:
                level = 6;
                break;
            case 5:
                level = 10;
                break;
            case 6:
                level = 8;
                break;
        }

        return level;
    }

    public static void setCodecOption(boolean oldStyle) {
        if (oldStyle) {
            com.netease.nrtc.video.codec.CodecOptions.enable();
        } else {
            com.netease.nrtc.video.codec.CodecOptions.disable();
        }
    }

    public static void setHardwareEncode(boolean hardwareEncode) {
        if (hardwareEncode) {
            HardwareEncoder.enable();
        } else {
            HardwareEncoder.disable();
        }
    }

    /**
     * High encoding always gives 11; otherwise performance 1 gives 2, 2 and 3 give 4, 4 and 5 give
     * 5, and any other value gives 6.
     */
    public static int getDefaultLevel(boolean highEncode) {
        int level;
        if (highEncode) {
            level = 11;
        } else {
            switch (DevicePerformance.getLevel()) {
                default:
                    level = levelForType(4);
                    break;
                case 4:
                case 5:
                    level = levelForType(3);
                    break;
                case 2:
                case 3:
                    level = levelForType(2);
                    break;
                case 1:
                    level = levelForType(1);
                    break;
            }
        }

        return level;
    }

    // Maps a frame area (width * height) to a resolution level.
    public static int levelForResolution(int width, int height) {
        long area = width * height;
        Checker.check(area > 0);
        // Thresholds by area: up to 38400 is 1, up to 101376 is 2, up to 153600 is 3, up to 307200
        // is 4, up to 518400 is 6, and anything larger is 5; so 640x480 = 307200 gives 4 and
        // 1280x720 gives 5.
        return area <= 38400 ? 1 : area <= 352 * 288 ? 2 : area <= 960 * 160 ? 3 : area <= 1280 * 80 * 3 ? 4 : area <= 960 * 540 ? 6 : area <= 1280 * 720 ? 5 : 5;
    }

    public static boolean isLevelSupported(int level) {
        switch (level) {
            case 4:
                return true;
            default:
                return false;
        }
    }

    public static int selectLevel(Context context, boolean hardwareEncode) {
        int level;

        // Performance 8 to 10 is the only band that can reach level 10, and only with hardware
        // encoding; when not forced, that also needs network type 20 or 10.
        switch (DevicePerformance.getLevel()) {
            case 6:
            case 7:
            default:
                level = levelForType(4);
                break;
            case 8:
            case 9:
            case 10:
                boolean hardware = false;
                if (!hardwareForced.get()) {
                    int type = NetworkUtils.getNetworkType(context.getApplicationContext());
                    if (type == 20 || type == 10) {
                        hardware = HardwareEncoder.isEnabled();
                    }
                } else {
                    HardwareEncoder.enable();
                    hardware = HardwareEncoder.isEnabled();
                }
                if (hardware) {
                    level = levelForType(5);
                } else {
                    level = levelForType(4);
                }
                break;
            case 1:
                level = levelForType(1);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                level = levelForType(2);
                break;
        }

        int networkType = NetworkUtils.getNetworkType(context.getApplicationContext());
        // Above level 6 on any other network the level drops to 5 with hardwareEncode, else to 6.
        // Example: forced hardware at performance 9 on network 0 first gives 10, then 5 when
        // hardwareEncode is true.
        if (level > levelForType(4) && networkType != 10 && networkType != 20) {
            if (hardwareEncode) {
                return levelForType(3);
            }
            return levelForType(4);
        }

        if (level > levelForType(5)) {
            if (hardwareEncode) {
                return levelForType(4);
            } else {
                return levelForType(5);
            }
        }

        return level;
    }

    // A configured codec wins; otherwise 1 is returned when hardware encoding is not used.
    public static int selectCodec(Context context, int width, int height) {
        boolean hardware = false;
        long area = width * height;
        int codec = 4;

        // A stored codec name is converted and returned before any size, performance or hardware
        // check.
        if (ConfigStore.contains(ConfigKeys.PREFERRED_CODEC)) {
            return CodecTypes.fromName((String) ConfigStore.get(ConfigKeys.PREFERRED_CODEC));
        }
        if (HardwareEncoder.isEnabled() && ConfigStore.contains(ConfigKeys.HARDWARE_CODEC)) {
            return 4;
        }

        if (!hardwareForced.get()) {
            // When not forced, hardware is considered only above 153600 pixels, and then only when
            // the area reaches 307200, performance is below 7 or network type is 10; so 480x360
            // (172800) at performance 8 on another network stays at codec 1.
            if (area > 240 * 640) {
                if (area <= 240 * 640 || area >= 480 * 640 || DevicePerformance.getLevel() < 7 || NetworkUtils.getNetworkType(context.getApplicationContext()) == 10) {
                    hardware = HardwareEncoder.isEnabled();
                }
            }
        } else {
            HardwareEncoder.enable();
            hardware = HardwareEncoder.isEnabled();
        }
        if (!hardware) {
            codec = 1;
        }
        return codec;
    }
}
