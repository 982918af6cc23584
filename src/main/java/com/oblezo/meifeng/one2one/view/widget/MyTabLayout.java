/*
 * Horizontal row of equal-width text tabs, one per HomeFragment, labelled by each fragment's
 * getPageTitle. setTabData rebuilds the whole row on every call, so it can be called again when
 * the page list changes.
 */
package com.oblezo.meifeng.one2one.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.view.fragment.HomeFragment;

import java.util.List;

/**
 * 首页顶部标签栏：每个页面一个等宽标题，标题取自页面的getPageTitle()
 */
public class MyTabLayout extends LinearLayout {

    public MyTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(List<HomeFragment> fragments) {
        // Clearing first stops tabs from piling up across repeated calls.
        removeAllViews();
        for (HomeFragment fragment : fragments) {
            TextView tab = new TextView(getContext());
            tab.setText(fragment.getPageTitle());
            tab.setTextColor(Color.parseColor("#FF333333"));
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            // A width of 0 with weight 1 splits the row evenly; for example, four pages each get a
            // quarter.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
