/*
 * ViewPager whose touch interception treats an IllegalArgumentException from the base class as
 * "not intercepting".
 */
package com.oblezo.meifeng.view.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 浏览图片用的ViewPager：忽略多点触控缩放时ViewPager抛出的IllegalArgumentException
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child view instead of ending the touch
            // stream with an exception.
            return false;
        }
    }
}
