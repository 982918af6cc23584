// Stands in for NetEase NIM's RecentContact: one session of this device's account, as ImHub keeps
// it (the other account, the last message's content and time, the messages not yet read).
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    String getContent();

    long getTime();

    int getUnreadCount();
}
