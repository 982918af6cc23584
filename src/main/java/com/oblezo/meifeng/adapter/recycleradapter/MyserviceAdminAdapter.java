/*
 * Lists a user's published services with price, title, city and day count, plus up to three action
 * buttons whose labels and visibility depend on a single status fixed for the whole adapter. The
 * status comes from the constructor and never changes, so each list state (for example drafts or
 * listed services) needs its own adapter instance. Button taps are registered through
 * addOnClickListener and reach the adapter's child click listener, where getStatus tells the
 * handler what each button means.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.PublishServiceListModule;

import java.util.List;

public class MyserviceAdminAdapter extends BaseQuickAdapter<PublishServiceListModule.DataBean.ServiceListInfoEntity, BaseViewHolder> {

    private int status;

    public MyserviceAdminAdapter(int layoutResId, @Nullable List<PublishServiceListModule.DataBean.ServiceListInfoEntity> data, int status) {
        super(layoutResId, data);
        this.status = status;
    }
    /**
     * Lets the child click handler map a tapped button id to its action, since the same views
     * carry different labels per status.
     */
    public int getStatus(){
        return status;
    }

    protected void renderItem(BaseViewHolder helper, PublishServiceListModule.DataBean.ServiceListInfoEntity item) {
        // The day count gets the suffix "天" (days); for example, 5 shows as "5天". The price is
        // turned into text by concatenating it with an empty string.
        helper.setText(R.id.price,""+item.getPrice())
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_city, item.getCity())
                .setText(R.id.tv_date, item.getDay() + "天")
                .setText(R.id.tv_city, item.getCity());
        // Status -1 and 2 show delete, edit and a right-hand action ("提交审核", submit for review, or
        // "上架", list for sale); 1 shows only "下架", take down; 0 hides all three. With no default
        // case, any other status leaves the buttons as the layout or a recycled holder left them.
        switch (status) {
            case -1:
                helper.setGone(R.id.tv_left_gray,true)
                        .setGone(R.id.tv_mid_gray,true)
                        .setGone(R.id.tv_right_light,true)
                .setText(R.id.tv_left_gray,"删除")
                .setText(R.id.tv_mid_gray,"修改")
                .setText(R.id.tv_right_light,"提交审核")
                .addOnClickListener(R.id.tv_left_gray)
                .addOnClickListener(R.id.tv_mid_gray)
                .addOnClickListener(R.id.tv_right_light);
                break;

            case 0:
                helper.setGone(R.id.tv_left_gray,false)
                        .setGone(R.id.tv_mid_gray,false)
                        .setGone(R.id.tv_right_light,false);
                break;

            case 1:
                helper.setGone(R.id.tv_left_gray,false)
                        .setGone(R.id.tv_mid_gray,false)
                        .setGone(R.id.tv_right_light,true)
                        .setText(R.id.tv_right_light,"下架")
                        .addOnClickListener(R.id.tv_right_light);
                break;

            case 2:
                helper.setGone(R.id.tv_left_gray,true)
                        .setGone(R.id.tv_mid_gray,true)
                        .setGone(R.id.tv_right_light,true)
                        .setText(R.id.tv_left_gray,"删除")
                        .setText(R.id.tv_mid_gray,"修改")
                        .setText(R.id.tv_right_light,"上架")
                .addOnClickListener(R.id.tv_left_gray)
                .addOnClickListener(R.id.tv_mid_gray)
                        .addOnClickListener(R.id.tv_right_light);
                break;

        }


    }

    @Override
    protected void convert(BaseViewHolder helper, PublishServiceListModule.DataBean.ServiceListInfoEntity item) {
        renderItem(helper, item);
    }
}
