/*
 * Shows each GuildeListChoiceEntity as a row whose tv_title text is the entity's title; the
 * library inflates the layout given to the constructor and calls convert, which passes each row to
 * renderItem.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.GuildeListChoiceEntity;

import java.util.List;

/**
 * 功能描述：导游选择adapter
 *
 */
public class GuideChoiceAdapter extends BaseQuickAdapter<GuildeListChoiceEntity, BaseViewHolder> {

    public GuideChoiceAdapter(int layoutResId, @Nullable List<GuildeListChoiceEntity> data) {
        super(layoutResId, data);
    }
    protected void renderItem(BaseViewHolder helper, GuildeListChoiceEntity item){
        // Only the title is set, so any other view in the row layout keeps whatever a recycled
        // holder last held.
        helper.setText(R.id.tv_title,item.getTitle());
    }
    @Override
    protected void convert(BaseViewHolder helper, GuildeListChoiceEntity item) {
        renderItem(helper, item);

    }
}
