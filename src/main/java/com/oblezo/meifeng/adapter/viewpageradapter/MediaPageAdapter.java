/*
 * Builds one full-size pager page per media item: a VideoView with a playback controller for type
 * 2, and a fit-center Glide image for anything else. destroyItem only detaches the page, and
 * isViewFromObject relies on the returned object being the added view.
 */
package com.oblezo.meifeng.adapter.viewpageradapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.oblezo.meifeng.entity.QuanMediaEntity;

import java.util.List;

/**
 * 媒体浏览pager适配器：type 1 显示图片，type 2 播放视频
 */
public class MediaPageAdapter extends PagerAdapter {
    private Context context;
    private List<QuanMediaEntity> mediaList;

    public MediaPageAdapter(Context context, List<QuanMediaEntity> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
    }

    @Override
    public int getCount() {
        return mediaList == null ? 0 : mediaList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        QuanMediaEntity media = mediaList.get(position);
        View view;
        // Only type 2 becomes a video page; every other value, including unknown ones, falls
        // through to an image page.
        if (media.getType() == 2) {
            VideoView videoView = new VideoView(context);
            videoView.setMediaController(new MediaController(context));
            // Setting the URI only prepares the source; nothing here calls start, so playback
            // waits for the controller.
            videoView.setVideoURI(Uri.parse(media.getUrl()));
            view = videoView;
        } else {
            ImageView imageView = new ImageView(context);
            // FIT_CENTER keeps the whole picture visible with possible bars, unlike the cropped
            // banner pages.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(context).load(media.getUrl()).into(imageView);
            view = imageView;
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
