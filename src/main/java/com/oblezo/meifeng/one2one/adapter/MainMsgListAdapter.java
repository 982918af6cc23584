/*
 * Binds IMMessageEntity rows in a message list. Each row shows the sender's circle-cropped avatar
 * and nickname, and a text made of a shortened timestamp plus the message parsed from the JSON
 * body. An action button appears for one message type only.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.entity.IMMessageEntity;
import com.oblezo.meifeng.one2one.entity.MsgStringBodyEntity;

import java.util.List;

public class MainMsgListAdapter extends BaseQuickAdapter<IMMessageEntity, BaseViewHolder> {
    public MainMsgListAdapter(int layoutResId, List<IMMessageEntity> data) {
        super(layoutResId, data);
    }

    protected void renderMessage(BaseViewHolder helper, IMMessageEntity item) {
        Glide.with(mContext)
                .load(item.getSend().getAvatar())
                .apply(RequestOptions.circleCropTransform())
                .into((ImageView) helper.getView(R.id.user_ava));
        // Only messages with type code 301 show tv_action and register it as a child click target.
        // In this library, setGone(id, true) makes a view visible and false hides it without
        // keeping its space.
        if (item.getMsg().getType() == 301) {
            helper.setGone(R.id.tv_action, true);
            helper.addOnClickListener(R.id.tv_action);
        } else {
            helper.setGone(R.id.tv_action, false);
        }
        // A new Gson parses the body string on every bind. If the result is null, tv_content is
        // not updated for this item.
        MsgStringBodyEntity body = new Gson().fromJson(item.getMsg().getBody(), MsgStringBodyEntity.class);
        if (body != null) {
            // substring(5, length) drops the first five characters of the dateline, so a
            // 16-character dateline keeps its last 11. Two spaces and the message text follow.
            helper.setText(R.id.tv_content, item.getDateline().substring(5, item.getDateline().length()) + "  " + body.getMsg());
        }
        helper.setText(R.id.tv_nickname, item.getSend().getNickname());
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMessageEntity item) {
        renderMessage(helper, item);
    }
}
