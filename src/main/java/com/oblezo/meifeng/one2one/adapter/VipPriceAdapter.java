/*
 * Binds each VIP package to a row. Its gold value shows as a yuan price, its name as the duration
 * and its description as the discount text.
 */
package com.oblezo.meifeng.one2one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.VIPCenterModule;

import java.util.List;

public class VipPriceAdapter extends BaseQuickAdapter<VIPCenterModule.DataBean.ListBean, BaseViewHolder> {
    public VipPriceAdapter(int layoutResId, List<VIPCenterModule.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPCenterModule.DataBean.ListBean item) {
        bindPrice(helper, item);
    }

    protected void bindPrice(BaseViewHolder helper, VIPCenterModule.DataBean.ListBean item) {
        // The ¥ sign is joined straight onto getGold(), with no number formatting.
        helper.setText(R.id.tv_price, "¥" + item.getGold())
                .setText(R.id.tv_duration, item.getName())
                .setText(R.id.tv_discount, item.getDescription());
    }
}
