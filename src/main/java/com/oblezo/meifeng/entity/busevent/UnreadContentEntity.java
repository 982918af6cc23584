/*
 * Bus event carrying a boxed unread count, which may be null; it has no getter.
 */
package com.oblezo.meifeng.entity.busevent;

/**
 * 本地未读消息数变化。
 */
public class UnreadContentEntity {

    private Integer unreadCount;

    public UnreadContentEntity(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }
}
