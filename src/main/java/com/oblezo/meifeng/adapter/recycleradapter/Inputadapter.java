/*
 * Drives a grid of media thumbnails for a publishing screen, with a row layout that has a
 * thumbnail, a play overlay and a close button. Each row's InputEntity type picks the look: types
 * 1 and 2 load the entity's path with rounded corners, and 2 also shows the play overlay; types 3
 * and 4 show fixed add-media and add-image icons with no overlays. In bitmap mode, type 1 loads
 * the full-size image, resizes the view to keep its aspect ratio at screen width, and stores a
 * PublishContent with the pixel size on the item.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.InputEntity;
import com.oblezo.meifeng.entity.PublishContent;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class Inputadapter extends BaseQuickAdapter<InputEntity,BaseViewHolder> {
    /**
     * Read on each bind, so setCloseable changes only rows bound after the call; rows already on
     * screen keep their close button state until they are rebound.
     */
    private boolean closeable;
    /**
     * One shared RequestOptions with RoundedCornersTransformation2 (radius argument 4), built once
     * in each constructor and reused by every load.
     */
    private final RequestOptions requestOptions;
    /**
     * Stays false with the two-argument constructor, which sends type 1 rows through the plain
     * load path.
     */
    private boolean asBitmap;

    public Inputadapter(int layoutResId, @Nullable List<InputEntity> data) {
        super(layoutResId, data);
        requestOptions = new RequestOptions()
                .transform(new RoundedCornersTransformation2(mContext,4));
    }
    public Inputadapter(int layoutResId, @Nullable List<InputEntity> data,boolean asBitmap) {
        super(layoutResId, data);
        this.asBitmap = asBitmap;
        requestOptions = new RequestOptions()
                .transform(new RoundedCornersTransformation2(mContext,4));
    }
    protected void renderItem(BaseViewHolder helper, InputEntity item){
        // The switch has no case for types other than 1 to 4, so such rows keep whatever views a
        // recycled holder last showed.
        switch (item.getType()){
            case 1:{
                final ImageView iv_thum = helper.getView(R.id.iv_thum);
                if (asBitmap){
                    // Loads the image as a Bitmap at Target.SIZE_ORIGINAL, so onResourceReady gets
                    // the source pixel size, not one scaled to the view, and records that size.
                    Glide.with(mContext).asBitmap().load(item.getPath())
                            .apply(requestOptions)
                            .apply(new RequestOptions().override(Target.SIZE_ORIGINAL))
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // Both callbacks return false, which lets Glide go on with its
                                    // normal handling and deliver the result to the target below.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(new BitmapImageViewTarget(iv_thum) {
                                @Override
                                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                    // Example: a 1080x720 bitmap with screenWidth 540 gives scal =
                                    // 2.0 and a view height of 360, so the image keeps its 3:2
                                    // ratio.
                                    int oldWidth = bitmap.getWidth();
                                    int oldHeight = bitmap.getHeight();
                                    // scale the view height so the image keeps its ratio at screen width
                                    double scal = (double) oldWidth / BaseApplication.screenWidth;
                                    ViewGroup.LayoutParams layoutParams = iv_thum.getLayoutParams();
                                    layoutParams.height =(int)(oldHeight/scal);
                                    iv_thum.setImageBitmap(bitmap);
                                    // After the image is shown, the item gets a PublishContent of
                                    // type 2 holding the local path and the source width and
                                    // height as strings, built from the pixel size read above.
                                    PublishContent character = new PublishContent();
                                    character.setType(2) ;
                                    character.setContent(item.getPath());
                                    PublishContent.sizeBean sizeBean = new PublishContent.sizeBean();
                                    sizeBean.setWidth(""+oldWidth);
                                    sizeBean.setHeight(""+oldHeight);
                                    character.setSize(sizeBean);
                                    item.setCharacter(character);
                                }
                            });
                }else {
                    Glide.with(mContext).load(item.getPath())
                            .apply(requestOptions)
                            .into(iv_thum);
                }
                // Type 1 never shows the play overlay; the close button is shown and made
                // clickable only when closeable is set, and addOnClickListener sends its taps to
                // the adapter's child click listener.
                helper.setGone(R.id.iv_play,false);
                if (closeable){
                    helper.setGone(R.id.iv_close,true)
                            .addOnClickListener(R.id.iv_close);
                }else{
                    helper.setGone(R.id.iv_close,false);
                }
                break;
            }
            // Same rounded thumbnail load as plain type 1, but the play overlay is shown; the
            // close button follows the same closeable rule.
            case 2:
                Glide.with(mContext).load(item.getPath())
                        .apply(requestOptions)
                        .into((ImageView) helper.getView(R.id.iv_thum));
                helper.setGone(R.id.iv_play,true);
                if (closeable){
                    helper.setGone(R.id.iv_close,true)
                            .addOnClickListener(R.id.iv_close);
                }else{
                    helper.setGone(R.id.iv_close,false);
                }
                break;
            // Placeholder cell: a fixed add-media icon with both overlays hidden, which also
            // clears them on a recycled holder.
            case 3:
                helper.setImageResource(R.id.iv_thum,R.drawable.ic_add_media)
                        .setGone(R.id.iv_play,false)
                        .setGone(R.id.iv_close,false);
                break;
            case 4:
                helper.setImageResource(R.id.iv_thum,R.drawable.ic_add_img)
                        .setGone(R.id.iv_play,false)
                        .setGone(R.id.iv_close,false);
            default:


        }

    }
    /**
     * Call notifyDataSetChanged afterwards for rows already bound to pick up the new value.
     */
    public void setCloseable(boolean closeable){
        this.closeable = closeable;
    }
    @Override
    protected void convert(BaseViewHolder helper, InputEntity item) {
        renderItem(helper, item);
    }
}
