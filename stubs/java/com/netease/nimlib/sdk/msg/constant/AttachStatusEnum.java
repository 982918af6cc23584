// Stands in for NetEase NIM's AttachStatusEnum: an attachment not yet transferred, or transferred.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def,
    transferred
}
