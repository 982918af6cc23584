// Stands in for NetEase NIM's MessageBuilder: the empty message that anchors a history query, and
// the text, image and video messages this device's account sends (MsgService.sendMessage).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.ImHub;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

public class MessageBuilder {
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return ImHub.emptyMessage(sessionId, sessionType, time);
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return ImHub.newMessage(sessionId, sessionType, text);
    }

    /** The hub keeps no display names. */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file,
                                               String displayName) {
        return ImHub.newFileMessage(sessionId, sessionType, MsgTypeEnum.image, file, 0);
    }

    /** The hub keeps neither the frame size nor display names. */
    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file,
                                               long duration, int width, int height, String displayName) {
        return ImHub.newFileMessage(sessionId, sessionType, MsgTypeEnum.video, file, duration);
    }
}
