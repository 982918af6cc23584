/*
 * Shows a chat conversation of MsgEntity wrappers around NIM messages, choosing
 * item_chat_msg_current for item type 12 and item_chat_msg_other for type 13. convert goes through
 * bindMessage to renderMessage, which switches on the message type to show the content views for
 * text, image, audio or video and hide the rest, loads the shared avatarUrl outside P2P sessions,
 * and drives a round progress bar for attachment transfers. updateProgress finds a message by its
 * uuid and stores progress on it, while addMessage and addData append without any notify.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.MsgEntity;
import com.oblezo.meifeng.view.widget.RoundProgressBar;

import java.util.List;

public class ChatListAdapter extends BaseMultiItemQuickAdapter<MsgEntity, BaseViewHolder> {

    /**
     * One URL, given at construction, is used for the avatar of every non-P2P message, whichever
     * layout it uses.
     */
    private String avatarUrl;

    public ChatListAdapter(List<MsgEntity> data, String avatarUrl) {
        super(data);
        this.avatarUrl = avatarUrl;
        // MsgEntity reports its item type through the MultiItemEntity interface the base adapter
        // requires; 12 and 13 are the types registered here.
        addItemType(12, R.layout.item_chat_msg_current);
        addItemType(13, R.layout.item_chat_msg_other);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgEntity item) {
        bindMessage(helper, item);
    }

    /**
     * 渲染消息体，目前不需要渲染通知型等消息体。当消息类型不同时所绑定的数据不同。
     *
     * @param helper viewholder
     * @param entity 消息实体
     */
    private void renderMessage(BaseViewHolder helper, MsgEntity entity) {

        ImageView iv_avatar = helper.getView(R.id.iv_user_avatar);
        RoundProgressBar roundBar = helper.getView(R.id.rp_atta_msg_load_progress);
        // The bar starts hidden in every row so a recycled row does not keep an earlier transfer's
        // progress; only the image and video cases can show it again.
        roundBar.setVisibility(View.GONE);

        switch (entity.getMsgEntity().getMsgType()) {
            case text:
                helper.getView(R.id.tv_text_msg).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_image_msg).setVisibility(View.GONE);
                helper.getView(R.id.iv_play_video).setVisibility(View.GONE);
                helper.getView(R.id.rl_audio).setVisibility(View.GONE);
                roundBar.setVisibility(View.GONE);

                helper.setText(R.id.tv_text_msg,entity.getMsgEntity().getContent());
                //如果为P2P对话，则不需要显示头像；否则显示头像
                if (entity.getMsgEntity().getSessionType() == SessionTypeEnum.P2P) {
                    iv_avatar.setVisibility(View.GONE);
                } else {
                    iv_avatar.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(avatarUrl).into(iv_avatar);
                }
                break;

            case image:
                helper.getView(R.id.tv_text_msg).setVisibility(View.GONE);
                helper.getView(R.id.iv_image_msg).setVisibility(View.VISIBLE);
                helper.getView(R.id.rl_audio).setVisibility(View.GONE);
                helper.getView(R.id.iv_play_video).setVisibility(View.GONE);

                //如果为P2P对话，则不需要显示头像；否则显示头像
                if (entity.getMsgEntity().getSessionType() == SessionTypeEnum.P2P) {
                    iv_avatar.setVisibility(View.GONE);
                } else {
                    iv_avatar.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(avatarUrl).into(iv_avatar);
                }
                //获取图片附件
                ImageAttachment attachment = (ImageAttachment) entity.getMsgEntity().getAttachment();

                // Prefers the image's local path and falls back to its thumbnail path when the
                // path is null or empty.
                if (!TextUtils.isEmpty(attachment.getPath())) {
                    Glide.with(mContext).load(attachment.getPath()).into((ImageView) helper.getView(R.id.iv_image_msg));
                } else {
                    Glide.with(mContext).load(attachment.getThumbPath()).into((ImageView) helper.getView(R.id.iv_image_msg));
                }

                // Progress is drawn only once a total has been recorded; while isTrans is true the
                // bar shows transferred out of total, both cast to int, so total 2048 with 512
                // transferred fills a quarter.
                if (roundBar != null && entity.getTotal() != 0) {

                    if (entity.isTrans()) {
                        roundBar.setVisibility(View.VISIBLE);
                        roundBar.setMax((int) entity.getTotal());
                        roundBar.setProgress((int) entity.getTransferred());
                    } else {
                        roundBar.setVisibility(View.GONE);
                    }

                }
                break;
            case audio:
                helper.getView(R.id.tv_text_msg).setVisibility(View.GONE);
                helper.getView(R.id.iv_image_msg).setVisibility(View.GONE);
                helper.getView(R.id.rl_audio).setVisibility(View.VISIBLE);
                helper.getView(R.id.iv_play_video).setVisibility(View.GONE);
                roundBar.setVisibility(View.GONE);
                //如果为P2P对话，则不需要显示头像；否则显示头像
                if (entity.getMsgEntity().getSessionType() == SessionTypeEnum.P2P) {
                    iv_avatar.setVisibility(View.GONE);
                } else {
                    iv_avatar.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(avatarUrl).into(iv_avatar);
                }
                // 显示时长
                AudioAttachment audioAttachment = (AudioAttachment) entity.getMsgEntity().getAttachment();

                // The duration is in milliseconds and is divided with integer division, so 2500
                // shows as "2s".
                helper.setText(R.id.tv_audio_len, audioAttachment.getDuration() / 1000 + "s");
                break;

            case video:
                helper.getView(R.id.tv_text_msg).setVisibility(View.GONE);
                helper.getView(R.id.iv_image_msg).setVisibility(View.VISIBLE);
                helper.getView(R.id.rl_audio).setVisibility(View.GONE);

                //如果为P2P对话，则不需要显示头像；否则显示头像
                if (entity.getMsgEntity().getSessionType() == SessionTypeEnum.P2P) {
                    iv_avatar.setVisibility(View.GONE);
                } else {
                    iv_avatar.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(avatarUrl).into(iv_avatar);
                }
                //获取视频附件
                VideoAttachment videoAttachment = (VideoAttachment) entity.getMsgEntity().getAttachment();

                // As for images, the local path is tried first and the thumbnail path is the
                // fallback.
                if (!TextUtils.isEmpty(videoAttachment.getPath())) {

                    Glide.with(mContext).load(videoAttachment.getPath()).into((ImageView) helper.getView(R.id.iv_image_msg));
                } else {
                    Glide.with(mContext).load(videoAttachment.getThumbPath()).into((ImageView) helper.getView(R.id.iv_image_msg));
                }
                // Entries flagged as old data enter this block even without a recorded total;
                // while transferring, the play icon is hidden and the bar shows progress,
                // otherwise the play icon replaces the bar.
                if ((roundBar != null && entity.getTotal() != 0) || entity.isOldData()) {
                    if (entity.isTrans()) {
                        helper.getView(R.id.iv_play_video).setVisibility(View.GONE);
                        roundBar.setVisibility(View.VISIBLE);
                        roundBar.setMax((int) entity.getTotal());
                        roundBar.setProgress((int) entity.getTransferred());
                    } else {
                        roundBar.setVisibility(View.GONE);
                        helper.getView(R.id.iv_play_video).setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Any other message type only gets the hidden progress bar; its content views are left
            // as they were.
            default:

                break;
        }
    }

    /**
     * 绑定消息体
     *
     * @param helper viewholder
     * @param entity 消息实体
     */
    protected void bindMessage(BaseViewHolder helper, MsgEntity entity) {

        renderMessage(helper, entity);
    }

    public void addMessage(MsgEntity entity) {
        // Appends straight to the backing list without notifying, so the new row appears only
        // after the caller refreshes the adapter.
        getData().add(entity);
    }

    /**
     * 更新发送中附件的进度，如果信息没有更新，则不进行刷新
     *
     * @param clientId    客户端Id
     * @param total       总进度
     * @param transferred 已发动流量
     * @return 是否更新视图
     */
    public boolean updateProgress(String clientId, long total, long transferred) {

        boolean res = false;

        // Scans the whole list in order and stops at the first message whose uuid equals clientId.
        for (MsgEntity entity : getData()) {

            // Entries flagged as old data never take progress updates here.
            if (clientId.equals(entity.getMsgEntity().getUuid()) && !entity.isOldData()) {

                entity.setProgress(total, transferred);
                // Redraws the whole list rather than the one row, then reports true; false means
                // no matching message was found.
                notifyDataSetChanged();
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * 增加一条消息entity，不进行刷新
     *
     * @param data 消息实体
     */
    @Override
    public void addData(MsgEntity data) {
        // Unlike the base addData, which notifies an insert, this leaves refreshing to the caller.
        addMessage(data);
    }
}
