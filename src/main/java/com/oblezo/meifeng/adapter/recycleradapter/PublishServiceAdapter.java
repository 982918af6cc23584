/*
 * Drives the editor for a published service as a multi-type list. Each PublishServiceEntity's
 * type, from 1 to 5, picks a layout registered in the constructor, and bindItem fills that layout.
 * Type 5 is the title block with time, title, number and price fields; 4 is the cover picture, 3
 * the row for adding text or images, 2 an image and 1 a text paragraph. The editable flag, fixed
 * at construction, decides whether the edit, delete and add controls are visible and whether the
 * title fields take clicks. Binding an image also writes its decoded pixel size back into the
 * item's character object.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.PublishContent;
import com.oblezo.meifeng.entity.PublishServiceEntity;

import java.util.List;

public class PublishServiceAdapter extends BaseMultiItemQuickAdapter<PublishServiceEntity, BaseViewHolder> {
    /**
     * When false, every edit, delete and add control is hidden and the title block's four rows
     * register no clicks.
     */
    private boolean editable;

    @Override
    protected void convert(BaseViewHolder helper, PublishServiceEntity item) {
        bindItem(helper, item);
    }

    public PublishServiceAdapter(List<PublishServiceEntity> data, boolean editable) {
        super(data);
        // BaseMultiItemQuickAdapter matches these keys against each entity's item type to choose
        // the row layout.
        addItemType(5, R.layout.item_publish_service_title);
        addItemType(4, R.layout.item_publish_service_cover);
        addItemType(3, R.layout.item_publish_service_add);
        addItemType(2, R.layout.item_publish_service_img);
        addItemType(1, R.layout.item_publish_service_text);
        this.editable = editable;
    }

    protected void bindItem(
            BaseViewHolder helper, PublishServiceEntity item) {
        // A type outside 1 to 5 binds nothing. Types 1 and 2 also bind nothing when the item has
        // no character object.
        switch (item.getType()) {
            case 1:
                if (item.getCharacter() != null) {
                    helper.addOnClickListener(R.id.tv_content_edit)
                            .addOnClickListener(R.id.tv_content_del)
                            .setText(R.id.tv_text_content, item.getCharacter().getContent());
                    // Text rows register the edit and delete clicks in both modes; only the
                    // visibility of the button container differs.
                    if (!editable) {
                        helper.setGone(R.id.ll_btn_container, false);
                    } else {
                        helper.setGone(R.id.ll_btn_container, true);
                    }
                }
                break;
            case 2:
                if (item.getCharacter() != null) {
                    if (!editable) {
                        helper.setGone(R.id.tv_img_del, false);
                    } else {
                        helper.setGone(R.id.tv_img_del, true);
                    }
                    // The delete click is registered in both modes; in read-only mode the button
                    // is gone and cannot be tapped.
                    helper.addOnClickListener(R.id.tv_img_del);

                    final ImageView imageView = helper.getView(R.id.iv_img);
                    // Loaded as a Bitmap at the original size into a target bound to the image view,
                    // so Glide decodes at the original size and the dimensions below are the source
                    // image's pixels.
                    // The listener returns false from both callbacks, so Glide still passes the
                    // result or the failure on to the target.
                    Glide.with(mContext)
                            .asBitmap()
                            .load(item.getCharacter().getContent())
                            .listener(new RequestListener() {
                                public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                    return handleResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                                }
                            })
                            .apply(RequestOptions.overrideOf(Target.SIZE_ORIGINAL))
                            .into(new ViewTarget(imageView) {
                                      @Override
                                      public void onResourceReady(Object resource, Transition transition) {
                                          applyBitmap((Bitmap) resource, transition);
                                      }
                                      public void applyBitmap(Bitmap resource, Transition transition) {
                                          int width = resource.getWidth();
                                          int height = resource.getHeight();

                                          // 根据图片宽高预先确定 imageview 的高度
                                          double scale = (double) width / BaseApplication.screenWidth;
                                          // Sets the view's height with the same factor that maps
                                          // the image width to the screen width. For a 1080×720
                                          // image on a 720-pixel-wide screen, scale is 1.5 and the
                                          // height becomes 480; the int cast drops any fraction.
                                          imageView.getLayoutParams().height = (int) (height / scale);
                                          imageView.setImageBitmap(resource);

                                          // Records the source width and height as decimal strings
                                          // on the item's character, so later users of the item
                                          // see the loaded image's real size.
                                          PublishContent.sizeBean sizeBean = new PublishContent.sizeBean();
                                          sizeBean.setWidth(width + "");
                                          sizeBean.setHeight(height + "");
                                          item.getCharacter().setSize(sizeBean);
                                      }
                                  }
                            );
                }
                break;
            case 3:
                if (!editable) {
                    helper.setGone(R.id.ll_add_item, false);
                    // Besides hiding the add row, this forces its layout height to 0.
                    helper.getView(R.id.ll_add_item).getLayoutParams().height = 0;
                } else {
                    helper.setGone(R.id.ll_add_item, true);
                }
                helper.addOnClickListener(R.id.ll_add_text)
                        .addOnClickListener(R.id.ll_add_img);
                break;
            case 4:
                // The cover click is registered in both modes. The picture loads from getPic with
                // no transformation.
                helper.addOnClickListener(R.id.ll_cover);

                Glide.with(mContext)
                        .load(item.getPic())
                        .into((ImageView) helper.getView(R.id.iv_cover));

                if (!editable) {
                    helper.setGone(R.id.ll_cover, false);
                } else {
                    helper.setGone(R.id.ll_cover, true);
                }
                break;
            case 5:
                // The four title-block clicks are registered only when editable, so a read-only
                // list gets no callbacks from these rows.
                if (editable) {
                    helper.addOnClickListener(R.id.ll_time)
                            .addOnClickListener(R.id.ll_title)
                            .addOnClickListener(R.id.ll_num)
                            .addOnClickListener(R.id.ll_price);
                }

                // Each field follows the same rule. TextUtils.isEmpty treats null and "" alike,
                // and an empty value shows the placeholder 填写; for title and number it also puts a
                // hint in the side text. A filled value gets its unit appended, so time 3 shows
                // "3天", price 200 shows "200元" and number 2 shows "2人".
                if (!TextUtils.isEmpty(item.getTitle())) {
                    helper.setText(R.id.tv_title_btn, item.getTitle())
                            .setText(R.id.tv_service_title, "");
                } else {
                    helper.setText(R.id.tv_title_btn, "填写")
                            .setText(R.id.tv_service_title, "（标题最长50个汉字或100个字符）");
                }

                if (!TextUtils.isEmpty(item.getTime())) {
                    helper.setText(R.id.tv_date, item.getTime() + "天");
                } else {
                    helper.setText(R.id.tv_date, "填写");
                }

                if (!TextUtils.isEmpty(item.getPrice())) {
                    helper.setText(R.id.tv_price_btn, item.getPrice() + "元")
                            .setText(R.id.tv_service_price, "");
                } else {
                    helper.setText(R.id.tv_price_btn, "填写")
                            .setText(R.id.tv_service_price, "");
                }

                if (!TextUtils.isEmpty(item.getNumber())) {
                    helper.setText(R.id.tv_num_btn, item.getNumber() + "人")
                            .setText(R.id.tv_service_num, "");
                } else {
                    helper.setText(R.id.tv_num_btn, "填写")
                            .setText(R.id.tv_service_num, "（最多不超过4人）");
                }
                break;
        }
    }
}
