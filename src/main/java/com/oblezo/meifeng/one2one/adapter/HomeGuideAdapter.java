/*
 * Binds a mixed list in which each entity is either a banner row (type 1) or a guide card (type
 * 2). The constructor maps each type code to its layout, and convertGuide switches on the holder's
 * view type to fill that layout. For the banner, the ad list is reduced to image paths and handed
 * to a new O2OBannerAdapter. The guide card fills text, a status label and icon, the cover image
 * and a rebuilt tag strip from the entity's list item.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.MainHomeGuideModule;
import com.oblezo.meifeng.one2one.entity.O2OHomeGuideEntity;
import com.oblezo.meifeng.one2one.view.status.UserStatusStyle;
import com.oblezo.meifeng.util.ViewFactory;

import java.util.ArrayList;
import java.util.List;

public class HomeGuideAdapter extends BaseMultiItemQuickAdapter<O2OHomeGuideEntity, BaseViewHolder> {

    public HomeGuideAdapter(List<O2OHomeGuideEntity> data) {
        super(data);
        // The type codes registered here must match the codes the entities report, because they
        // select both the layout and the branch in convertGuide.
        addItemType(1, R.layout.item_home_guide_banner);
        addItemType(2, R.layout.item_home_guide);
    }

    @Override
    protected void convert(BaseViewHolder helper, O2OHomeGuideEntity item) {
        convertGuide(helper, item);
    }

    protected void convertGuide(BaseViewHolder helper, O2OHomeGuideEntity item) {
        // Any view type other than 1 or 2 falls through and binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
                ViewPager viewPager = helper.getView(R.id.vp_banner);
                // Image paths are collected in ad-list order, so the banner pages follow the order
                // of the server's ad list.
                ArrayList<String> imagePath = new ArrayList<>();
                for (MainHomeGuideModule.DataBean.LiveDataBean.AdListBean ad : item.getAd_list()) {
                    imagePath.add(ad.getImage());
                }
                // A new pager adapter is set on every bind, which replaces whatever pages the
                // recycled banner showed before.
                viewPager.setAdapter(new O2OBannerAdapter(imagePath, mContext));
                break;
            case 2:
                // The status code indexes both statusLabels and statusIcons, so it must be a valid
                // index into each array; for example, status 0 picks the first label and the first
                // icon. Credits become text by concatenation, so 25 shows as "25".
                helper.setText(R.id.tv_distance, item.getListItem().getDistance())
                        .setText(R.id.tv_online_state,
                                UserStatusStyle.statusLabels[item.getListItem().getStatus()])
                        .setBackgroundRes(R.id.iv_online_state,
                                UserStatusStyle.statusIcons[item.getListItem().getStatus()])
                        .setText(R.id.tv_title, item.getListItem().getTitle())
                        .setText(R.id.tv_nickname, item.getListItem().getNickname())
                        .setText(R.id.tv_sub, item.getListItem().getCredits() + "");
                Glide.with(mContext).load(item.getListItem().getPic())
                        .into((ImageView) helper.getView(R.id.iv_back));

                LinearLayout ll_user_tag = ((LinearLayout) helper.getView(R.id.ll_user_tag));
                // Cleared before refilling so a recycled card keeps no tags from its previous
                // item.
                ll_user_tag.removeAllViews();


                Rect padding = new Rect();
                padding.left = 6;
                padding.top = 2;
                padding.right = 6;
                padding.bottom = 2;

                Rect margin = new Rect();
                margin.left = 0;
                margin.top = 0;
                margin.right = 8;
                margin.bottom = 0;

                // Each tag uses the shared padding and margin Rects, the same as in the other home
                // adapters.
                for (String str : item.getListItem().getTag_list()) {
                    ll_user_tag.addView(ViewFactory.createSolidTag(
                            mContext,
                            str,
                            12,
                            R.color.white_alpha80,
                            R.drawable.shape_o2o_home_user_tag_bg,
                            padding,
                            margin));
                }
                break;
        }
    }
}
