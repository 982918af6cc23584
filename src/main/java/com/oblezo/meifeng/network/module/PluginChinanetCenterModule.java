/*
 * Holds one string, wcs_token, under data. getWcs_token() returns it unchanged, or null when it
 * was not filled.
 */
package com.oblezo.meifeng.network.module;

public class PluginChinanetCenterModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String wcs_token;

        public String getWcs_token() {
            return wcs_token;
        }
    }
}
