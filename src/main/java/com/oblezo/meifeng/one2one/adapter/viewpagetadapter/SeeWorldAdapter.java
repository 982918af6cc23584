/*
 * Supplies ViewPager pages, each an inflated item_world_fragment layout holding an
 * EmptyControlVideo player with an ImageView over it. instantiateItem loads a thumbnail into the
 * image with Glide, starts playback through playVideo, and hides the image once the player reports
 * it is prepared. destroyItem removes the page view again, and the page view itself is the key
 * object that isViewFromObject compares by identity.
 */
package com.oblezo.meifeng.one2one.adapter.viewpagetadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.view.widget.EmptyControlVideo;

import java.util.List;

/**
 *  看看世界pager适配器
 */

public class SeeWorldAdapter extends PagerAdapter {

    private Context context;
    private List<String> videoUrls;

    /**
     * Resets the player before showing and starting it, so a player that played before drops its
     * earlier state first.
     */
    protected void playVideo(EmptyControlVideo player, String url) {
        player.resetPlayer();
        player.setVisibility(View.VISIBLE);
        player.startPlay(url, true);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than throwing.
        return videoUrls == null? 0: videoUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View inflate = View.inflate(context, R.layout.item_world_fragment, null);
        EmptyControlVideo player = inflate.findViewById(R.id.player);
        ImageView img = inflate.findViewById(R.id.iv_pic);
        player.setOnPreparedListener(new EmptyControlVideo.OnPreparedListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                // The image stays visible for 100 ms after preparation before it is hidden.
                img.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        img.setVisibility(View.GONE);
                    }
                },100);
            }
        });
        // The same address feeds both the Glide thumbnail and the player below.
        Glide.with(context).load("http://video.example/upfiles/vedio/20180129002.mp4").into(img);
        playVideo(player, "http://video.example/upfiles/vedio/20180129002.mp4");
        // Tagging the view with its position lets code holding only the view find out which page
        // it is.
        inflate.setTag(position);
        container.addView(inflate);

        return inflate;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
