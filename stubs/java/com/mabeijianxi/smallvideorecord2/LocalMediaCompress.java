/*
 * Stand-in for small-video-record2's com.mabeijianxi.smallvideorecord2.LocalMediaCompress (FFmpeg video
 * compression; not served, needs native code). A plain stand-in: startCompress copies the video, with the
 * same content, into a new .mp4 file in java.io.tmpdir (the app's cache folder on Android) and hands back
 * that path where the real one hands back the compressed file. Like the real one, it blocks the calling
 * thread, and when the video can't be read it hands back the original path.
 */
package com.mabeijianxi.smallvideorecord2;

import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalMediaCompress {
    private final LocalMediaConfig config;

    public LocalMediaCompress(LocalMediaConfig config) {
        this.config = config;
    }

    public OnlyCompressOverBean startCompress() {
        OnlyCompressOverBean result = new OnlyCompressOverBean();
        result.setVideoPath(config.getVideoPath());
        File copy = null;
        try {
            copy = File.createTempFile("compress", ".mp4");
            try (InputStream in = new FileInputStream(config.getVideoPath()); OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            }
            result.setVideoPath(copy.getAbsolutePath());
        } catch (IOException e) {
            if (copy != null) copy.delete();
            Log.d("LocalMediaCompress", "compress failed: " + e);
        }
        return result;
    }
}
