// Stands in for NetEase NIM's VideoAttachment: a video file.
package com.netease.nimlib.sdk.msg.attachment;

public class VideoAttachment extends FileAttachment {
    public VideoAttachment(String path, String url, String thumbPath) {
        super(path, url, thumbPath);
    }
}
