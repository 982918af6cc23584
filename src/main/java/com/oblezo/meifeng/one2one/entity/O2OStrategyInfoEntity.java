/*
 * Row model for the strategy detail list, with four row kinds. TYPE_HEADER rows carry a
 * CharacterBean in character, while title, text and image rows carry an InfoBean in info.
 * getItemType returns type so the list can pick each row's layout.
 */
package com.oblezo.meifeng.one2one.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblezo.meifeng.entity.Entity;
import com.oblezo.meifeng.network.module.StrategyPageInfoModule;

/**
 * 攻略详情内容实体类
 */

public class O2OStrategyInfoEntity extends Entity implements MultiItemEntity{


    public static final int TYPE_HEADER = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_TXT = 3;
    public static final int TYPE_IMG = 4;

    // header
    private StrategyPageInfoModule.DataBean.CharacterBean character;

    // item
    private StrategyPageInfoModule.DataBean.InfoBean info;

    // 多类型item必备字段
    private int type;

    public O2OStrategyInfoEntity() {
    }

    /**
     * Sets the row kind up front, but character or info must still be set separately. The
     * no-argument form leaves type at 0, which is none of the four constants.
     */
    public O2OStrategyInfoEntity(int type) {
        this.type = type;
    }

    public StrategyPageInfoModule.DataBean.CharacterBean getCharacter() {
        return character;
    }

    public void setCharacter(StrategyPageInfoModule.DataBean.CharacterBean character) {
        this.character = character;
    }

    public StrategyPageInfoModule.DataBean.InfoBean getInfo() {
        return info;
    }

    public void setInfo(StrategyPageInfoModule.DataBean.InfoBean info) {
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
