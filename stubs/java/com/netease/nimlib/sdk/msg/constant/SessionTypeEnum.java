// Stands in for NetEase NIM's SessionTypeEnum (only the kinds the app names).
package com.netease.nimlib.sdk.msg.constant;

public enum SessionTypeEnum {
    None,
    P2P
}
