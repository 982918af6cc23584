/*
 * Shows one title string per row: convert passes each settings entry to bindItem, which writes its
 * title into tv_str.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.UserSettingEntity;

import java.util.List;

/**
 * 显示标题字符串的列表适配器。
 */
public class StringListAdapter extends BaseQuickAdapter<UserSettingEntity, BaseViewHolder> {

    /**
     * The layout passed in must contain a tv_str text view.
     */
    public StringListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserSettingEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, UserSettingEntity item) {
        holder.setText(R.id.tv_str, item.getTitle());
    }
}
