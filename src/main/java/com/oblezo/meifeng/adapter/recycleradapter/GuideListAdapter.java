/*
 * Renders one guide per row: a rounded avatar, the nickname and sign, a star rating, and a row of
 * outlined tags built at bind time. Each bind clears the tag container and rebuilds it from the
 * item, so recycled holders never carry tags over from an earlier guide. All tags share the same
 * padding and margin rectangles and the same third argument to ViewFactory.createOutlinedTag; only
 * the text and colour differ.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.GuideListItemEntity;
import com.oblezo.meifeng.util.ViewFactory;
import com.oblezo.meifeng.view.widget.AutoSizeRatingBar;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class GuideListAdapter extends BaseQuickAdapter<GuideListItemEntity,BaseViewHolder>{

    public GuideListAdapter(int layoutResId, @Nullable List<GuideListItemEntity> data) {
        super(layoutResId, data);
    }
    protected void renderItem(BaseViewHolder helper, GuideListItemEntity item){
        // A new RequestOptions with RoundedCornersTransformation2 (radius argument 10) is built on
        // every bind and applied to the avatar load below.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCornersTransformation2(mContext,10));


        Glide.with(mContext).load(item.getAvatar()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_guide_ava));

        helper.setText(R.id.tv_sign,item.getSign())
              .setText(R.id.tv_guide_name,item.getNickname());
        AutoSizeRatingBar starView = helper.getView(R.id.rb_guide_list);
        starView.setStar(item.getStar());
        LinearLayout tagContainer = helper.getView(R.id.ll_tag_container);
        // Holders are reused while scrolling, so without this the tags of the previous guide would
        // stay and new ones would be appended after them.
        tagContainer.removeAllViews();


        // One padding rect and one margin rect are shared by all tags on this row; left and right
        // are 3, top and bottom are 1 for padding and 0 for margin.
        Rect padding = new Rect();
        padding.left = 3;
        padding.top = 1;
        padding.right = 3;
        padding.bottom = 1;

        Rect margin = new Rect();
        margin.left = 3;
        margin.top = 0;
        margin.right = 3;
        margin.bottom = 0;

        // Tags are added in a fixed order: user tag, then tag, then service count. Each one is
        // skipped when its source is empty or null (TextUtils.isEmpty), or when the count is not
        // positive.
        if (!TextUtils.isEmpty(item.getUser_tag())){
            View userTag = ViewFactory.createOutlinedTag(mContext, item.getUser_tag(), 3, R.color.color_guide_list_item_user_tag, padding, margin);
            tagContainer.addView(userTag);
        }

        if (!TextUtils.isEmpty(item.getTag())) {
            View tag = ViewFactory.createOutlinedTag(mContext, item.getTag(), 3, R.color.color_guide_list_item_tag, padding, margin);
            tagContainer.addView(tag);
        }

        // A zero or negative count adds no tag; for example, services = 12 gives the text "12次服务".
        if (item.getServices() > 0) {
            View serviceTag = ViewFactory.createOutlinedTag(mContext,
                    item.getServices() + "次服务", 3, R.color.color_guide_list_item_service_tag, padding, margin);
            tagContainer.addView(serviceTag);
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, GuideListItemEntity item) {
        renderItem(helper, item);
    }
}
