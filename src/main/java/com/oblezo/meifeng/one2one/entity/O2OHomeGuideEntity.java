/*
 * Has the same banner-or-item shape as MainHomeGuideEntity under other field names. ad_list feeds
 * TYPE_BANNER rows, listItem feeds TYPE_ITEM rows, and getItemType returns type so the list can
 * choose the layout.
 */
package com.oblezo.meifeng.one2one.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblezo.meifeng.entity.Entity;
import com.oblezo.meifeng.network.module.MainHomeGuideModule;

import java.util.List;

/**
 * o2o首页展示的数据实体类
 */
public class O2OHomeGuideEntity extends Entity implements MultiItemEntity{

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_ITEM = 2;

    // banner
    private List<MainHomeGuideModule.DataBean.LiveDataBean.AdListBean> ad_list;

    // item
    private MainHomeGuideModule.DataBean.LiveDataBean.LiveListBean listItem;

    // 多类型item必备字段
    private int type;

    public List<MainHomeGuideModule.DataBean.LiveDataBean.AdListBean> getAd_list() {
        return ad_list;
    }

    public void setAd_list(List<MainHomeGuideModule.DataBean.LiveDataBean.AdListBean> ad_list) {
        this.ad_list = ad_list;
    }

    public MainHomeGuideModule.DataBean.LiveDataBean.LiveListBean getListItem() {
        return listItem;
    }

    public void setListItem(MainHomeGuideModule.DataBean.LiveDataBean.LiveListBean listItem) {
        this.listItem = listItem;
    }

    /**
     * There is no getType here, so getItemType is the only way to read the value back. It stays 0,
     * matching neither constant, until this is called.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
