/*
 * ViewPager subclass with only the two standard constructors; it adds no behaviour, so paging and
 * touch handling are ViewPager's own.
 */
package com.oblezo.meifeng.one2one.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页广告轮播用的ViewPager
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
