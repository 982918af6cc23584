/*
 * Binds a service detail page made of mixed item types in one list: a header image, title rows, a
 * service info block, contact and evaluation blocks, and text and image pieces in publish style.
 * The constructor maps each item type number to a layout, and bindItem switches on the same
 * numbers to fill that layout. Types 3 and 5 register child-click ids, so taps on the price choice
 * and on the guide row reach the adapter's child-click listener. Type 4 is inflated, but bindItem
 * sets nothing on it, so its layout shows exactly as defined.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.PublishContent;
import com.oblezo.meifeng.entity.ServiceInfoDetailModule;
import com.oblezo.meifeng.entity.ServiceInfoDetailModule.ServiceInfoDetailContentEntity;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.view.widget.AutoSizeRatingBar;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;
import com.oblezo.meifeng.view.widget.WarpLinearLayout;

import java.util.List;

/**
 * 多种类型的数据适配：文字-图片-文字-图片-文字-图片-文字 +特定布局
 */
public class ServiceDetailInfoAdapter extends BaseMultiItemQuickAdapter<ServiceInfoDetailModule.ServiceInfoDetailContentEntity, BaseViewHolder> {

    public ServiceDetailInfoAdapter(List data) {
        super(data);
        // The number each item returns from getItemType must be one of these keys, and the same
        // numbers are the cases in bindItem.
        addItemType(6, R.layout.item_reuse_temp_title);
        addItemType(3, R.layout.item_reuse_temp_service_info);
        addItemType(4, R.layout.item_reuse_temp_contact);
        addItemType(5, R.layout.item_reuse_temp_evaluate);

        addItemType(2, R.layout.item_publish_service_img);
        addItemType(1, R.layout.item_publish_service_text);

        addItemType(7, R.layout.item_service_header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceInfoDetailContentEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, ServiceInfoDetailContentEntity item) {
        switch (item.getItemType()) {
            case 1: //文字
                TextView tvContent = helper.getView(R.id.tv_text_content);
                tvContent.setText(item.getContent().getContent());
                helper.setGone(R.id.ll_btn_container, false); //去掉编辑模式下右下角的删除和勾选按钮的“布局”
                // The bottom gap of the shared publish text layout is hidden as well.
                helper.setGone(R.id.bottom_gap, false);
                break;
            case 2: //图片
                ImageView imageView = helper.getView(R.id.iv_img);
                PublishContent.sizeBean size = item.getContent().getSize();
                // The view height follows the image's aspect ratio across the full screen width.
                // For example, width 1000 and height 500 on a 1080-pixel screen give ratio 2.0 and
                // height 540. Both sizes arrive as strings, and parseDouble throws
                // NumberFormatException if either is not a number.
                double ratio = Double.parseDouble(size.getWidth()) / Double.parseDouble(size.getHeight());
                imageView.getLayoutParams().height = (int) (BaseApplication.screenWidth / ratio);
                // Adds 15dp padding on the left and right. The delete control from the publish
                // layout is hidden below.
                imageView.setPadding(DensityUtil.dpToPx(mContext, 15), 0, DensityUtil.dpToPx(mContext, 15), 0);
                Glide.with(mContext).load(item.getContent().getContent()).into(imageView);
                helper.setGone(R.id.tv_img_del, false);
                break;
            case 3: //服务信息
                // Rounds to whole cents before display, e.g. 12.344 becomes 1234 and shows as
                // 12.34. A whole price such as 12 shows as 12.0.
                int price = (int) Math.round(item.getInfo().getPrice() * 100.0);
                helper.setText(R.id.tv_info_title, item.getInfo().getTitle())
                        .setText(R.id.tv_price, mContext.getResources().getString(R.string.text_currency) + price / 100.0)
                        .setText(R.id.tv_sale, "已售" + item.getInfo().getSales() + "份")
                        .addOnClickListener(R.id.ll_choice);
                break;
            case 5: //评价
                //1.评价item
                if (item.getEvaluates() != null) {
                    AutoSizeRatingBar ratingBar = helper.getView(R.id.rb_guide_list);
                    ratingBar.setStar(item.getEvaluates().getTotal_star());
                    helper.setText(R.id.tv_user_nickname, item.getEvaluates().getNickname())
                            .setText(R.id.tv_time, item.getEvaluates().getTime_msg())
                            .setText(R.id.tv_evaluate_detail, item.getEvaluates().getContent());

                    // The image strip of the evaluation layout stays hidden in this list.
                    helper.setGone(R.id.rv_image_list, false);

                    //服务态度部分布局
                    View attitudeBar = View.inflate(mContext, R.layout.item_comm_label, null);
                    TextView tvTitle = attitudeBar.findViewById(R.id.tv_title);
                    tvTitle.setText("服务态度评价");
                    AutoSizeRatingBar arbStart = attitudeBar.findViewById(R.id.arb_start);
                    arbStart.setStar(item.getEvaluates().getAttitude());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    attitudeBar.setLayoutParams(lp);

                    //行程安排部分布局
                    View arrangeBar = View.inflate(mContext, R.layout.item_comm_label, null);
                    TextView tvTitle2 = arrangeBar.findViewById(R.id.tv_title);
                    tvTitle2.setText("行程安排评价");
                    AutoSizeRatingBar arbStart2 = arrangeBar.findViewById(R.id.arb_start);
                    arbStart2.setStar(item.getEvaluates().getArrange());
                    arbStart2.setLayoutParams(lp);

                    WarpLinearLayout warpLinearLayout = helper.getView(R.id.warpLinearLayout);
                    // Cleared before adding so a reused holder ends with only these two labels.
                    warpLinearLayout.removeAllViews();
                    warpLinearLayout.addView(attitudeBar);
                    warpLinearLayout.addView(arrangeBar);
                } else {
                    helper.setGone(R.id.ll_evl_container, false);
                }

                //2.导游item
                if (item.getMore() != null) {
                    helper.setGone(R.id.ll_service_confirm, true)
                            .setText(R.id.tv_eval_nickname, item.getMore().getNickname())
                            .setText(R.id.tv_conntent, "订单确认时长：" + item.getMore().getMins() + "分钟" + "  " + "确认率：" + item.getMore().getRate())
                            .addOnClickListener(R.id.ll_service_confirm);

                    RequestOptions requestOptions = new RequestOptions()
                            .transform(new RoundedCornersTransformation2(mContext, 10));
                    Glide.with(mContext).load(item.getMore().getAvatar()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_eval_ava));
                } else {
                    helper.setGone(R.id.ll_service_confirm, false);
                }
                break;
            case 6: //标题
                helper.setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_sub, item.getTitleSub());
                // The extra title text appears only when it is non-empty; null or empty hides the
                // view.
                if (!TextUtils.isEmpty(item.getTitleMore())) {
                    helper.setGone(R.id.tv_more, true).setText(R.id.tv_more, item.getTitleMore());
                } else {
                    helper.setGone(R.id.tv_more, false);
                }
                break;
            case 7: //头图
                // The header image comes from the same info object that the type 3 block uses.
                Glide.with(mContext).load(item.getInfo().getPic()).into((ImageView) helper.getView(R.id.iv_service_header));
                break;
            default:
                break;
        }
    }
}
