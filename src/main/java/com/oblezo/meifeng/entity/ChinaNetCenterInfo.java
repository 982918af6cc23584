/*
 * Pairs a hash string with a nested UrlInfo response that holds an int code and a url string.
 */
package com.oblezo.meifeng.entity;

public class ChinaNetCenterInfo extends Entity {

    private String hash;
    private UrlInfo response;

    public String getHash() {
        return hash;
    }

    /**
     * Returns null when setResponse was never called, so check it before reading getCode or
     * getUrl.
     */
    public UrlInfo getResponse() {
        return response;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public void setResponse(UrlInfo response) {
        this.response = response;
    }

    /**
     * Plain nested holder; code reads 0 and url reads null until set.
     */
    public static class UrlInfo {
        private int code;
        private String url;

        public int getCode() {
            return code;
        }

        public String getUrl() {
            return url;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
