/*
 * Renders each trip record as a card whose controls depend on two codes in the entity. The avatar
 * loads round-cropped, and the nickname line greys its distance part with a span. The type code
 * picks which of two tags is shown. The status code drives a switch that sets the tip text and
 * colour, shows or hides the cost box, and relabels or hides the two action buttons.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.entity.TourismStateListEntity;

import java.util.List;

public class TourismStateListAdapter extends BaseQuickAdapter<TourismStateListEntity, BaseViewHolder> {
    public TourismStateListAdapter(int layoutResId, List<TourismStateListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TourismStateListEntity item) {
        bindTourismState(helper, item);
    }

    protected void bindTourismState(BaseViewHolder helper, TourismStateListEntity item) {
        Glide.with(mContext).load(item.getAvatar()).apply(RequestOptions.circleCropTransform())
                .into((ImageView) helper.getView(R.id.other_ava));
        // The span starts at total length minus distance length minus one, so it covers the dash
        // as well. For example, nickname "Ann" and distance "2km" give "Ann-2km", length 7, start
        // 7-3-1=3, so "-2km" is grey. getDistance() must be non-null, because its length is read.
        SpannableString spannableString = new SpannableString(item.getNickname() + "-" + item.getDistance());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")),
                spannableString.length() - item.getDistance().length() - 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Nickname and distance share one text view, and the price line reads as honey per hour.
        helper.setText(R.id.tv_nickname_and_distance, spannableString)
                .setText(R.id.title_tip, "畅游收费: " + item.getPrice() + "蜂蜜/小时")
                .setText(R.id.tourism_content, item.getContent())
                .setText(R.id.tv_time, item.getTime());
        // setGone(id, true) shows the view and false hides it. Type 1 therefore shows tag_rec and
        // hides tag_send, and every other type shows tag_send instead.
        if (item.getType() == 1) {
            helper.setGone(R.id.tag_rec, true);
            helper.setGone(R.id.tag_send, false);
        } else {
            helper.setGone(R.id.tag_rec, false);
            helper.setGone(R.id.tag_send, true);
        }
        // Holders are recycled, and a status outside 0 to 6 matches no case. Such a row sets none
        // of these views, so the tip and buttons keep whatever the holder last showed.
        switch (item.getStatus()) {
            // Status 0: the trip has not started. Both buttons show, cancel on white and start on
            // blue, and there is no cost box.
            case 0:
                helper.setText(R.id.tv_tourism_tip, "联系对方开启行程")
                        .setTextColor(R.id.tv_tourism_tip, Color.parseColor("#FF999999"))
                        .setGone(R.id.tourism_cost_info, false)
                        .setGone(R.id.ll_action_container, true)
                        .setGone(R.id.tv_left_gray, true)
                        .setText(R.id.tv_left_gray, "取消行程")
                        .setTextColor(R.id.tv_left_gray, Color.parseColor("#FF666666"))
                        .setBackgroundRes(R.id.tv_left_gray, R.drawable.shape_corner22_white_bg)
                        .setGone(R.id.tv_right_light, true)
                        .setText(R.id.tv_right_light, "开启行程")
                        .setTextColor(R.id.tv_right_light, Color.parseColor("#FFFFFFFF"))
                        .setBackgroundRes(R.id.tv_right_light, R.drawable.shape_corner_blue_bg);
                break;
            // Status 1: the other side has started. The tip repeats the distance, and the buttons
            // look as in status 0.
            case 1:
                helper.setText(R.id.tv_tourism_tip, "对方已开启行程，距离你" + item.getDistance())
                        .setTextColor(R.id.tv_tourism_tip, Color.parseColor("#FF999999"))
                        .setGone(R.id.tourism_cost_info, false)
                        .setGone(R.id.ll_action_container, true)
                        .setGone(R.id.tv_left_gray, true)
                        .setText(R.id.tv_left_gray, "取消行程")
                        .setBackgroundRes(R.id.tv_left_gray, R.drawable.shape_corner22_white_bg)
                        .setGone(R.id.tv_right_light, true)
                        .setText(R.id.tv_right_light, "开启行程")
                        .setTextColor(R.id.tv_right_light, Color.parseColor("#FFFFFFFF"))
                        .setBackgroundRes(R.id.tv_right_light, R.drawable.shape_corner_blue_bg);
                break;
            // Status 2: the trip is running and billing. The tip turns red, and the cost box shows
            // elapsed time and honey spent. The left button hides, and the right one becomes a red
            // end button.
            case 2:
                helper.setText(R.id.tv_tourism_tip, "行程已开启，开始计时扣费")
                        .setTextColor(R.id.tv_tourism_tip, Color.parseColor("#FFFF4040"))
                        .setGone(R.id.tourism_cost_info, true)
                        .setText(R.id.tv_tourism_time, "行程用时:" + item.getUse_time())
                        .setText(R.id.tv_tourism_cost, "消费蜂蜜:" + item.getUse_honey() + "滴")
                        .setGone(R.id.ll_action_container, true)
                        .setGone(R.id.tv_left_gray, false)
                        .setGone(R.id.tv_right_light, true)
                        .setText(R.id.tv_right_light, "结束行程")
                        .setTextColor(R.id.tv_right_light, Color.parseColor("#FFFFFFFF"))
                        .setBackgroundRes(R.id.tv_right_light, R.drawable.shape_corner22_ffff4040);
                break;
            // Status 3: this side has started and is waiting. Only the cancel button remains, and
            // the right button is hidden.
            case 3:
                helper.setText(R.id.tv_tourism_tip, "我已开启行程，等待对方开启")
                        .setTextColor(R.id.tv_tourism_tip, Color.parseColor("#FF999999"))
                        .setGone(R.id.tourism_cost_info, false)
                        .setGone(R.id.ll_action_container, true)
                        .setGone(R.id.tv_left_gray, true)
                        .setText(R.id.tv_left_gray, "取消行程")
                        .setBackgroundRes(R.id.tv_left_gray, R.drawable.shape_corner22_white_bg)
                        .setGone(R.id.tv_right_light, false);
                break;
            // Status 4: the other side has ended. The layout matches status 2, but the tip goes
            // back to grey.
            case 4:
                helper.setText(R.id.tv_tourism_tip, "对方已结束行程，停止扣费")
                        .setTextColor(R.id.tv_tourism_tip, Color.parseColor("#FF999999"))
                        .setGone(R.id.tourism_cost_info, true)
                        .setText(R.id.tv_tourism_time, "行程用时:" + item.getUse_time())
                        .setText(R.id.tv_tourism_cost, "消费蜂蜜:" + item.getUse_honey() + "滴")
                        .setGone(R.id.ll_action_container, true)
                        .setGone(R.id.tv_left_gray, false)
                        .setGone(R.id.tv_right_light, true)
                        .setText(R.id.tv_right_light, "结束行程")
                        .setTextColor(R.id.tv_right_light, Color.parseColor("#FFFFFFFF"))
                        .setBackgroundRes(R.id.tv_right_light, R.drawable.shape_corner22_ffff4040);
                break;
            // Status 5: this side has ended. The costs still show, and the right button turns blue
            // with a restart label.
            case 5:
                helper.setText(R.id.tv_tourism_tip, "你已结束行程，停止扣费")
                        .setTextColor(R.id.tv_tourism_tip, Color.parseColor("#FF999999"))
                        .setGone(R.id.tourism_cost_info, true)
                        .setText(R.id.tv_tourism_time, "行程用时:" + item.getUse_time())
                        .setText(R.id.tv_tourism_cost, "消费蜂蜜:" + item.getUse_honey() + "滴")
                        .setGone(R.id.ll_action_container, true)
                        .setGone(R.id.tv_left_gray, false)
                        .setGone(R.id.tv_right_light, true)
                        .setText(R.id.tv_right_light, "重启行程")
                        .setTextColor(R.id.tv_right_light, Color.parseColor("#FFFFFFFF"))
                        .setBackgroundRes(R.id.tv_right_light, R.drawable.shape_corner_blue_bg);
                break;
            // Status 6: the trip is finished. The cost box and the whole action row are hidden, so
            // button settings left over from other statuses are never seen.
            case 6:
                helper.setText(R.id.tv_tourism_tip, "行程已结束")
                        .setTextColor(R.id.tv_tourism_tip, Color.parseColor("#FF999999"))
                        .setGone(R.id.tourism_cost_info, false)
                        .setGone(R.id.ll_action_container, false);
                break;
        }
    }
}
