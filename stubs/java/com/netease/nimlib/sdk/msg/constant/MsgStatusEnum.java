// Stands in for NetEase NIM's MsgStatusEnum: ImHub takes every message at once, so a kept
// message stands as sent.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    success
}
