// Stands in for NetEase AVChat's AVChatType (only the kind the app names).
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    VIDEO(2);

    private final int value;

    AVChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AVChatType typeOfValue(int value) {
        for (AVChatType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
