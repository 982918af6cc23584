// Stands in for NetEase NIM's MsgTypeEnum (only the kinds the app names).
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    image,
    audio,
    video
}
