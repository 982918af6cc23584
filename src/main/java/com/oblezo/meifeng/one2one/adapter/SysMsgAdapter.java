/*
 * Binds system message rows. The JSON body is parsed into SysMsgEntity for the title and text, and
 * the row's dateline is shown as the time. A body that cannot be parsed or used is shown as raw
 * text instead.
 */
package com.oblezo.meifeng.one2one.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.entity.IMMessageEntity;
import com.oblezo.meifeng.one2one.entity.SysMsgEntity;

import java.util.List;

public class SysMsgAdapter extends BaseQuickAdapter<IMMessageEntity, BaseViewHolder> {
    public SysMsgAdapter(int layoutResId, List<IMMessageEntity> data) {
        super(layoutResId, data);
    }

    protected void renderSysMsg(BaseViewHolder helper, IMMessageEntity item) {
        try {
            SysMsgEntity entity = new Gson().fromJson(item.getMsg().getBody(), SysMsgEntity.class);
            helper.setText(R.id.tv_content, entity.getMsg()).setText(R.id.tv_time, item.getDateline()).setText(R.id.tv_title,entity.getTitle());
        }catch (Exception e){
            helper.setText(R.id.tv_content, item.getMsg().getBody()).setText(R.id.tv_time, item.getDateline());
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, IMMessageEntity item) {
        renderSysMsg(helper, item);
    }
}
