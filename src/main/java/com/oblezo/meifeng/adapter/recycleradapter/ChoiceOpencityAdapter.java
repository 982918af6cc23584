/*
 * Lists open cities to choose from: each OpenCityEntity's name is written into tv_str of the
 * caller's row layout, with no other binding or state.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.OpenCityEntity;

import java.util.List;

public class ChoiceOpencityAdapter extends BaseQuickAdapter<OpenCityEntity, BaseViewHolder> {
    public ChoiceOpencityAdapter(int layoutResId, List<OpenCityEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenCityEntity item) {
        bindCity(helper, item);
    }

    private void bindCity(BaseViewHolder helper, OpenCityEntity item) {
        helper.setText(R.id.tv_str, item.getName());
    }
}
