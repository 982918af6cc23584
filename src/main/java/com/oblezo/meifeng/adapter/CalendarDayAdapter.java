/*
 * Shows one day's users as a grid of avatars: each CalendarOfDayUserEntity is handed by convert to
 * bindAvatar, which loads its avatar URL with Glide into iv_ava, cropped with 15-pixel rounded
 * corners on all four sides.
 */
package com.oblezo.meifeng.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.CalendarOfDayUserEntity;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * <p/>
 * 发单某一天的用户头像列表adapter
 */
public class CalendarDayAdapter extends BaseQuickAdapter<CalendarOfDayUserEntity,BaseViewHolder> {

    /**
     * Each avatar is an item_order_user cell, as the order calendar shows a day's users.
     */
    protected CalendarDayAdapter() {
        super(R.layout.item_order_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarOfDayUserEntity item) {
        bindAvatar(helper, item);
    }

    private void bindAvatar(BaseViewHolder helper, CalendarOfDayUserEntity entity) {
        // Glide is bound to mContext, the adapter's context, so the request follows that context's
        // lifecycle; the 0 passed to the transformation adds no margin around the rounded image.
        Glide.with(mContext).load(entity.getAvatar())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(15, 0, RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_ava));
    }
}
