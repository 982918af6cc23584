/*
 * Feeds a ViewPager one full-size, center-cropped ImageView per ad and loads each ad's image
 * through Glide. Pages are built when the pager asks and detached when it drops them, and the page
 * view itself serves as the key object the pager tracks.
 */
package com.oblezo.meifeng.adapter.viewpageradapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.oblezo.meifeng.entity.AdListEntity;

import java.util.List;

/**
 * 首页广告图pager适配器
 */
public class BannerAdapter extends PagerAdapter {
    private List<AdListEntity> ads;
    private Context context;

    public BannerAdapter(List<AdListEntity> ads, Context context) {
        this.ads = ads;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages. The list is held by reference, so changes to it show
        // only after notifyDataSetChanged.
        return ads == null ? 0 : ads.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(ads.get(position).getImage()).into(imageView);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the exact view it added to
        // the container.
        return view == object;
    }
}
