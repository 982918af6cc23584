/*
 * Lists banks: each BankBean's name goes into tv_title and its icon URL is loaded by Glide into
 * iv_ico, inside whatever row layout the caller supplies.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.BankListModule;

import java.util.List;

public class BankListAdapter extends BaseQuickAdapter<BankListModule.DataBean.BankBean, BaseViewHolder> {

    public BankListAdapter(int layoutResId, List<BankListModule.DataBean.BankBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BankListModule.DataBean.BankBean item) {
        bindBank(helper, item);
    }

    private void bindBank(BaseViewHolder helper, BankListModule.DataBean.BankBean item) {
        helper.setText(R.id.tv_title, item.getName());
        // No placeholder or transformation is applied, so the icon is shown as loaded.
        Glide.with(mContext)
                .load(item.getIcon())
                .into((ImageView) helper.getView(R.id.iv_ico));
    }
}
