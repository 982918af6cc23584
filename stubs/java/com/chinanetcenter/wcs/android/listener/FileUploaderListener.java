/*
 * Stand-in for the Wangsu cloud storage (WCS) SDK's com.chinanetcenter.wcs.android.listener.FileUploaderListener:
 * the answer to one FileUploader.upload.
 */
package com.chinanetcenter.wcs.android.listener;

import com.chinanetcenter.wcs.android.entity.OperationMessage;
import com.chinanetcenter.wcs.android.internal.UploadFileRequest;

import org.json.JSONObject;

public abstract class FileUploaderListener {
    public abstract void onSuccess(int status, JSONObject responseJson);

    public abstract void onFailure(OperationMessage operationMessage);

    public void onProgress(UploadFileRequest request, long currentSize, long totalSize) {
    }
}
