/*
 * A horizontal row of small icons, one per page of a ViewPager, that follows the pager.
 * setViewPager builds one ImageView per adapter page and registers the view as the pager's
 * page-change listener. onPageSelected then dims every icon except the one at the selected
 * position. Scroll progress and scroll-state changes are ignored.
 */
package com.oblezo.meifeng.view.widget.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblezo.meifeng.util.DensityUtil;

/**
 * 页面指示器：每页一个图标（由适配器的IconPagerProvider提供），当前页的图标不透明，其余半透明
 */
public class IconPageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;

    public IconPageIndicator(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public IconPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * ViewPager的适配器必须已设置，并实现IconPagerProvider
     */
    public void setViewPager(ViewPager view) {
        // Detaching from the previous pager first stops an old pager from still dimming these
        // icons after a rebind.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // The cast throws ClassCastException when the adapter does not implement
        // IconPagerProvider. A pager with no adapter gives null here and then a
        // NullPointerException at getCount.
        IconPagerProvider provider = (IconPagerProvider) view.getAdapter();
        removeAllViews();
        // Each icon is a square of this size with size/2 as margin on each side, so the gap
        // between neighbours is about one icon width. With an odd size the gap is size-1.
        int size = DensityUtil.dpToPx(getContext(), 6);
        for (int i = 0; i < provider.getCount(); i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(provider.getIconResId(i));
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(icon, params);
        }
        // Called once directly because the listener was only just added. Without this call, all
        // icons would keep their default full opacity until the next page change.
        onPageSelected(viewPager.getCurrentItem());
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // A position outside the child range leaves every icon at 0.3.
            getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
