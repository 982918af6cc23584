/*
 * RecyclerView that scrolls itself by re-posting one task to its own message queue for as long as
 * the running flag is set.
 */
package com.oblezo.meifeng.view.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 自动滚动的RecyclerView：start后每16ms滚动2px，stop停止
 */
public class AutoPollRecyclerView extends RecyclerView {
    private static final long POLL_INTERVAL = 16;

    private boolean running;

    /**
     * The task re-posts itself only while running is true, so clearing the flag ends the chain
     * even if a run is already queued.
     */
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Scrolling both axes lets one class serve vertical and horizontal lists; the
                // layout manager ignores the axis it cannot scroll.
                scrollBy(2, 2);
                postDelayed(this, POLL_INTERVAL);
            }
        }
    };

    public AutoPollRecyclerView(Context context) {
        super(context);
    }

    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        if (running) {
            // Stopping first removes any queued task, so repeated start calls never leave two
            // chains scrolling at double speed.
            stop();
        }
        running = true;
        postDelayed(pollTask, POLL_INTERVAL);
    }

    public void stop() {
        running = false;
        removeCallbacks(pollTask);
    }
}
