/*
 * Detects the soft keyboard opening and closing by watching the height of the window's visible
 * frame on each global layout pass of the decor view. A drop of more than 200 pixels from the
 * recorded height is reported as shown, and a rise of more than 200 as hidden, each with the
 * difference. The recorded height moves only when one of these fires.
 */
package com.oblezo.meifeng.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardHelper {

    /**
     * The layout listener keeps the helper reachable, so attach needs no stored reference; the
     * listener is never removed.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        new SoftKeyboardHelper(activity).setListener(listener);
    }

    private View rootView;
    int lastVisibleHeight;
    private KeyboardListener listener;

    public SoftKeyboardHelper(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        rootView.getWindowVisibleDisplayFrame(r);
                        int visibleHeight = r.height();
                        // The first pass only records the baseline height.
                        if (lastVisibleHeight == 0) {
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        if (lastVisibleHeight == visibleHeight) {
                            return;
                        }
                        // Example: with a baseline of 1800 and a new height of 1000, this reports
                        // shown(800) and makes 1000 the baseline; going back to 1800 then reports
                        // hidden(800). Changes of 200 or less leave the baseline unchanged.
                        if (lastVisibleHeight - visibleHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                        if (visibleHeight - lastVisibleHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                            }
                            lastVisibleHeight = visibleHeight;
                            return;
                        }
                    }
                });
    }

    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);
        void onKeyboardHidden(int keyboardHeight);
    }
}
