// Stands in for NetEase AVChat's AVChatAudioFrame: a media-engine report the app only receives.
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
