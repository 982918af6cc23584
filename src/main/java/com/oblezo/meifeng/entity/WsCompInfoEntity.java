/*
 * Read-only url and hash from an upload response, the same pair that FileUploadCompEntity's
 * constructor takes.
 */
package com.oblezo.meifeng.entity;

/**
 * 网宿上传成功后返回的 JSON：{url, hash}。
 */
public class WsCompInfoEntity extends Entity {

    private String url;
    private String hash;

    public String getUrl() {
        return url;
    }

    public String getHash() {
        return hash;
    }
}
