/*
 * Turns each followed-user entry into one list row through BaseQuickAdapter. The caller supplies
 * the row layout, convert hands every bind to convertFollow, and that method loads the cover
 * picture with Glide and rebuilds the row's tag strip from the entry's tag list.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.MainFollowModule;
import com.oblezo.meifeng.util.ViewFactory;

import java.util.List;

public class HomeFollowAdapter extends BaseQuickAdapter<MainFollowModule.DataBean.FollowListBean, BaseViewHolder>{
    public HomeFollowAdapter(int layoutResId, List<MainFollowModule.DataBean.FollowListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainFollowModule.DataBean.FollowListBean item) {
        convertFollow(helper,item);
    }

    /**
     * Runs on every bind, including when a recycled row gets a new entry, so it must fully reset
     * any views it fills.
     */
    protected void convertFollow(BaseViewHolder helper
            , final MainFollowModule.DataBean.FollowListBean item) {
        Glide.with(mContext).load(item.getPic())
                .into((ImageView) helper.getView(R.id.iv_back));

        LinearLayout ll_user_tag = ((LinearLayout) helper.getView(R.id.ll_user_tag));
        // Rows are recycled, so old tags are cleared first; otherwise tags from the entry shown
        // before would pile up in front of the new ones.
        ll_user_tag.removeAllViews();


        // The padding and margin Rects are built once per bind and the same two instances are
        // passed to every tag created below.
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

        // Adds one solid tag view per string, in list order; an empty list leaves the strip empty.
        for (String str : item.getTag_list()) {
            ll_user_tag.addView(ViewFactory.createSolidTag(
                    mContext,
                    str,
                    12,
                    R.color.white_alpha80,
                    R.drawable.shape_o2o_home_user_tag_bg,
                    padding,
                    margin));
        }
    }



}
