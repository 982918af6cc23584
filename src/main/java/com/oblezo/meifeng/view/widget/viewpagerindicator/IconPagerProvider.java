/*
 * Supplies a page count and an icon resource ID for each page index.
 */
package com.oblezo.meifeng.view.widget.viewpagerindicator;

public interface IconPagerProvider {
    int getCount();
    int getIconResId(int index);
}
