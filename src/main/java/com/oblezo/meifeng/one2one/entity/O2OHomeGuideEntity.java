package com.oblezo.meifeng.one2one.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblezo.meifeng.entity.Entity;
import com.oblezo.meifeng.network.module.O2OMainInfoModule;

import java.util.List;

/**
 * o2o首页展示的数据实体类
 */
public class O2OHomeGuideEntity extends Entity implements MultiItemEntity{

    /**
     * TYPE_BANNER rows carry ad_list and TYPE_ITEM rows carry listItem. getItemType returns type
     * exactly as set, which is 0 until setType is called.
     */
    public static final int TYPE_BANNER = 1;
    public static final int TYPE_ITEM = 2;

    // banner
    private List<O2OMainInfoModule.DataBean.LiveDataBean.AdListBean> ad_list;

    // item
    private O2OMainInfoModule.DataBean.LiveDataBean.LiveListBean listItem;

    // 多类型item必备字段
    private int type;

    public List<O2OMainInfoModule.DataBean.LiveDataBean.AdListBean> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<O2OMainInfoModule.DataBean.LiveDataBean.AdListBean> ad_list) {
        this.ad_list = ad_list;
    }

    public O2OMainInfoModule.DataBean.LiveDataBean.LiveListBean getListItem() {
        return listItem;
    }

    public void setListItem(O2OMainInfoModule.DataBean.LiveDataBean.LiveListBean listItem) {
        this.listItem = listItem;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
