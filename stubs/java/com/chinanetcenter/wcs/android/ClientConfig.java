/*
 * Stand-in for the Wangsu cloud storage (WCS) SDK's com.chinanetcenter.wcs.android.ClientConfig (no
 * Maven artifact): the client settings handed to FileUploader.setClientConfig. The stand-in uploader
 * copies one file at a time, so nothing here changes what it does.
 */
package com.chinanetcenter.wcs.android;

public class ClientConfig {
    public void setMaxConcurrentRequest(int maxConcurrentRequest) {
    }
}
