/*
 * Binds one media thumbnail per row by loading the item's URL into iv_img with Glide.
 * ServiceCommAdapter uses it for the horizontal image strip under each comment and opens the
 * browser when an item is tapped.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.QuanMediaEntity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ServiceCommImgAdapter extends BaseQuickAdapter<QuanMediaEntity, BaseViewHolder> {

    public ServiceCommImgAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuanMediaEntity item) {
        bindImage(helper, item);
    }

    protected void bindImage(BaseViewHolder helper, QuanMediaEntity item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        // The wasabeef transformation rounds all four corners with radius 25 and margin 0, given
        // as a bitmap transform on the request options.
        Glide.with(mContext)
                .load(item.getUrl())
               .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(25, 0, RoundedCornersTransformation.CornerType.ALL)))
                .into(ivImg);
    }

}
