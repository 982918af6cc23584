/*
 * Stand-in for small-video-record2's com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig: what to
 * compress and how. The stand-in compressor only copies, so only the video path is kept.
 */
package com.mabeijianxi.smallvideorecord2.model;

/**
 * Builds a config whose only kept setting is the video path; the other Buidler setters ignore
 * their arguments.
 */
public class LocalMediaConfig {
    private final String videoPath;

    private LocalMediaConfig(Buidler buidler) {
        this.videoPath = buidler.videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public static class Buidler {
        private String videoPath;

        public Buidler setVideoPath(String videoPath) {
            this.videoPath = videoPath;
            return this;
        }

        public Buidler captureThumbnailsTime(int captureThumbnailsTime) {
            return this;
        }

        public Buidler doH264Compress(BaseMediaBitrateConfig compressConfig) {
            return this;
        }

        public Buidler setFramerate(int framerate) {
            return this;
        }

        public Buidler setScale(float scale) {
            return this;
        }

        public LocalMediaConfig build() {
            return new LocalMediaConfig(this);
        }
    }
}
