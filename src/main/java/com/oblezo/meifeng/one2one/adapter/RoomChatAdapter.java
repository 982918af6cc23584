/*
 * Binds chat lines in a room. Each row shows only the text field of the JSON message body, with no
 * sender or time.
 */
package com.oblezo.meifeng.one2one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.entity.IMMessageEntity;
import com.oblezo.meifeng.one2one.entity.MsgStringBodyEntity;

import java.util.List;

public class RoomChatAdapter extends BaseQuickAdapter<IMMessageEntity, BaseViewHolder> {

    public RoomChatAdapter(int layoutResId, List<IMMessageEntity> data) {
        super(layoutResId, data);
    }

    protected void renderChat(BaseViewHolder helper, IMMessageEntity item) {
        // A new Gson maps the body string onto MsgStringBodyEntity on every bind. The body must be
        // JSON in that shape for getMsg to return the line's text.
        MsgStringBodyEntity body = new Gson().fromJson(item.getMsg().getBody(), MsgStringBodyEntity.class);
        helper.setText(R.id.tv_chat_content, body.getMsg());
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMessageEntity item) {
        renderChat(helper, item);
    }
}
