/*
 * Draws a divider strip along the right and bottom edge of every visible grid cell, and reserves
 * matching space through item offsets. The divider comes from the theme's listDivider attribute.
 * When the theme gives none, both drawing and offsets are skipped, so the grid lays out with no
 * gaps. Offsets need a GridLayoutManager, because the span count decides which cells end a row.
 */
package com.oblezo.meifeng.one2one.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的分割线：每个格子的右边和下边画系统默认分割线（listDivider）
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public DividerGridItemDecoration(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The bottom strip is stretched by one divider width so that it also covers the corner
            // under the right strip.
            int right = child.getRight() + params.rightMargin + divider.getIntrinsicWidth();
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + divider.getIntrinsicHeight());
            divider.draw(c);
            left = child.getRight() + params.rightMargin;
            divider.setBounds(left, child.getTop() - params.topMargin, left + divider.getIntrinsicWidth(),
                    child.getBottom() + params.bottomMargin);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        // Example: with 3 spans, positions 2 and 5 give (position + 1) % 3 == 0 and get no right
        // gap, while position 0 gets the full divider width.
        int position = parent.getChildAdapterPosition(view);
        // 最后一列不留右边距
        int right = (position + 1) % spanCount == 0 ? 0 : divider.getIntrinsicWidth();
        outRect.set(0, 0, right, divider.getIntrinsicHeight());
    }
}
