// Stands in for NetEase NIM's MessageBuilder: the empty message that anchors a history query.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.ImHub;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return ImHub.emptyMessage(sessionId, sessionType, time);
    }
}
