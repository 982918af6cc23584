/*
 * Shows a grid of QuanMediaEntity thumbnails, loading each URL with Glide into iv_thum, and uses
 * the type to decide whether the play overlay is visible. Type 1 hides the overlay, type 2 shows
 * it, and any other type binds nothing.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.QuanMediaEntity;

import java.util.List;

public class MediaAdapter extends BaseQuickAdapter<QuanMediaEntity,BaseViewHolder> {
    public MediaAdapter(int media_grid, @Nullable List<QuanMediaEntity> data) {
        super(media_grid, data);
    }
    protected void renderItem(BaseViewHolder helper, QuanMediaEntity item){
        // Other types change neither the thumbnail nor the overlay, so a recycled holder keeps the
        // previous row's image.
        switch (item.getType()){
            case 1:
                Glide.with(mContext).load(item.getUrl())
                        .into((ImageView) helper.getView(R.id.iv_thum));
                helper.setGone(R.id.iv_play,false);
                break;
            case 2:
                Glide.with(mContext).load(item.getUrl())
                        .into((ImageView) helper.getView(R.id.iv_thum));
                helper.setGone(R.id.iv_play,true);
            default:
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, QuanMediaEntity item) {
        renderItem(helper, item);
    }
}
