/*
 * Fills a day's user grid with two kinds of cells chosen by each entity's type: type 1 shows the
 * static ic_daliy_add image and type 2 loads the user's avatar with 15-pixel rounded corners. Any
 * other type binds nothing.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.CalendarOfDayUserEntity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * <p/>
 * 显示某天用户根据number填充的recycler adapter
 */
public class CalendarOfDayAdapter extends BaseQuickAdapter<CalendarOfDayUserEntity, BaseViewHolder> {

    public CalendarOfDayAdapter(int layoutResId, List<CalendarOfDayUserEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CalendarOfDayUserEntity item) {
        bindEntry(helper, item);
    }

    private void bindEntry(BaseViewHolder helper, CalendarOfDayUserEntity item) {
        // Both cases write to imgView, so one row layout serves the add button and the avatars.
        switch (item.getType()) {
            case 1:
                helper.setImageResource(R.id.imgView, R.drawable.ic_daliy_add);
                break;
            case 2:
                Glide.with(mContext).load(item.getAvatar())
                        .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(15, 0, RoundedCornersTransformation.CornerType.ALL)))
                        .into((ImageView) helper.getView(R.id.imgView));
                break;
        }
    }
}
