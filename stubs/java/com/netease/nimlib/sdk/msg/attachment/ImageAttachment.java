// Stands in for NetEase NIM's ImageAttachment: a picture file.
package com.netease.nimlib.sdk.msg.attachment;

public class ImageAttachment extends FileAttachment {
    public ImageAttachment(String path, String url, String thumbPath) {
        super(path, url, thumbPath);
    }
}
