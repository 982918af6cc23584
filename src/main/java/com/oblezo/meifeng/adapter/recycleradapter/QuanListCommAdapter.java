/*
 * Binds one comment in a post's comment list. convert casts the item to CommentListBean, and
 * bindComment decodes its URL-encoded text, fills the nickname and time, and loads the rounded
 * avatar. For a reply, it then replaces the text with a prefixed, coloured version.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.QuanListItemEntity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class QuanListCommAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindComment(helper, (QuanListItemEntity.CommentListBean) item);
    }

    public QuanListCommAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindComment(BaseViewHolder helper, QuanListItemEntity.CommentListBean comment) {
        String content = "";
        try {
            content = URLDecoder.decode(comment.getContent(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 decoding throws, the row is left entirely unbound, with not even the
            // nickname set.
            return;
        }

        helper.setText(R.id.tv_nickname, comment.getNickname())
                .setText(R.id.tv_comm_detail, content)
                .setText(R.id.tv_time, comment.getTime_msg());

        RequestOptions options = new RequestOptions().transform(
                new RoundedCornersTransformation2(mContext, 10));

        Glide.with(mContext)
                .load(comment.getAvatar())
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_ava));

        // A reply_uid above 0 marks a reply. The text becomes 回复, the replied-to nickname, ": "
        // and the decoded content. The colour span covers only the nickname, which starts after
        // the two-character prefix, so for the nickname "Ann" it spans indices 2 to 5 in #F8F8F8.
        if (comment.getReply_uid() > 0) {
            SpannableString ss = new SpannableString("回复" + comment.getReply_nickname() + ": " + content);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F8F8F8"));
            ss.setSpan(span, 2, comment.getReply_nickname().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_comm_detail, ss);
        }
    }
}
