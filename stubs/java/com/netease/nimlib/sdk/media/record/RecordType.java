// Stands in for NetEase NIM's RecordType: the recording format.
package com.netease.nimlib.sdk.media.record;

public enum RecordType {
    AMR
}
