/*
 * Pager for a profile header. Image items become cropped Glide pages, and video items become
 * EmptyControlVideo players that are set up with their url and start on a tap. Each live player is
 * kept in a SparseArray keyed by page position, so destroyItem can reset it and the three bulk
 * methods can resume, pause or reset every player that currently exists. The hosting screen calls
 * those bulk methods as it gains or loses the foreground.
 */
package com.oblezo.meifeng.adapter.viewpageradapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.oblezo.meifeng.entity.QuanMediaEntity;
import com.oblezo.meifeng.one2one.view.widget.EmptyControlVideo;

import java.util.List;

/**
 * 个人主页头部的图片/视频pager适配器：type 1 图片，type 2 视频（点击播放）
 */
public class UserInfoHeadAdapter extends PagerAdapter {
    private Context context;
    private List<QuanMediaEntity> medias;
    /**
     * Holds only positions currently built as video pages; image positions never get an entry.
     */
    private SparseArray<EmptyControlVideo> players = new SparseArray<>();

    public UserInfoHeadAdapter(Context context, List<QuanMediaEntity> medias) {
        this.context = context;
        this.medias = medias;
    }

    @Override
    public int getCount() {
        return medias == null ? 0 : medias.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final QuanMediaEntity media = medias.get(position);
        View page;
        if (media.getType() == 2) {
            final EmptyControlVideo player = new EmptyControlVideo(context);
            player.setUp(media.getUrl(), true);
            player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tap restarts playback with the same url the player was set up with.
                    player.startPlay(media.getUrl(), true);
                }
            });
            // Registered so destroyItem can reset this player when the pager drops the page, and
            // so the bulk methods can reach it.
            players.put(position, player);
            page = player;
        } else {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context).load(media.getUrl()).into(imageView);
            page = imageView;
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Image pages have no entry, so get returns null and only the view is removed.
        EmptyControlVideo player = players.get(position);
        if (player != null) {
            player.resetPlayer();
            players.remove(position);
        }
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 页面回到前台：继续播放暂停的视频
     */
    public void startAutoPoll() {
        for (int i = 0; i < players.size(); i++) {
            // SparseArray is not iterable, so players are walked by index through valueAt.
            players.valueAt(i).onVideoResume();
        }
    }

    /**
     * 页面离开前台：暂停视频
     */
    public void stopAutoPoll() {
        for (int i = 0; i < players.size(); i++) {
            players.valueAt(i).onVideoPause();
        }
    }

    /**
     * 切换页面或头部滑出时：停止所有视频
     */
    public void releaseVideoPlayer() {
        // Resets every player but leaves them registered, so a later startAutoPoll or stopAutoPoll
        // still reaches them.
        for (int i = 0; i < players.size(); i++) {
            players.valueAt(i).resetPlayer();
        }
    }
}
