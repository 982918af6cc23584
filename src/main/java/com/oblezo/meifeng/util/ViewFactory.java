/*
 * Builds small UI pieces in code: a row of star icons for a rating, a gender icon, several tag
 * styles and a VIP badge. Sizes, paddings and margins arrive as plain numbers, and each goes
 * through DensityUtil.dpToPx before it is used as a pixel size. Tag margins are not layout
 * margins. Instead, an outer FrameLayout without a background takes the margin values as padding,
 * so the spacing does not depend on the parent's layout params. Callers add the returned view to a
 * parent themselves.
 */
package com.oblezo.meifeng.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.R;

public class ViewFactory {

    /**
     * Draws only lit stars: one per whole point, plus a half star whenever any fraction remains,
     * so 3.2 and 3.8 both give three full stars and one half star. No empty stars fill the row, so
     * its width follows the rating. width and height size each star, and margin is the gap to its
     * right.
     */
    public static View createStarRating(Context context, float rating, int width, int height, int margin) {
        int width_px = DensityUtil.dpToPx(context,width);
        int height_px = DensityUtil.dpToPx(context,height);
        int margin_px = DensityUtil.dpToPx(context,margin);
        LinearLayout ratingLayout = new LinearLayout(context);
        ratingLayout.setOrientation(LinearLayout.HORIZONTAL);// 水平排列
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ratingLayout.setLayoutParams(layoutParams);
        // Every star shares this one LayoutParams object, so changing it later changes all of
        // them.
        LinearLayout.LayoutParams rparams = new LinearLayout.LayoutParams(width_px,height_px);
        rparams.setMargins(0,0,margin_px,0);//left - top - right - bottom方向上的外边距

        int ratingFull = (int) Math.floor(rating);
        for (int i = 0; i < ratingFull; i++) {
            ImageView imgView = new ImageView(context);
            imgView.setLayoutParams(rparams);
            imgView.setImageResource(R.drawable.ic_start_light);
            ratingLayout.addView(imgView);
        }
        if (rating - ratingFull > 0) {// 存在半颗星.需要再加一颗半颗星
            ImageView imgView = new ImageView(context);
            imgView.setLayoutParams(rparams);
            imgView.setImageResource(R.drawable.ic_start_light_half);
            ratingLayout.addView(imgView);
        }
        return ratingLayout;
    }

    /**
     * gender 1 selects the male drawable; every other value, 0 included, selects the female one.
     * FIT_XY stretches the image to exactly width by height.
     */
    public static View createGenderIcon(Context context, int gender, int width, int height) {
        int width_px = DensityUtil.dpToPx(context,width);
        int height_px = DensityUtil.dpToPx(context,height);
        ImageView imgView = new ImageView(context);
        imgView.setLayoutParams(new ViewGroup.LayoutParams(width_px,height_px));
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        if(gender==1){
            imgView.setImageResource(R.drawable.ic_male_white);
        }else{
            imgView.setImageResource(R.drawable.ic_female_white);
        }
        return imgView;
    }

    public static View createAddTag(Context context, View.OnClickListener clickListener) {
        // Inflating with a null root drops the layout attributes of the layout's root element, so
        // the eventual parent's defaults apply.
        View tagView = View.inflate(context, R.layout.item_user_data_tag_add, null);
        if(clickListener!=null){
            tagView.setOnClickListener(clickListener);
        }
        // The Integer tag 100 marks this view, so code walking tag views can compare getTag()
        // against it.
        tagView.setTag(100);
        return tagView;
    }

    /**
     * textColor is a color resource id resolved with getResources().getColor, unlike
     * createFilledTag, which takes a color value. bgResId is a drawable resource for the inner
     * frame.
     */
    public static View createSolidTag(Context context, String tagName, int fontSize, int textColor, int bgResId,
                                      Rect padding, Rect margin) {
        int left_px = DensityUtil.dpToPx(context,padding.left);
        int top_px = DensityUtil.dpToPx(context,padding.top);
        int right_px = DensityUtil.dpToPx(context,padding.right);
        int bottom_px = DensityUtil.dpToPx(context,padding.bottom);

        int left_margin_px = DensityUtil.dpToPx(context,margin.left);
        int top_margin_px = DensityUtil.dpToPx(context,margin.top);
        int right_margin_px = DensityUtil.dpToPx(context,margin.right);
        int bottom_margin_px = DensityUtil.dpToPx(context,margin.bottom);

        TextView tagView = new TextView(context);
        tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tagView.setGravity(Gravity.CENTER);
        tagView.setText(tagName);
        // setTextSize(float) takes scaled pixels, so fontSize is not passed through dpToPx like
        // the other sizes.
        tagView.setTextSize(fontSize);
        tagView.setTextColor(context.getResources().getColor(textColor));

        FrameLayout bgViewInner = new FrameLayout(context);
        FrameLayout.LayoutParams marginInner = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginInner.gravity = Gravity.CENTER;
        bgViewInner.setLayoutParams(marginInner);
        // Padding goes on the inner frame that carries the background, so the text sits inset
        // inside the coloured area.
        bgViewInner.setPadding(left_px, top_px, right_px, bottom_px);
        bgViewInner.setBackgroundResource(bgResId);
        bgViewInner.addView(tagView);

        FrameLayout bgViewOuter = new FrameLayout(context);
        FrameLayout.LayoutParams marginOuter = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginOuter.gravity = Gravity.CENTER;
        bgViewOuter.setLayoutParams(marginOuter);
        // Outer padding stands in for margin: it adds transparent space around the background.
        bgViewOuter.setPadding(left_margin_px, top_margin_px, right_margin_px, bottom_margin_px);
        bgViewOuter.addView(bgViewInner);

        return bgViewOuter;
    }

