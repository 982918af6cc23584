// Stands in for NetEase AVChat's AVChatSurfaceViewRenderer. A renderer is a device: this one is a
// plain SurfaceView that draws no video.
package com.netease.nimlib.sdk.avchat.model;

import android.content.Context;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView {
    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }

    public void release() {
    }
}
