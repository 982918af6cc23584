/*
 * Lists account-detail records: each ListBean is bound by bindItem into the caller's row layout,
 * which must contain tv_title, tv_time and tv_price.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.AccountDetailModule;

import java.util.List;

public class AccountDetailAdapter extends BaseQuickAdapter<AccountDetailModule.DataBean.ListBean, BaseViewHolder> {

    public AccountDetailAdapter(int layoutResId, List<AccountDetailModule.DataBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AccountDetailModule.DataBean.ListBean item) {
        bindItem(helper, item);
    }

    private void bindItem(BaseViewHolder helper, AccountDetailModule.DataBean.ListBean item) {
        // Appending "" turns the gold value into a String for setText's text argument, so 25 shows
        // as "25".
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_time, item.getDateline())
                .setText(R.id.tv_price, item.getGold() + "");
    }
}
