/*
 * Binds full-screen video feed rows from home-video beans. Each bind loads the cover into two
 * image views, restarts the row's EmptyControlVideo player on the item URL, and fills in author,
 * text, tag, counters and action buttons. A second copy of the cover sits above the player while
 * it prepares and is moved down in its parent's child order once the player reports prepared.
 * Follow, like and share click targets are registered on every bind; the tourism and call actions
 * are shown and registered only for live items.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.MainHomeVideoModule;
import com.oblezo.meifeng.one2one.utils.CountFormatter;
import com.oblezo.meifeng.one2one.view.widget.EmptyControlVideo;
import com.oblezo.meifeng.one2one.view.widget.OnlineStateTag;
import com.oblezo.meifeng.view.widget.WarpLinearLayout;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class SeeVideoAdapter extends BaseQuickAdapter<MainHomeVideoModule.DataBean.VedioListBean, BaseViewHolder> {

    public SeeVideoAdapter(int layoutResId, List<MainHomeVideoModule.DataBean.VedioListBean> data) {
        super(layoutResId, data);
    }


    protected void renderVideo(BaseViewHolder helper, MainHomeVideoModule.DataBean.VedioListBean item) {
        EmptyControlVideo mDetailPlayer = (EmptyControlVideo) helper.getView(R.id.player);
        ImageView imageView = (ImageView) helper.getView(R.id.iv_pic);
        // Final so the prepared callback and its Runnable can capture it. It is made visible on
        // every bind so each item starts with the cover showing.
        final ImageView fakeImage = (ImageView) helper.getView(R.id.iv_pic_top);
        fakeImage.setVisibility(View.VISIBLE);
        // The same item URL feeds both the base picture and the overlay copy, so both show the
        // same image while the player starts.
        Glide.with(mContext).load(item.getUrl()).into(imageView);
        Glide.with(mContext).load(item.getUrl()).into(fakeImage);
        playVideo(mDetailPlayer, item.getUrl());

        // Keep the cover image above the player until playback is prepared
        ViewGroup vp = (ViewGroup) fakeImage.getParent();
        // The view must be removed first, because addView on a view that already has a parent
        // throws IllegalStateException. Re-adding at index 2 puts it later in drawing order, so it
        // draws over children at lower indices.
        vp.removeView(fakeImage);
        vp.addView(fakeImage, 2);
        // A new listener is attached on each bind, and it captures this row's overlay view.
        mDetailPlayer.setOnPreparedListener(new EmptyControlVideo.OnPreparedListener() {
            @Override
            public void onPrepared(String s, Object... objects) {
                // The move is posted through the overlay's own handler, so it runs on the UI
                // thread 100 ms after the player reports prepared.
                fakeImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The parent is read again when the Runnable runs. Moving the cover to
                        // index 1 lets the child after it draw over it; both indices depend on the
                        // child order of the row layout.
                        ViewGroup vp = (ViewGroup) fakeImage.getParent();
                        vp.removeView(fakeImage);
                        vp.addView(fakeImage, 1);
                    }
                }, 100L);
            }
        });

        RequestOptions options = new RequestOptions()
                .transform(new RoundedCornersTransformation2(mContext, 8));
        Glide.with(mContext).load(item.getAvatar())
                .apply(options).into((ImageView) helper.getView(R.id.user_ava));
        helper.setText(R.id.tv_nickname, "@" + item.getNickname());
        helper.setText(R.id.tv_detail, item.getTitle());
        WarpLinearLayout warpLinearLayout =
                (WarpLinearLayout) helper.getView(R.id.user_tag_container);
        // Cleared first so a recycled row holds exactly one tag view instead of gaining one per
        // bind.
        warpLinearLayout.removeAllViews();
        View tag = View.inflate(mContext, R.layout.tag_main_home_guide, null);
        ((ImageView) tag.findViewById(R.id.iv_tag_ico)).setBackgroundResource(R.drawable.ic_well);
        ((TextView) tag.findViewById(R.id.tv_tag_title)).setText(item.getTag());
        warpLinearLayout.addView(tag);
        // The praise, comment and share counts all go through CountFormatter.format before
        // display.
        helper.setText(R.id.tv_like_count, CountFormatter.format(item.getPraises()));
        helper.setText(R.id.tv_comm_count, CountFormatter.format(item.getComments()));
        helper.setText(R.id.tv_share_count, CountFormatter.format(item.getShares()));
        // The follow button is shown only while is_follow is false; when it is true the button is
        // GONE and takes no space.
        helper.setGone(R.id.iv_follow, !item.isIs_follow());
        helper.getView(R.id.iv_follow).setVisibility(item.isIs_follow() ? View.GONE : View.VISIBLE);
        // These three click targets are registered on every bind, including when iv_follow is
        // hidden.
        helper.addOnClickListener(R.id.iv_follow);
        helper.addOnClickListener(R.id.action_like);
        helper.addOnClickListener(R.id.action_share);
        // The like icon reflects is_praise: ic_fabulous when the item is praised, the white
        // variant otherwise.
        if (item.isIs_praise()) {
            helper.getView(R.id.iv_like).setBackgroundResource(R.drawable.ic_fabulous);
        } else {
            helper.getView(R.id.iv_like).setBackgroundResource(R.drawable.ic_fabulous_white);
        }
        // Passing false to setVisible makes both actions INVISIBLE, so they keep their space.
        // Their click targets are registered only in the live branch.
        if (item.isIs_live()) {
            helper.setVisible(R.id.iv_action_tourism, true).setVisible(R.id.iv_action_call, true);
            helper.addOnClickListener(R.id.iv_action_tourism).addOnClickListener(R.id.iv_action_call);
        } else {
            helper.setVisible(R.id.iv_action_tourism, false).setVisible(R.id.iv_action_call, false);
        }
        ((OnlineStateTag) helper.getView(R.id.tag_online_state)).setOnlineState(item.getLive_status());
    }

    protected void playVideo(final EmptyControlVideo player, String url) {
        // resetPlayer runs before the player is made visible and started on the new URL, so every
        // bind starts from a reset player.
        player.resetPlayer();

        player.setVisibility(View.VISIBLE);
        player.startPlay(url, true);
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainHomeVideoModule.DataBean.VedioListBean item) {
        renderVideo(helper, item);
    }
}
