/*
 * Shows video thumbnails in a list and marks one as selected by drawing it larger.
 * setSelectedPosition records the new index and asks the list to rebind the old and new rows.
 * bindVideo then compares each row's layout position with selectedIndex to size the image, and
 * loads the thumbnail with rounded corners.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.network.module.RoomInfoMoudle;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class VideoCheckAdapter extends BaseQuickAdapter<RoomInfoMoudle.DataBean.VedioListBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is drawn selected before any call.
     */
    private int selectedIndex = 0;
    private int previousIndex = 0;

    public VideoCheckAdapter(int layoutResId, List<RoomInfoMoudle.DataBean.VedioListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomInfoMoudle.DataBean.VedioListBean item) {
        bindVideo(helper, item);
    }

    public void setSelectedPosition(int position) {
        previousIndex = selectedIndex;
        selectedIndex = position;
        // Selecting the same index again triggers no refresh. Otherwise only the two affected rows
        // rebind, not the whole list.
        if (previousIndex != selectedIndex) {
            notifyItemChanged(previousIndex);
            notifyItemChanged(selectedIndex);
        }
    }

    protected void bindVideo(BaseViewHolder helper, RoomInfoMoudle.DataBean.VedioListBean item) {
        ImageView imageView = helper.getView(R.id.iv_pic);
        // The selected row gets 50 by 89 dp and the others 40 by 70 dp. Both branches set the size
        // every time, because recycled views keep their last layout params.
        if (selectedIndex == helper.getLayoutPosition()) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(mContext, 50.0F);
            layoutParams.height = DensityUtil.dpToPx(mContext, 89.0F);
            imageView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = DensityUtil.dpToPx(mContext, 40.0F);
            layoutParams.height = DensityUtil.dpToPx(mContext, 70.0F);
            imageView.setLayoutParams(layoutParams);
        }
        RequestOptions options1 = new RequestOptions().
                transform(new RoundedCornersTransformation2(mContext, 5));
        Glide.with(mContext).load(item.getVideo_pic()).apply(options1).into(imageView);
    }
}
