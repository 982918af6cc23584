/*
 * Immutable result of a finished upload, built from a url and a hash; only the url has a getter.
 */
package com.oblezo.meifeng.entity;

/**
 * 上传完成的文件：url 为访问地址，hash 为文件哈希。
 */
public class FileUploadCompEntity extends Entity {

    private String url;
    private String hash;

    public FileUploadCompEntity(String url, String hash) {
        this.url = url;
        this.hash = hash;
    }

    public String getUrl() {
        return url;
    }
}
