/*
 * Binds tourism entries into rows: the nickname, title and price go into text views, and Glide
 * loads the main picture and a circle-cropped avatar. The caller chooses the row layout.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.entity.TourismListEntity;

import java.util.List;

public class HomeTourismAdapter extends BaseQuickAdapter<TourismListEntity, BaseViewHolder> {
    public HomeTourismAdapter(int layoutResId, List<TourismListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TourismListEntity item) {
        convertTourism(helper,item);
    }

    protected void convertTourism(BaseViewHolder helper, final TourismListEntity item) {
        // The price is turned into text by concatenation with an empty string, so a value of 99
        // shows as "99".
        helper.setText(R.id.user_name,item.getNickname())
                .setText(R.id.tv_detail,item.getTitle())
                .setText(R.id.tv_price,item.getPrice()+"");

        Glide.with(mContext).load(item.getPic())
                .into((ImageView) helper.getView(R.id.iv_pic));
        // circleCropTransform crops the avatar into a circle before it reaches the ImageView.
        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(RequestOptions.circleCropTransform())
                .into((ImageView) helper.getView(R.id.iv_user_ava));
    }
}
