/*
 * Stand-in for the Wangsu cloud storage (WCS) SDK's com.chinanetcenter.wcs.android.entity.OperationMessage:
 * why an upload failed.
 */
package com.chinanetcenter.wcs.android.entity;

public class OperationMessage {
    private final int status;
    private final String message;

    public OperationMessage(int status, String message) {
        this.status = status;
        this.message = message;
    }

    @Override
    public String toString() {
        return status + " " + message;
    }
}
