/*
 * Lists recent NIM chat sessions: each RecentContact supplies its contact id as the title, its
 * latest content, its unread count and its time formatted by TimeUtils.getRelativeTime, all set
 * into the caller's row layout.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.util.TimeUtils;

import java.util.List;

/**
 * <p/>
 * 服务者住订单聊天列表适配器
 */
public class ChatSessionAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {
    public ChatSessionAdapter(int layoutResId, List<RecentContact> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentContact item) {
        bindSession(helper, item);
    }

    private void bindSession(BaseViewHolder helper, RecentContact item) {
        helper.setText(R.id.tv_chat_session_title, item.getContactId());
        helper.setText(R.id.tv_chat_session_detail, item.getContent());
        // Appending "" turns the unread count into text; a count of 0 still shows "0".
        helper.setText(R.id.tv_chat_session_unread, item.getUnreadCount() + "");
        helper.setText(R.id.tv_chat_session_time, TimeUtils.getRelativeTime(item.getTime()));
    }
}
