/*
 * Row model for a multi-type list adapter: getItemType hands back the stored type, which picks the
 * row layout from the TITLE_* codes. The class holds the payload fields for all row kinds side by
 * side, and nothing ties a field to a type, so callers decide which ones to fill.
 */
package com.oblezo.meifeng.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class MainDataEntity extends Entity implements MultiItemEntity {
    public static final int TITLE_LOCAL = 1;
    public static final int TITLE_BANNER = 2;
    /**
     * GUIDE is 4 while GUIDE_TITLE is 3, so these values do not rise in declaration order.
     */
    public static final int TITLE_GUIDE = 4;
    public static final int TITLE_GUIDE_TITLE = 3;
    public static final int TITLE_REC_TITLE = 5;
    public static final int TITLE_RECOMMEND = 6;
    private List<AdListEntity> ad_list;
    private List<GuideListEntity> guide_list;
    private int type;
    private ServiceListEntity service;
    private String titleLocalName;
    /**
     * Stored independently; setGuideCount does not look at guide_list, so the two can disagree.
     */
    private int guideCount;

    /**
     * Leaves type at 0, which is none of the TITLE_* codes, until setType is called.
     */
    public MainDataEntity() {

    }

    public MainDataEntity(int type) {
        this.type = type;
    }

    public List<AdListEntity> getAd_list() {
        return ad_list;
    }

    public int getGuideCount() {
        return guideCount;
    }

    public List<GuideListEntity> getGuide_list() {
        return guide_list;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public ServiceListEntity getService() {
        return service;
    }

    public String getTitleLocalName() {
        return titleLocalName;
    }

    public int getType() {
        return type;
    }

    public void setAd_list(List<AdListEntity> ad_list) {
        this.ad_list = ad_list;
    }

    public void setGuideCount(int guideCount) {
        this.guideCount = guideCount;
    }

    public void setGuide_list(List<GuideListEntity> guide_list) {
        this.guide_list = guide_list;
    }

    public void setService(ServiceListEntity service) {
        this.service = service;
    }

    public void setTitleLocalName(String titleLocalName) {
        this.titleLocalName = titleLocalName;

    }

    public void setType(int type) {
        this.type = type;
    }

}
