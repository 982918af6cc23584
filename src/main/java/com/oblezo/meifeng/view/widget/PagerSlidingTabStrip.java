/*
 * Scrollable tab row bound to a ViewPager. setViewPager stores the pager, listens for page
 * changes, then builds one text tab per adapter page. Tabs and pager stay in step both ways:
 * clicking a tab sets the pager's current item, and selecting a page restyles every tab and
 * scrolls the row toward the selected tab. setViewPager must run before notifyDataSetChanged or
 * updateTabStyles, and the pager must already have an adapter.
 */
package com.oblezo.meifeng.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标签栏：每页一个文字标签，标题取自适配器的getPageTitle，当前页的标签加粗高亮，
 * 点击标签切换页面
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private static final int TEXT_COLOR = Color.parseColor("#FF999999");
    private static final int SELECTED_TEXT_COLOR = Color.parseColor("#FF3499FF");

    private final LinearLayout tabsContainer;
    private ViewPager pager;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab container to the strip's full width when the tabs are
        // narrower than the strip.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolling to the tab's left edge brings it to the start of the row, clamped
                    // where the row runs out of scroll range.
                    smoothScrollTo(tab.getLeft(), 0);
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * 按适配器当前的页数和标题重建标签
     */
    public void notifyDataSetChanged() {
        // Rebuilding from scratch keeps the tabs matched to the adapter's current count after
        // pages are added or removed.
        tabsContainer.removeAllViews();
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // 12dp of side padding, converted for the display; for example, density 1.5 gives
            // 18px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Styles the newly built tabs to match the pager's current page.
        updateTabStyles();
    }

    /**
     * 按ViewPager的当前页刷新各标签的样式
     */
    public void updateTabStyles() {
        int current = pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because notifyDataSetChanged adds only TextViews to the container.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == current;
            tab.setTextColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 16 : 15);
            tab.getPaint().setFakeBoldText(selected);
        }
    }
}