    /**
     * Same two-frame structure as createSolidTag, except the inner background is an outline whose
     * stroke uses the text colour.
     */
    public static View createOutlinedTag(Context context, String tagName, int fontSize, int textColor, Rect padding, Rect margin) {
        int left_px = DensityUtil.dpToPx(context,padding.left);
        int top_px = DensityUtil.dpToPx(context,padding.top);
        int right_px = DensityUtil.dpToPx(context,padding.right);
        int bottom_px = DensityUtil.dpToPx(context,padding.bottom);

        int left_margin_px = DensityUtil.dpToPx(context,margin.left);
        int top_margin_px = DensityUtil.dpToPx(context,margin.top);
        int right_margin_px = DensityUtil.dpToPx(context,margin.right);
        int bottom_margin_px = DensityUtil.dpToPx(context,margin.bottom);

        TextView tagView = new TextView(context);
        tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tagView.setGravity(Gravity.CENTER);
        tagView.setText(tagName);
        tagView.setTextSize(fontSize);
        tagView.setTextColor(context.getResources().getColor(textColor));

        FrameLayout bgViewInner = new FrameLayout(context);
        FrameLayout.LayoutParams marginInner = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginInner.gravity = Gravity.CENTER;

        bgViewInner.setLayoutParams(marginInner);
        bgViewInner.setPadding(left_px, top_px, right_px, bottom_px);

        // mutate() gives this view its own drawable state, so setting the stroke does not change
        // other views using the same resource. The cast requires the resource to be a shape
        // drawable.
        GradientDrawable bg_shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.shape_user_tag_bg_black).mutate();
        // Stroke width 1 is in pixels and is not converted from dp.
        bg_shape.setStroke(1, context.getResources().getColor(textColor));
        bgViewInner.setBackground(bg_shape);

        bgViewInner.addView(tagView);

        FrameLayout bgViewOuter = new FrameLayout(context);
        FrameLayout.LayoutParams marginOuter = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginOuter.gravity = Gravity.CENTER;
        bgViewOuter.setLayoutParams(marginOuter);
        bgViewOuter.setPadding(left_margin_px, top_margin_px, right_margin_px, bottom_margin_px);
        bgViewOuter.addView(bgViewInner);

        return bgViewOuter;
    }

    public static View createTextTag(Context context, String tagName, View.OnClickListener clickListener) {
        // Keeps the layout's own sizes and background; only the title text and a fixed text colour
        // are set here.
        View tagView = View.inflate(context, R.layout.item_user_data_tag, null);
        TextView tv_tag_title=(TextView) tagView.findViewById(R.id.tv_tab_title);
        tv_tag_title.setTextColor(Color.parseColor("#FF333333"));
        tv_tag_title.setText(tagName);

        if(clickListener!=null){
            tagView.setOnClickListener(clickListener);
        }

        return tagView;
    }

    /**
     * isSuccess picks between two rounded backgrounds on the inflated badge.
     */
    public static View createVipBadge(Context context, boolean isSuccess){
        View vipView = View.inflate(context, R.layout.layout_vip_view, null);
        if (isSuccess) {
            vipView.setBackgroundResource(R.drawable.shape_corner_vip);
        } else {
            vipView.setBackgroundResource(R.drawable.shape_corner_vip_default);
        }
        return vipView;
    }

    /**
     * fillColor is a color value passed straight to setColor, not a resource id, and the text is
     * always white.
     */
    public static View createFilledTag(Context context, String tagName, int fontSize, int fillColor,
                                        Rect padding, Rect margin) {
        int left_px = DensityUtil.dpToPx(context,padding.left);
        int top_px = DensityUtil.dpToPx(context,padding.top);
        int right_px = DensityUtil.dpToPx(context,padding.right);
        int bottom_px = DensityUtil.dpToPx(context,padding.bottom);

        int left_margin_px = DensityUtil.dpToPx(context,margin.left);
        int top_margin_px = DensityUtil.dpToPx(context,margin.top);
        int right_margin_px = DensityUtil.dpToPx(context,margin.right);
        int bottom_margin_px = DensityUtil.dpToPx(context,margin.bottom);

        TextView tagView = new TextView(context);
        tagView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tagView.setGravity(Gravity.CENTER);
        tagView.setText(tagName);
        tagView.setTextSize(fontSize);
        tagView.setTextColor(Color.parseColor("#FFFFFF"));

        GradientDrawable bg_shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.shape_comm_tag_bg).mutate();
        bg_shape.setColor(fillColor);
        tagView.setBackground(bg_shape);
        // Padding goes on the TextView itself because the TextView carries the filled background;
        // this style has no inner frame.
        tagView.setPadding(left_px, top_px, right_px, bottom_px);

        FrameLayout bgViewOuter = new FrameLayout(context);
        FrameLayout.LayoutParams marginOuter = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        marginOuter.gravity = Gravity.CENTER;
        bgViewOuter.setLayoutParams(marginOuter);
        bgViewOuter.setPadding(left_margin_px, top_margin_px, right_margin_px, bottom_margin_px);
        bgViewOuter.addView(tagView);

        return bgViewOuter;
    }
}
