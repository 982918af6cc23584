/*
 * Stand-in for the Wangsu cloud storage (WCS) SDK's com.chinanetcenter.wcs.android.internal.UploadFileRequest:
 * the upload in flight, as handed to FileUploaderListener.onProgress.
 */
package com.chinanetcenter.wcs.android.internal;

public class UploadFileRequest {
}
