/*
 * Row model for a multi-type list. getItemType returns type, which should be TYPE_BANNER for a row
 * that uses adList or TYPE_ITEM for a row that uses liveListBean. Only the field that matches the
 * type is meant to be filled.
 */
package com.oblezo.meifeng.one2one.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblezo.meifeng.entity.Entity;
import com.oblezo.meifeng.network.module.MainHomeGuideModule;

import java.util.List;

public class MainHomeGuideEntity extends Entity implements MultiItemEntity {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_ITEM = 2;

    // banner
    private List<MainHomeGuideModule.DataBean.LiveDataBean.AdListBean> adList;

    // item
    private MainHomeGuideModule.DataBean.LiveDataBean.LiveListBean liveListBean;

    // 多类型item必备字段
    private int type;

    public List<MainHomeGuideModule.DataBean.LiveDataBean.AdListBean> getAdList() {
        return adList;
    }

    public void setAdList(List<MainHomeGuideModule.DataBean.LiveDataBean.AdListBean> adList) {
        this.adList = adList;
    }

    public MainHomeGuideModule.DataBean.LiveDataBean.LiveListBean getLiveListBean() {
        return liveListBean;
    }

    public void setLiveListBean(MainHomeGuideModule.DataBean.LiveDataBean.LiveListBean liveListBean) {
        this.liveListBean = liveListBean;
    }

    public int getType() {
        return type;
    }

    /**
     * Until this is called type is 0, which matches neither TYPE_BANNER nor TYPE_ITEM.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        // Under the MultiItemEntity contract this value picks the row layout. It is the same value
        // getType returns.
        return type;
    }
}
