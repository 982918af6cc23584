/*
 * ViewPager that ignores all touch input, so pages change only through setCurrentItem calls.
 */
package com.oblezo.meifeng.one2one.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页底部导航用的ViewPager：页面只由底部按钮切换，不响应左右滑动
 */
public class MainControlViewPager extends ViewPager {

    public MainControlViewPager(Context context) {
        super(context);
    }

    public MainControlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means a swipe never starts a drag.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Only the one-argument form is overridden; the inherited setCurrentItem(int, boolean) still
     * animates when a caller passes true.
     */
    @Override
    public void setCurrentItem(int item) {
        // 按钮切换页面时不做滑动动画
        super.setCurrentItem(item, false);
    }
}
