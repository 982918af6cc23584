/*
 * The same four-kind row model as the strategy entity, built on TourismInfoModule beans instead.
 * Header rows use character, and title-gap, text and image rows use info. getItemType returns
 * type, which the constructor or setType must set to one of the constants.
 */
package com.oblezo.meifeng.one2one.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblezo.meifeng.entity.Entity;

public class O2OTourismInfoEntity extends Entity implements MultiItemEntity{


    public static final int TYPE_HEADER = 1;
    /**
     * The constants run from 1 to 4, so the 0 left by the no-argument constructor matches none of
     * them.
     */
    public static final int TYPE_TITLE_GAP = 2;
    public static final int TYPE_TXT = 3;
    public static final int TYPE_IMG = 4;

    // header
    private TourismInfoModule.DataBean.CharacterBean character;

    // item
    private TourismInfoModule.DataBean.InfoBean info;

    // 多类型item必备字段
    private int type;

    public O2OTourismInfoEntity() {
    }

    public O2OTourismInfoEntity(int type) {
        this.type = type;
    }

    public TourismInfoModule.DataBean.CharacterBean getCharacter() {
        return character;
    }

    public void setCharacter(TourismInfoModule.DataBean.CharacterBean character) {
        this.character = character;
    }

    public TourismInfoModule.DataBean.InfoBean getInfo() {
        return info;
    }

    public void setInfo(TourismInfoModule.DataBean.InfoBean info) {
        this.info = info;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
