/*
 * Holds an integer type that the BaseRecyclerViewAdapterHelper multi-type adapter reads through
 * getItemType to choose an item layout; the no-argument constructor leaves it 0.
 */
package com.oblezo.meifeng.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;


public class UserInfoDetailEntity extends Entity implements MultiItemEntity {

    private int type;

    public UserInfoDetailEntity(){

    }

    public UserInfoDetailEntity(int type){
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
