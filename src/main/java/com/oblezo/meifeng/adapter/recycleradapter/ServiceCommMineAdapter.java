package com.oblezo.meifeng.adapter.recycleradapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.ServiceCommEntity;
import com.oblezo.meifeng.view.widget.AutoSizeRatingBar;

/**
 * 点评列表_Mine
 */
public class ServiceCommMineAdapter extends BaseQuickAdapter<ServiceCommEntity, BaseViewHolder> {

    /**
     * Protected, so only a subclass or the same package can create it.
     */
    protected ServiceCommMineAdapter() {
        super(R.layout.item_service_comm_mine);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCommEntity item) {
        bindComment(helper, item);
    }

    /**
     * The star value is fixed at 3.5 and the item's fields are not read. Each call replaces the
     * contents of ll_comm_label with one label.
     */
    protected void bindComment(BaseViewHolder helper, ServiceCommEntity item) {
        View quanComment = View.inflate(mContext, R.layout.item_comm_label, null);
        AutoSizeRatingBar arbStart = quanComment.findViewById(R.id.arb_start);
        arbStart.setStar(3.5f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        quanComment.setLayoutParams(lp);

        LinearLayout llCommLabel = helper.getView(R.id.ll_comm_label);
        llCommLabel.removeAllViews();
        llCommLabel.addView(quanComment);
    }
}
