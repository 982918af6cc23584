/*
 * Binds one-to-one message rows. Every row gets the same circle-cropped avatar, loaded from a
 * fixed image address, and a visible dot indicator, whatever the O2OMsgEntity holds.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.entity.O2OMsgEntity;

import java.util.List;

public class O2OMsgListAdapter extends BaseQuickAdapter<O2OMsgEntity, BaseViewHolder> {
    public O2OMsgListAdapter(int layoutResId, List<O2OMsgEntity> data) {
        super(layoutResId, data);
    }

    protected void renderO2OMsg(BaseViewHolder helper, O2OMsgEntity entity) {
        Glide.with(mContext)
                .load("http://img2.imgtn.bdimg.com/it/u=2450994032,3525797548&fm=214&gp=0.jpg")
                .apply(RequestOptions.circleCropTransform())
                .into((ImageView) helper.getView(R.id.user_ava));
        // Passing true to setGone makes iv_dot visible on every row, and nothing in this adapter
        // hides it again.
        helper.setGone(R.id.iv_dot, true);

    }

    @Override
    protected void convert(BaseViewHolder helper, O2OMsgEntity item) {
        renderO2OMsg(helper, item);
    }
}
