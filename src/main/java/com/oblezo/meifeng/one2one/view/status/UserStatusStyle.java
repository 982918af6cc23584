/*
 * Three parallel lookup tables, indexed by status code 0 to 5, give each code a label, a text
 * color and a background drawable. Codes 0 to 2 share one style, 4 and 5 share another, and 3 has
 * its own.
 */
package com.oblezo.meifeng.one2one.view.status;

import android.graphics.Color;

import com.oblezo.meifeng.R;

/**
 * 用户在线状态样式，包括背景、颜色等
 */
public interface UserStatusStyle {
    /**
     * Keep all three arrays the same length and order, since one index selects from each.
     */
    String[] statusLabels = {"", "在线", "在聊", "畅游中", "休息", "离线"};

    int[] statusColors = {Color.parseColor("#FF3499FF"),
            Color.parseColor("#FF3499FF"),
            Color.parseColor("#FF3499FF"),
            Color.parseColor("#FFFF9900"),
            Color.parseColor("#FFADADAD"),
            Color.parseColor("#FFADADAD")};

    int[] statusIcons = {R.drawable.shape_circular_blue,
            R.drawable.shape_circular_blue,
            R.drawable.shape_circular_blue,
            R.drawable.shape_home_btn_yellow,
            R.drawable.shape_home_btn_gray,
            R.drawable.shape_home_btn_gray};
}
