/*
 * Multi-type adapter for a tourism detail page that switches on the holder's view type. Type 1 is
 * a header with avatar, blurred cover, nickname, price lines and title. Type 3 is a text block,
 * and type 4 is an image sized to full screen width by its aspect ratio. Type 2 gap titles are
 * inflated but never bound.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.one2one.entity.O2OTourismInfoEntity;
import com.oblezo.meifeng.one2one.entity.TourismInfoModule;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class TourismInfoAdapter extends BaseMultiItemQuickAdapter<O2OTourismInfoEntity,BaseViewHolder> {

    public TourismInfoAdapter(List<O2OTourismInfoEntity> data) {
        super(data);
        addItemType(1, R.layout.item_o2o_tourism_info_header);
        addItemType(2, R.layout.item_tourism_gap_title);
        addItemType(3, R.layout.item_o2o_txt);
        addItemType(4, R.layout.item_o2o_img);
    }

    protected void renderTourismInfo(BaseViewHolder helper,O2OTourismInfoEntity item){
        // The library derives the holder's view type from the item type registered above, so these
        // case codes must match the constructor's.
        switch (helper.getItemViewType()){
            case 1:{
                Glide.with(mContext)
                        .load(item.getInfo().getAvatar())
                        .apply(RequestOptions.circleCropTransform())
                        .into((ImageView) helper.getView(R.id.iv_user_ava));
                // The blur radius is 10 dp converted to pixels, so the blur looks the same across
                // screen densities.
                Glide.with(mContext)
                        .load(item.getInfo().getPic())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(DensityUtil.dpToPx(mContext, 10.0F))))
                        .into((ImageView) helper.getView(R.id.iv_title_bg));
                helper.setText(R.id.tv_nickname, item.getInfo().getNickname())
                        .setText(R.id.tv_price, "和我畅游1小时消费"+item.getInfo().getPrice()+"滴蜂蜜")
                .setText(R.id.tv_balance,"需账户保底"+(item.getInfo().getPrice()*item.getInfo().getMini_hours())+"滴蜂蜜")
                .setText(R.id.tv_detail,item.getInfo().getTitle());
            }
            break;
            case 3:{
                helper.setText(R.id.tv_content,item.getCharacter().getContent());
            }
            break;
            case 4:{
                ImageView imageView = (ImageView) helper.getView(R.id.iv_content);
                TourismInfoModule.DataBean.CharacterBean.SizeBean sizeBean = item.getCharacter().getSize();
                double scale = (double)sizeBean.getWidth()/(double)sizeBean.getHeight();
                // Same sizing as the strategy image rows. A 600 by 800 image gives a scale of
                // 0.75, so on a 1080-pixel-wide screen the view is 1440 tall.
                imageView.getLayoutParams().height = (int) (BaseApplication.screenWidth/scale);
                Glide.with(mContext).load(item.getCharacter().getContent())
                        .into(imageView);
            }
            break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, O2OTourismInfoEntity item) {
        renderTourismInfo(helper,item);
    }
}
