// Stands in for NetEase NIM's AudioPlayer. A speaker is a device: this one plays no sound. For a
// file that exists it reports prepared, playing from the start and completion, on the main
// thread; for any other path an error.
package com.netease.nimlib.sdk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class AudioPlayer {
    private final String path;
    private final OnPlayListener listener;

    public AudioPlayer(Context context, String path, OnPlayListener listener) {
        this.path = path;
        this.listener = listener;
    }

    /**
     * audioStreamType is ignored in this stub, where NIM's player plays on that Android audio
     * stream.
     */
    public void start(int audioStreamType) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (path == null || !new File(path).isFile()) {
                    listener.onError("audio file not found: " + path);
                    return;
                }
                listener.onPrepared();
                listener.onPlaying(0);
                listener.onCompletion();
            }
        });
    }
}
