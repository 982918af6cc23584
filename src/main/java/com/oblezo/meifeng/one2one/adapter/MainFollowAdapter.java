/*
 * Binds followed-user entries into grid or list cells. convertMainFollow loads the picture, fills
 * the distance, nickname and a formatted credit count, picks a gender icon, rebuilds a wrapping
 * tag layout from inflated tag views and passes the status code to an OnlineStateTag.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.MainFollowModule;
import com.oblezo.meifeng.one2one.utils.CountFormatter;
import com.oblezo.meifeng.one2one.view.widget.OnlineStateTag;
import com.oblezo.meifeng.view.widget.WarpLinearLayout;

import java.util.List;

public class MainFollowAdapter extends BaseQuickAdapter<MainFollowModule.DataBean.FollowListBean, BaseViewHolder> {


    public MainFollowAdapter(int layoutResId, List<MainFollowModule.DataBean.FollowListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainFollowModule.DataBean.FollowListBean item) {
        convertMainFollow(helper, item);
    }


    protected void convertMainFollow(BaseViewHolder helper, MainFollowModule.DataBean.FollowListBean item) {
        Glide.with(mContext).load(item.getPic()).into((ImageView) helper.getView(R.id.iv_pic));
        // Credits go through CountFormatter.format rather than raw concatenation, so the count is
        // shown in that formatter's style.
        helper.setText(R.id.tv_distance, item.getDistance())
                .setText(R.id.tv_nickname, item.getNickname())
                .setText(R.id.tv_heart_count, CountFormatter.format(item.getCredits()));
        ImageView iv_gender = helper.getView(R.id.iv_gender);
        // Only gender 1 selects the boy icon; every other value, including 0 or unknown codes,
        // gets the other icon.
        if (item.getGender() == 1) {
            iv_gender.setBackgroundResource(R.drawable.ic_main_home_guide_boy);
        } else {
            iv_gender.setBackgroundResource(R.drawable.ic_main_home_guide_grile);
        }
        WarpLinearLayout wl = helper.getView(R.id.wl_use_tag);
        // Cleared unconditionally, so a null tag list leaves the cell without tags instead of
        // keeping the old ones.
        wl.removeAllViews();

        if (item.getTag_list() != null) {
            for (String tagTitle : item.getTag_list()) {
                // Each tag is inflated from its own layout with no parent and then added, giving
                // one view per tag string.
                View view = View.inflate(mContext, R.layout.tag_main_home_guide, null);
                TextView mTvTagTitle = view.findViewById(R.id.tv_tag_title);
                mTvTagTitle.setText(tagTitle);
                wl.addView(view);
            }

        }


        // The raw status code is handed to the widget, which decides how the code is shown.
        OnlineStateTag onlineStateTag = helper.getView(R.id.tag_online_state);
        onlineStateTag.setOnlineState(item.getStatus());
    }
}
