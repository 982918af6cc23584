/*
 * Shows a list of emoji strings, writing each one as text into tv_emoji of the caller's row
 * layout; the click-listener override only passes the listener on to the base adapter.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;

import java.util.List;

/**
 * <p/>
 * 表情列表适配器
 */
public class EmojiListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public EmojiListAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindEmoji(helper, item);
    }

    private void bindEmoji(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_emoji, item);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }
}
