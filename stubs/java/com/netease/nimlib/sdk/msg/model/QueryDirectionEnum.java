// Stands in for NetEase NIM's QueryDirectionEnum: history older than the anchor.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD
}
