/*
 * Row model for a multi-type list: getItemType returns the stored type, and the constants name the
 * row kinds from 2 to 12. The class holds the payload fields for every kind side by side, from
 * guide info and media lists to evaluations, calendar days, a service, a user and title texts. No
 * code links a field to a type, so the caller decides which fields to fill for each row.
 */
package com.oblezo.meifeng.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblezo.meifeng.network.module.GuideInfoModule;

import java.util.List;

public class QuanEntity extends Entity implements MultiItemEntity {

    /**
     * The header codes are 10, 11 and 12, while the body codes run from 2 through 9; no constant
     * uses 0 or 1.
     */
    public static final int GUIDE_INFO_HEADER = 10;
    public static final int GUIDE_INTRODUCE = 2;
    public static final int GUIDE_FOWARD = 3;
    public static final int GUIDE_EVALUATE = 4;
    public static final int GUIDE_CALENDAR = 5;
    public static final int GUIDE_QUAN_DETAIL = 6;
    public static final int GUIDE_SERVICE_TITLE = 7;


    public static final int GUIDE_SERVICE = 8;
    public static final int USER_SELF_INC = 9;


    public static final int USER_INFO_HEADER = 11;
    public static final int SERVICE_INFO_HEADER  = 12;

    /**
     * A nested bean type from GuideInfoModule, kept by reference as set.
     */
    private GuideInfoModule.DataBean.InfoBean info;
    private List<QuanMediaEntity> introduce;
    /**
     * dynamics and userDynamics share the QuanListItemEntity type but are separate fields, so
     * setting one leaves the other unchanged.
     */
    private QuanListItemEntity dynamics;
    private EvaluatesEntity evaluates;
    private List<GuildeCalendarEntity> daily;
    private ServiceListEntity service;
    private SelfInfoEntity user;
    private QuanListItemEntity userDynamics;
    private String title;
    private int type;
    /**
     * titleMore, titleSub and titleType sit beside title, and none of them is derived from
     * another.
     */
    private String titleMore;
    private String titleSub;
    private int titleType;

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    /**
     * Defaults to false; only setOrder changes it.
     */
    private boolean isOrder;

    public boolean isOrder() {
        return isOrder;
    }

    public void setOrder(boolean order) {
        this.isOrder = order;
    }

    /**
     * Leaves type at 0, which matches no constant here, until setType is called.
     */
    public QuanEntity() {

    }

    public QuanEntity(int type) {
        this.type = type;
    }

    public String getTitleMore() {
        return titleMore;
    }

    public void setTitleMore(String titleMore) {
        this.titleMore = titleMore;
    }

    public String getTitleSub() {
        return titleSub;
    }

    public void setTitleSub(String titleSub) {
        this.titleSub = titleSub;
    }

    public SelfInfoEntity getUser() {
        return user;
    }

    public QuanListItemEntity getUserDynamics() {
        return userDynamics;
    }

    public void setUser(SelfInfoEntity user) {
        this.user = user;
    }

    public void setUserDynamics(QuanListItemEntity userDynamics) {
        this.userDynamics = userDynamics;
    }

    public ServiceListEntity getService() {
        return service;
    }

    public void setService(ServiceListEntity service) {
        this.service = service;
    }

    public List<GuildeCalendarEntity> getDaily() {
        return daily;
    }

    public void setDaily(List<GuildeCalendarEntity> daily) {
        this.daily = daily;
    }

    public List<QuanMediaEntity> getIntroduce() {
        return introduce;
    }

    public GuideInfoModule.DataBean.InfoBean getInfo() {
        return info;
    }

    public void setInfo(GuideInfoModule.DataBean.InfoBean info) {
        this.info = info;
    }

    public void setIntroduce(List<QuanMediaEntity> introduce) {
        this.introduce = introduce;
    }

    public QuanListItemEntity getDynamics() {
        return dynamics;
    }

    public void setDynamics(QuanListItemEntity dynamics) {
        this.dynamics = dynamics;
    }

    public EvaluatesEntity getEvaluates() {
        return evaluates;
    }

    public void setEvaluates(EvaluatesEntity evaluates) {
        this.evaluates = evaluates;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns type unchanged, the same value getType gives; MultiItemEntity adapters choose the
     * row layout from it.
     */
    @Override
    public int getItemType() {
        return type;
    }
}
