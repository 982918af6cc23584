/*
 * Renders media thumbnails for a publish form from InputEntity items, chosen by item type. Type 1
 * loads an image with rounded corners, type 2 loads a frame with a play icon, and types 3 and 4
 * are fixed add tiles. The editable flag, set from outside, decides at bind time whether loaded
 * items show a clickable close button.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.InputEntity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

public class PublishTourismadapter extends BaseQuickAdapter<InputEntity, BaseViewHolder> {

    /**
     * Read on every bind. After setEditable, rows already on screen keep their old close-button
     * state until they are bound again, for example after notifyDataSetChanged.
     */
    private boolean editable;

    protected void renderThumb(BaseViewHolder helper, InputEntity item) {
        // Types outside 1 to 4 match no case, so the holder's views are not changed for that item.
        switch (item.getType()) {
            case 1: {
                RequestOptions options = new RequestOptions()
                        .transform(new RoundedCornersTransformation2(mContext, 4));
                Glide.with(mContext).load(item.getPath()).apply(options).into((ImageView) helper.getView(R.id.iv_thum));
                helper.setGone(R.id.iv_play, false);
                // The close button is registered as a child click target only when it is shown, so
                // the item-child click listener reports taps on it only in editable mode.
                if (editable) {
                    helper.setGone(R.id.iv_close, true).addOnClickListener(R.id.iv_close);
                } else {
                    helper.setGone(R.id.iv_close, false);
                }
            }
            break;
            case 2: {
                Glide.with(mContext).load(item.getPath()).into((ImageView) helper.getView(R.id.iv_thum));
                helper.setGone(R.id.iv_play, true);
                if (editable) {
                    helper.setGone(R.id.iv_close, true).addOnClickListener(R.id.iv_close);
                } else {
                    helper.setGone(R.id.iv_close, false);
                }
            }
            break;
            // Types 3 and 4 are placeholder tiles drawn from local drawables with both overlay
            // icons hidden. They differ only in the drawable.
            case 3: {
                helper.setImageResource(R.id.iv_thum, R.drawable.ic_add_media).setGone(R.id.iv_play, false).setGone(R.id.iv_close, false);
            }
            break;
            case 4: {
                helper.setImageResource(R.id.iv_thum, R.drawable.ic_add_img).setGone(R.id.iv_play, false).setGone(R.id.iv_close, false);
            }
            break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, InputEntity item) {
        renderThumb(helper, item);
    }

    /**
     * Protected, so instances come from subclasses or this package. The row layout is fixed to
     * item_tourism_media.
     */
    protected PublishTourismadapter() {
        super(R.layout.item_tourism_media);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
