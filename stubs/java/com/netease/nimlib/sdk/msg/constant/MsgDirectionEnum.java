// Stands in for NetEase NIM's MsgDirectionEnum: sent from this device's account, or to it.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgDirectionEnum {
    Out,
    In
}
