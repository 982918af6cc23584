/*
 * Binds feed posts whose rows all share one owner. The owner's nickname and avatar appear on every
 * row, while each post supplies its text, time, location, media, praises and comments. Each bind
 * builds three nested RecyclerViews: a three-column grid of media through MediaAdapter, a
 * six-column grid of praising users through QuanListSubUserAdapter, and a vertical list of
 * comments through QuanListCommAdapter. Tapping a media cell opens MediaBrowseActivity at that
 * position. Nothing is bound until an owner is set, either in the constructor or later through
 * setOwner.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.QuanListItemEntity;
import com.oblezo.meifeng.network.module.QuanListModule;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.view.activity.MediaBrowseActivity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class QuanListAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindQuan(helper, (QuanListItemEntity) item);
    }

    /**
     * Shared by every row. While it is null, bindQuan does nothing, so rows keep what the layout
     * or a previous bind left in them.
     */
    private QuanListModule.DataBean.UserBean owner;

    public QuanListAdapter(int layoutResId, List<QuanListItemEntity> data, QuanListModule.DataBean.UserBean owner) {
        super(layoutResId, data);
        this.owner = owner;
    }

    protected void bindQuan(BaseViewHolder helper, final QuanListItemEntity entity) {
        if (owner != null) {
            String content = "";
            try {
                // The post text arrives URL-encoded. If UTF-8 decoding throws
                // UnsupportedEncodingException, content stays empty and the row shows no text.
                content = URLDecoder.decode(entity.getContent(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }

            helper.addOnClickListener(R.id.tv_add_sub)
                    .setText(R.id.tv_nickname, owner.getNickname())
                    .setText(R.id.tv_time, entity.getTime_msg() + " " + entity.getLocation())
                    .setText(R.id.tv_content, content)
                    .setGone(R.id.tv_del, entity.is_self());

            RequestOptions options = new RequestOptions().transform(
                    new RoundedCornersTransformation2(mContext, 10));

            Glide.with(mContext)
                    .load(owner.getAvatar())
                    .apply(options)
                    .into((ImageView) helper.getView(R.id.iv_ava));

            RecyclerView medias = helper.getView(R.id.rv_content_media);
            // New layout managers and adapters are created on every bind, so a recycled row never
            // keeps the previous post's nested lists.
            medias.setLayoutManager(new GridLayoutManager(mContext, 3));
            MediaAdapter mediaAdapter = new MediaAdapter(R.layout.item_quan_content_media, entity.getImage_list());
            mediaAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The extra needs an ArrayList, so the image list is copied into a new one,
                    // and putParcelableArrayListExtra requires its elements to be Parcelable. The
                    // position sent is the index of the tapped cell.
                    ArrayList medias = new ArrayList<>();
                    medias.addAll(entity.getImage_list());
                    Intent intent = new Intent(mContext, MediaBrowseActivity.class);
                    intent.putExtra("MEDIA_CHECKED_POSITION", position);
                    intent.putParcelableArrayListExtra("MEDIA_LIST", medias);
                    mContext.startActivity(intent);
                }
            });
            medias.setAdapter(mediaAdapter);

            RecyclerView users = helper.getView(R.id.rv_sub_users);
            users.setLayoutManager(new GridLayoutManager(mContext, 6));
            QuanListSubUserAdapter userAdapter = new QuanListSubUserAdapter(R.layout.item_quan_sub_user, entity.getPraise_list());
            users.setAdapter(userAdapter);

            RecyclerView comms = helper.getView(R.id.rv_comms);
            comms.setLayoutManager(new LinearLayoutManager(mContext));
            QuanListCommAdapter commAdapter = new QuanListCommAdapter(R.layout.item_quan_comm, entity.getComment_list());
            comms.setAdapter(commAdapter);

            // Every part is shown first. With no comments and no praises the whole block is
            // hidden; otherwise only the empty half is hidden.
            helper.setGone(R.id.ll_comm_sub_container, true)
                    .setGone(R.id.ll_sub_container, true)
                    .setGone(R.id.ll_comm_container, true);
            if (entity.getComtents() <= 0 && entity.getPraises() <= 0) {
                helper.setGone(R.id.ll_comm_sub_container, false);
            } else if (entity.getPraises() <= 0) {
                helper.setGone(R.id.ll_sub_container, false);
            } else if (entity.getComtents() <= 0) {
                helper.setGone(R.id.ll_comm_container, false);
            }

            // More than five comments shows the "more" row, so a count of 6 shows it and 5 hides
            // it.
            if (entity.getComtents() > 5) {
                helper.setGone(R.id.ll_comm_more, true);
            } else {
                helper.setGone(R.id.ll_comm_more, false);
            }

            helper.addOnClickListener(R.id.tv_add_sub);
            TextView tvAddSub = helper.getView(R.id.tv_add_sub);
            if (entity.is_praise()) {
                Drawable img = mContext.getResources().getDrawable(R.drawable.ic_quan_fab_light);
                // setCompoundDrawables draws with the drawable's own bounds, so a 13 dp square is
                // set first. Without bounds the icon would have no size.
                img.setBounds(0, 0, DensityUtil.dpToPx(mContext, 13.0F), DensityUtil.dpToPx(mContext, 13.0F));
                tvAddSub.setCompoundDrawables(img, null, null, null);
                tvAddSub.setTextColor(Color.parseColor("#3499FF"));
            } else {
                Drawable img = mContext.getResources().getDrawable(R.drawable.ic_quan_fab_black);
                img.setBounds(0, 0, DensityUtil.dpToPx(mContext, 13.0F), DensityUtil.dpToPx(mContext, 13.0F));
                tvAddSub.setCompoundDrawables(img, null, null, null);
                tvAddSub.setTextColor(Color.parseColor("#464C56"));
            }

            // Whatever the praise state set above, both the praise and the comment buttons end up
            // hidden on every row.
            helper.setGone(R.id.tv_add_sub, false).setGone(R.id.tv_add_comm, false);

            // 自己的动态有删除按钮
            if (entity.is_self()) {
                // Own posts show the action area and register the delete click. Other posts hide
                // the whole area.
                helper.setGone(R.id.rl_quan_action, true);
                helper.addOnClickListener(R.id.tv_del);
            } else {
                helper.setGone(R.id.rl_quan_action, false);
            }
        }
    }

    /**
     * Replaces the shared owner. Rows already on screen change only when they are bound again.
     */
    public void setOwner(QuanListModule.DataBean.UserBean owner) {
        this.owner = owner;
    }
}
