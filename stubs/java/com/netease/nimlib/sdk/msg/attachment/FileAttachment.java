// Stands in for NetEase NIM's FileAttachment: a file kept by ImHub, with its local path, its
// address (a file: URI, ImHub being in this process) and its thumbnail's path, if any.
package com.netease.nimlib.sdk.msg.attachment;

public class FileAttachment implements MsgAttachment {
    private final String path;
    private final String url;
    private final String thumbPath;

    public FileAttachment(String path, String url, String thumbPath) {
        this.path = path;
        this.url = url;
        this.thumbPath = thumbPath;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbPath() {
        return thumbPath;
    }
}
