/*
 * Stand-in for StatusBarUtil (com.jaeger.library.StatusBarUtil, not served): makes the status bar translucent
 * over a DrawerLayout screen. The alpha of the library's dark overlay is not drawn (the bar is cosmetic here).
 */
package com.jaeger.library;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.WindowManager;

public final class StatusBarUtil {
    private StatusBarUtil() {
    }

    public static void setTranslucentForDrawerLayout(Activity activity, DrawerLayout drawerLayout, int statusBarAlpha) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        drawerLayout.setFitsSystemWindows(false);
    }
}
