/*
 * Binds recharge option rows from RechargeListModule list beans. Each row shows the gold value
 * after a yuan sign as the price, and the honey amount followed by its unit as the detail line.
 */
package com.oblezo.meifeng.one2one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.RechargeListModule;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<RechargeListModule.DataBean.ListBean, BaseViewHolder> {


    public RechargeAdapter(int layoutResId, List<RechargeListModule.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    protected void renderRecharge(BaseViewHolder helper, RechargeListModule.DataBean.ListBean item) {
        // Both values are joined with Java's string conversion, so each text is exactly the
        // value's toString with no extra formatting.
        helper.setText(R.id.price, "¥" + item.getGold())
                .setText(R.id.price_detail, item.getHoney() + "蜂蜜");
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeListModule.DataBean.ListBean item) {
        renderRecharge(helper, item);
    }
}
