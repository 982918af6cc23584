// Stands in for NetEase NIM's AudioAttachment: a voice file and its length in milliseconds.
package com.netease.nimlib.sdk.msg.attachment;

public class AudioAttachment extends FileAttachment {
    private final long duration;

    public AudioAttachment(String path, String url, long duration) {
        super(path, url, null);
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
