/*
 * Stand-in for com.compat.view.ViewPropertyHelper (a NineOldAndroids-style helper, no artifact found): sets the
 * View property it names.
 */
package com.compat.view;

import android.view.View;

public final class ViewPropertyHelper {
    private ViewPropertyHelper() {
    }

    public static void setScaleX(View view, float scaleX) {
        view.setScaleX(scaleX);
    }

    public static void setScaleY(View view, float scaleY) {
        view.setScaleY(scaleY);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void setPivotX(View view, float pivotX) {
        view.setPivotX(pivotX);
    }

    public static void setPivotY(View view, float pivotY) {
        view.setPivotY(pivotY);
    }
}
