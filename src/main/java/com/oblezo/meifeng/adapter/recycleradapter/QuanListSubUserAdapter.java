/*
 * Shows the avatars of users who praised a post; QuanListAdapter uses it for a six-column grid.
 * convert casts each item to PraiseListBean, and bindSubUser loads its avatar with Glide into
 * iv_sub_user_ava through a RoundedCornersTransformation2 built with mContext and 10. No text or
 * clicks are bound.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.QuanListItemEntity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class QuanListSubUserAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSubUser(helper, (QuanListItemEntity.PraiseListBean) item);
    }

    public QuanListSubUserAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindSubUser(BaseViewHolder helper, QuanListItemEntity.PraiseListBean user) {
        RequestOptions options = new RequestOptions().transform(
                new RoundedCornersTransformation2(mContext, 10));
        Glide.with(mContext)
                .load(user.getAvatar())
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_sub_user_ava));
    }
}
