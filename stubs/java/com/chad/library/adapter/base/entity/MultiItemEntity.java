// Stand-in for com.chad.library.adapter.base.entity.MultiItemEntity of BaseRecyclerViewAdapterHelper
// 2.x (CymChad): a row of a BaseMultiItemQuickAdapter names its layout type through getItemType().
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
