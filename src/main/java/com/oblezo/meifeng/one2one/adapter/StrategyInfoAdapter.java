/*
 * Multi-type adapter for a strategy page. The constructor maps item types to layouts, and each
 * bind picks a case by the entity's item type. It loads a header picture, sets a text block, or
 * sizes and loads an inline image to full screen width by its aspect ratio. Type 2 rows have no
 * case and show their layout as inflated.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.StrategyPageInfoModule;
import com.oblezo.meifeng.one2one.entity.O2OStrategyInfoEntity;

import java.util.List;

public class StrategyInfoAdapter extends BaseMultiItemQuickAdapter<O2OStrategyInfoEntity, BaseViewHolder> {

    public StrategyInfoAdapter(List<O2OStrategyInfoEntity> data) {
        super(data);
        // Type codes 1 to 4 must match what O2OStrategyInfoEntity.getItemType returns; the order
        // of registration does not matter.
        addItemType(1, R.layout.item_strategy_header);
        addItemType(2, R.layout.item_strategy_gap_title);
        addItemType(4, R.layout.item_o2o_img);
        addItemType(3, R.layout.item_o2o_txt);

    }

    protected void renderStrategyItem(BaseViewHolder helper, O2OStrategyInfoEntity item) {
        switch (item.getItemType()) {
            case 3: {
                helper.setText(R.id.tv_content, item.getCharacter().getContent());
            }
            break;
            case 1: {
                Glide.with(mContext).load(item.getInfo().getPic())
                        .into((ImageView) helper.getView(R.id.iv_head_bg));
            }
            break;
            case 4: {
                ImageView imageView = (ImageView) helper.getView(R.id.iv_content);
                StrategyPageInfoModule.DataBean.CharacterBean.SizeBean sizeBean = item.getCharacter().getSize();
                // Width over height, computed as doubles so the fraction is kept: an image 750
                // wide and 500 high gives a scale of 1.5.
                double scale = (double) sizeBean.getWidth() / (double) sizeBean.getHeight();
                // Height is screen width divided by the scale, which keeps the image's aspect
                // ratio at full width. With screenWidth 1080 and scale 1.5, the view is 720 tall.
                // It is set before Glide loads, so the view already has its size.
                imageView.getLayoutParams().height = (int) (BaseApplication.screenWidth / scale);
                Glide.with(mContext).load(item.getCharacter().getContent())
                        .into(imageView);
            }
            break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, O2OStrategyInfoEntity item) {
        renderStrategyItem(helper, item);
    }
}
