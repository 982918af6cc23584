/*
 * Abstract camera capturer that holds the Android context, a surface texture, a running flag and
 * two observers: a callback for start, stop, failure, info and warnings, and a listener for
 * camera-facing status and errors. Subclasses supply initialization, size and format setup and
 * camera selection; release does nothing unless overridden.
 */
package com.netease.nrtc.video.capture;

import android.content.Context;
import android.graphics.SurfaceTexture;

import com.netease.nrtc.sdk.common.CameraCapturer;

public abstract class VideoCapturer extends CameraCapturer {
    public interface CaptureCallback {
        void onStart();

        void onStop();

        void onFail(String msg);

        void onInfo(String msg);

        void onWarning(String msg);
    }

    public interface CapturerListener {
        void onStatus(boolean isFront);

        void onError(String msg);
    }

    protected SurfaceTexture surfaceTexture;

    protected Context context;
    protected boolean running;
    /**
     * Public, unlike the other fields, so code outside the class hierarchy can read or replace it.
     */
    public CaptureCallback callback;
    protected CapturerListener listener;

    // Maps a camera image format code to the engine's pixel format; unknown codes give 0.
    protected static int mapPixelFormat(int format) {
        int pixelFormat = 0;
        switch (format) {
            case 17:
                pixelFormat = 13;
                break;
            case 35:
                pixelFormat = 1;
                break;
            case 20:
                pixelFormat = 9;
                break;
        }

        return pixelFormat;
    }

    /**
     * Declared to throw InterruptedException so overriding versions may wait while releasing; the
     * base version does nothing.
     */
    public void release() throws InterruptedException {
    }

    public abstract void initialize(Context context, boolean isFront, CaptureCallback callback, CapturerListener listener);

    public abstract void setCaptureSize(int width, int height, int fps);

    public abstract void setFormat(int width, int height, int fps);

    public abstract boolean selectCamera(String cameraName);
}
