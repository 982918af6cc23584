/*
 * Stand-in for small-video-record2's com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean: the
 * result of LocalMediaCompress.startCompress.
 */
package com.mabeijianxi.smallvideorecord2.model;

public class OnlyCompressOverBean {
    private String videoPath;

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
