package com.oblezo.meifeng.one2one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;

public class UserTagAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Built with no list. The constructor is protected, so only subclasses or same-package code
     * can create it.
     */
    protected UserTagAdapter() {
        super(R.layout.item_user_data_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindTag(helper, item);
    }

    protected void bindTag(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_tab_title, item);
    }

}
