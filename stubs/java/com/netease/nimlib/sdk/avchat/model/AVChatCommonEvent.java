// Stands in for NetEase AVChat's AVChatCommonEvent: the other side hung up.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatCommonEvent {
}
