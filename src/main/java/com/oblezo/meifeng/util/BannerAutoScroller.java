/*
 * Pages a banner automatically every 3 seconds. A java.util.Timer thread advances a wrapping page
 * index and sends it through the handler field, so the actual page change runs on whatever thread
 * that handler's looper serves. Call setAdapter and setAutoPlay(true) and assign handler before
 * startAutoScroll or setCurrentItem: the page count comes from the adapter, and each tick sends a
 * message to the handler.
 */
package com.oblezo.meifeng.util;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;

import java.util.Timer;
import java.util.TimerTask;

public class BannerAutoScroller {
    private int currentIndex;
    private Timer timer;
    private AutoScrollTask scrollTask;
    private int lastIndex;
    private int previousIndex;
    private PagerAdapter adapter;
    private boolean autoPlay;

    Handler handler;

    public void startAutoScroll(){
        lastIndex = adapter.getCount() -1 ;
        // Nothing is scheduled unless autoplay is on and there are at least two pages (lastIndex >
        // 0).
        if(autoPlay && lastIndex > 0){
            if(timer != null){
                timer.cancel();
                timer = null;
            }
            // A cancelled Timer or TimerTask cannot be scheduled again, so both are rebuilt on
            // every start.
            timer = new Timer();
            if(scrollTask != null){
                scrollTask.cancel();
                scrollTask = null;
            }
            if(scrollTask == null){
                scrollTask = new AutoScrollTask();
            }
            timer.schedule(scrollTask, 3000, 3000);
        }
    }

    public void stopAutoScroll(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(scrollTask != null){
            scrollTask.cancel();
            scrollTask = null;
        }
    }

    public void setAdapter(PagerAdapter adapter){
        this.adapter = adapter;
    }

    public void setAutoPlay(boolean autoPlay){
        this.autoPlay = autoPlay;
    }

    public void setCurrentItem(int item){
        currentIndex = item;
        previousIndex = currentIndex-1;
        startAutoScroll();
    }

    class AutoScrollTask extends TimerTask{
        @Override
        public void run() {
            // With 3 pages lastIndex is 2, so the index runs 0, 1, 2, 0; an index outside
            // 0..lastIndex is sent unchanged.
            if(currentIndex >= 0 && currentIndex < lastIndex){
                currentIndex++;
            }else if(currentIndex == lastIndex){
                currentIndex = 0;
            }
            Message msg = handler.obtainMessage();
            msg.what = 0;
            msg.obj = currentIndex;
            handler.sendMessage(msg);
        }
    }
}
