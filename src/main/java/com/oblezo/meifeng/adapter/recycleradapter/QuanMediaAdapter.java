/*
 * Binds media thumbnails. Each QuanMediaEntity's URL is loaded into iv_content with Glide, and the
 * play-icon overlay is shown for every type except 1.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.QuanMediaEntity;

import java.util.List;

public class QuanMediaAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMedia(helper, (QuanMediaEntity) item);
    }

    public QuanMediaAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindMedia(BaseViewHolder helper, QuanMediaEntity item) {
        Glide.with(mContext)
                .load(item.getUrl())
                .into((ImageView) helper.getView(R.id.iv_content));

        // Type 1 hides iv_play; any other type, including 0 or an unknown value, shows it.
        if (item.getType() == 1) {
            helper.setGone(R.id.iv_play, false);
        } else {
            helper.setGone(R.id.iv_play, true);
        }
    }
}
