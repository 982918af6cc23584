/*
 * Binds plan entries into list rows, each with a title, a Glide-loaded cover image and an optional
 * tag strip. convert delegates to convertStrategy, and the caller supplies the row layout.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.O2OMainInfoModule;
import com.oblezo.meifeng.util.ViewFactory;

import java.util.List;

public class HomeStrategyAdapter extends BaseQuickAdapter<O2OMainInfoModule.DataBean.PlanListBean, BaseViewHolder> {
    public HomeStrategyAdapter(int layoutResId, List<O2OMainInfoModule.DataBean.PlanListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, O2OMainInfoModule.DataBean.PlanListBean item) {
        convertStrategy(helper, item);
    }

    protected void convertStrategy(BaseViewHolder helper, final O2OMainInfoModule.DataBean.PlanListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());

        Glide.with(mContext).load(item.getPic())
                .into((ImageView) helper.getView(R.id.iv_back));


        // A null tag list skips both clearing and filling the container; a non-null list, even an
        // empty one, clears it first.
        if (item.getTag_list() != null) {
            LinearLayout mTagContainerListView = helper.getView(R.id.ll_tag_container);
            // Cleared because rows are recycled; otherwise the tags of the entry bound before
            // would remain.
            mTagContainerListView.removeAllViews();

            // One padding and one margin Rect are shared by every tag created in this bind.
            final Rect padding = new Rect();
            padding.left = 6;
            padding.top = 2;
            padding.right = 6;
            padding.bottom = 2;

            Rect margin = new Rect();
            margin.left = 0;
            margin.top = 0;
            margin.right = 8;
            margin.bottom = 0;

            // Adds one tag view per string, in the order given.
            for (String str : item.getTag_list()) {
                mTagContainerListView.addView(ViewFactory.createSolidTag(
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
}
