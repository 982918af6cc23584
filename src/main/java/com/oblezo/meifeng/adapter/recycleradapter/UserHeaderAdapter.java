/*
 * Binds one avatar per row for the users of a service. In order mode, SelectServiceAdapter builds
 * one of these adapters for each row and shows it as a horizontal list. Each bind loads the user's
 * avatar URL into iv_ava with Glide.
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
import com.oblezo.meifeng.network.module.ServicesInDateModule;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class UserHeaderAdapter extends BaseQuickAdapter<ServicesInDateModule.DataBean.ListBean.UsersBean, BaseViewHolder> {

    public UserHeaderAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServicesInDateModule.DataBean.ListBean.UsersBean item) {
        bindAvatar(helper, item);
    }

    protected void bindAvatar(BaseViewHolder helper, ServicesInDateModule.DataBean.ListBean.UsersBean item) {
        // New options are created on each bind, using RoundedCornersTransformation2 with the
        // context and 10, the same setup the service list uses for guide avatars.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCornersTransformation2(mContext, 10));

        Glide.with(mContext)
                .load(item.getAvatar())
                .apply(requestOptions)
                .into((ImageView) helper.getView(R.id.iv_ava));
    }
}
