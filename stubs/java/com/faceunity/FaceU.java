/*
 * Stand-in for com.faceunity.FaceU, the NetEase AVChat demo's wrapper around FaceUnity's beauty filter
 * (not served; needs the native libnama and a license). A plain stand-in: there is no license here, so
 * hasAuthorized answers false and callers skip the filter as on a device without one; a FaceU made anyway
 * leaves frames as they are.
 */
package com.faceunity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class FaceU {

    public interface Response<T> {
        void onResult(T t);
    }

    public enum VIDEO_FRAME_FORMAT {
        NV21
    }

    public static boolean hasAuthorized() {
        return false;
    }

    public static void createAndAttach(Context context, View faceUnityLayoutRoot, final Response<FaceU> cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onResult(new FaceU());
            }
        });
    }

    public void destroy() {
    }

    public boolean effect(byte[] img, int w, int h, VIDEO_FRAME_FORMAT format, int rotation) {
        return true;
    }
}
