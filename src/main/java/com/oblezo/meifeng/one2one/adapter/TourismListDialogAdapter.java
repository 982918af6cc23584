/*
 * Binds each tourism entry to one row of a dialog list. It loads the entry's picture through Glide
 * with rounded corners, shows the hourly price in honey and the title, and exposes the invitation
 * button as a child click.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.entity.TourismListEntity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class TourismListDialogAdapter extends BaseQuickAdapter<TourismListEntity, BaseViewHolder> {
    public TourismListDialogAdapter(int layoutResId, List<TourismListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TourismListEntity item) {
        bindTourismItem(helper, item);
    }

    protected void bindTourismItem(BaseViewHolder helper, TourismListEntity item) {
        RequestOptions options = new RequestOptions().transform(new RoundedCornersTransformation2(mContext, 4));
        Glide.with(mContext).load(item.getPic()).apply(options).into((ImageView) helper.getView(R.id.iv_tour_pic));
        // Registers the invitation view so a tap reaches the adapter's item-child click listener,
        // which can then tell which row's entry was invited.
        helper.addOnClickListener(R.id.tv_invitation);
        helper.setText(R.id.tv_price, item.getPrice()+"蜂蜜/小时")
              .setText(R.id.tv_tourism_title, item.getTitle());
    }
}
