/*
 * Shows one avatar for each OrderUserBean of a CalendarOfDayEntity. convert casts the item, and
 * bindUser loads its avatar URL with Glide into iv_ava through a RoundedCornersTransformation2
 * built with mContext and 10. No text or click handling is bound.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.CalendarOfDayEntity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class OrderUserAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindUser(helper, (CalendarOfDayEntity.ValueBean.OrderUserBean) item);
    }

    public OrderUserAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    /**
     * A new RequestOptions is built on every bind. Items that are not OrderUserBean fail the cast
     * in convert with ClassCastException.
     */
    protected void bindUser(BaseViewHolder helper, CalendarOfDayEntity.ValueBean.OrderUserBean orderUser) {
        RequestOptions options = new RequestOptions().transform(
                new RoundedCornersTransformation2(mContext, 10));

        Glide.with(mContext)
                .load(orderUser.getAvatar())
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_ava));
    }
}
