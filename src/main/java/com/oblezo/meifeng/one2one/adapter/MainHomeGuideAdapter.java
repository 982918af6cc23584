/*
 * Binds a mixed home list: type 1 rows show an ad banner in a LoopViewPager with a
 * CircleIndicator, and type 2 rows show a guide card. The constructor maps each type code to a
 * layout, and convertMainGuide switches on the holder's view type. Banner rows convert the
 * entity's ad list into image paths for a new O2OBannerAdapter and then attach the indicator. Card
 * rows read every field from the entity's live-list bean: the picture, distance, nickname,
 * formatted credits, a gender icon, rebuilt tags and the online state.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.MainHomeGuideModule;
import com.oblezo.meifeng.one2one.utils.CountFormatter;
import com.oblezo.meifeng.one2one.entity.MainHomeGuideEntity;
import com.oblezo.meifeng.one2one.view.widget.LoopViewPager;
import com.oblezo.meifeng.one2one.view.widget.OnlineStateTag;
import com.oblezo.meifeng.view.widget.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class MainHomeGuideAdapter extends BaseMultiItemQuickAdapter<MainHomeGuideEntity, BaseViewHolder> {
    public MainHomeGuideAdapter(List<MainHomeGuideEntity> data) {
        super(data);
        // Type 1 reuses the same banner layout as HomeGuideAdapter, so it must contain vp_banner
        // and also indicator_main_home_guide.
        addItemType(1, R.layout.item_home_guide_banner);
        addItemType(2, R.layout.item_main_home_guide_fragment);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainHomeGuideEntity item) {
        convertMainGuide(helper, item);
    }

    protected void convertMainGuide(BaseViewHolder helper, final MainHomeGuideEntity item) {
        // Only types 1 and 2 are handled; other view types bind nothing.
        switch (helper.getItemViewType()) {
            case 1:
                LoopViewPager viewPager = helper.getView(R.id.vp_banner);
                ArrayList<String> imagePath = new ArrayList<>();
                // Image paths follow the ad-list order, so the page order matches the data.
                for (MainHomeGuideModule.DataBean.LiveDataBean.AdListBean ad : item.getAdList()) {
                    imagePath.add(ad.getImage());
                }
                viewPager.setAdapter(new O2OBannerAdapter(imagePath, mContext));
                // Attached after setAdapter so the indicator is set up against the adapter just
                // installed.
                CircleIndicator c = (CircleIndicator) helper.getView(R.id.indicator_main_home_guide);
                c.setViewPager(viewPager);
                break;
            case 2:

                Glide.with(mContext).load(item.getLiveListBean().getPic())
                        .into((ImageView) helper.getView(R.id.iv_pic));
                // Credits are formatted by CountFormatter, the same way as in MainFollowAdapter.
                helper.setText(R.id.tv_distance, item.getLiveListBean().getDistance())
                        .setText(R.id.tv_nickname, item.getLiveListBean().getNickname())
                        .setText(R.id.tv_heart_count, CountFormatter.format(item.getLiveListBean().getCredits()));
                ImageView iv_gender = helper.getView(R.id.iv_gender);
                // Only gender 1 gets the boy icon; any other value gets the other icon.
                if (item.getLiveListBean().getGender() == 1) {
                    iv_gender.setBackgroundResource(R.drawable.ic_main_home_guide_boy);
                } else {
                    iv_gender.setBackgroundResource(R.drawable.ic_main_home_guide_grile);
                }
                WarpLinearLayout wl = helper.getView(R.id.wl_use_tag);
                // Cleared before the null check, so an item with no tag list still shows an empty
                // tag area instead of stale tags.
                wl.removeAllViews();

                if (item.getLiveListBean().getTag_list() != null) {
                    for (String tagTitle : item.getLiveListBean().getTag_list()) {
                        // Inflated without a parent, filled with the tag text, then appended; one
                        // view per tag, in order.
                        View view = View.inflate(mContext, R.layout.tag_main_home_guide, null);
                        TextView mTvTagTitle = view.findViewById(R.id.tv_tag_title);
                        mTvTagTitle.setText(tagTitle);
                        wl.addView(view);
                    }

                }


                // The status code is passed through unchanged; the widget maps it to its display.
                OnlineStateTag onlineStateTag = helper.getView(R.id.tag_online_state);
                onlineStateTag.setOnlineState(item.getLiveListBean().getStatus());


                break;
        }
    }
}
