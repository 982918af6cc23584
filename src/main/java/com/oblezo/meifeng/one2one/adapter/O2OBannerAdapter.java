/*
 * Pager adapter with one page per image URL. Each page inflates the banner layout and loads its
 * image with Glide. The page's root view is returned as the page key, so destroyItem removes that
 * object as a view and isViewFromObject compares by identity.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.oblezo.meifeng.R;

import java.util.List;

public class O2OBannerAdapter extends PagerAdapter {
    List<String> images;
    private Context context;

    public O2OBannerAdapter(List<String> images, Context context) {
        this.images = images;
        this.context = context;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, so the pager never requests a page and the modulo below
        // never divides by zero.
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_o2o_banner, null);
        ImageView ivBanner = (ImageView) view.findViewById(R.id.vp_banner_page);
        // The modulo keeps the index inside the list. Since getCount equals the list size,
        // positions are already in range: position 2 of 5 images loads image 2.
        Glide.with(context).load(images.get(position % images.size())).into(ivBanner);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
