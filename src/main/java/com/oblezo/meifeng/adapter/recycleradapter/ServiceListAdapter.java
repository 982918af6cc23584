/*
 * Binds service cards: city, title, guide name and price text, a rounded guide avatar, a gender
 * icon after the name, and the service picture. convert passes each item to bindService, which
 * sets everything in one pass. Glide loads both images.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.PublishServiceListModule;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class ServiceListAdapter extends BaseQuickAdapter<PublishServiceListModule.DataBean.ServiceListInfoEntity, BaseViewHolder> {

    public ServiceListAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishServiceListModule.DataBean.ServiceListInfoEntity item) {
        bindService(helper, item);
    }

    protected void bindService(BaseViewHolder helper, PublishServiceListModule.DataBean.ServiceListInfoEntity item) {
        // The price becomes text through string concatenation, so it shows in Java's default
        // string form of the value.
        helper.setText(R.id.tv_recommend_title, item.getCity())
                .setText(R.id.tv_recommend_detail, item.getTitle())
                .setText(R.id.tv_guide_name, item.getNickname())
                .setText(R.id.tv_price, item.getPrice() + "");

        //头像
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCornersTransformation2(mContext, 10));

        Glide.with(mContext).load(item.getAvatar()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_guide_ava));

        TextView tv = helper.getView(R.id.tv_guide_name);
        Drawable drawableRight;
        // Gender 1 gets the male icon; any other value, including 0, gets the female icon.
        if (item.getGender() == 1) {
            drawableRight = mContext.getResources().getDrawable(R.drawable.ic_male);
        } else {
            drawableRight = mContext.getResources().getDrawable(R.drawable.ic_female);
        }
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set to
        // its minimum size first; without this step the icon has no usable size.
        drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
        tv.setCompoundDrawables(null, null, drawableRight, null);  //注意别晃了眼，设置上下左右的位置Drawable

        Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.iv_recommend));
    }
}
