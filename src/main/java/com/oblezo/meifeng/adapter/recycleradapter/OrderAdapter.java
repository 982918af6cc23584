/*
 * Binds order rows for a RecyclerView through BaseQuickAdapter. convert casts each item to
 * OrderEntity and passes it to bindOrder, which fills the text fields, loads the avatar and
 * service picture with Glide, and sets up the action buttons. The buttons depend only on the mine
 * flag and the status given to the constructor, so every row in one adapter shows the same
 * buttons. The detail area and both buttons are registered as child clicks, so the owning screen
 * receives their taps through the adapter's child-click listener.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.OrderEntity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter {
    /**
     * Chooses between the two button schemes in bindOrder. It is fixed at construction and
     * readable through getMine.
     */
    private boolean mine;
    /**
     * Status code that selects the buttons. The values -1, 1, 2 and 3 are handled; any other value
     * leaves the container shown with the layout's own button text.
     */
    private int status;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindOrder(helper, (OrderEntity) item);
    }

    public OrderAdapter(int layoutResId, List<OrderEntity> data, boolean mine, int status) {
        super(layoutResId, data);
        this.mine = mine;
        this.status = status;
    }

    protected void bindOrder(BaseViewHolder helper, OrderEntity order) {
        helper.addOnClickListener(R.id.ll_see_order_detail)
                .addOnClickListener(R.id.tv_left_gray)
                .addOnClickListener(R.id.tv_right_light)
                .setText(R.id.tv_nickname, order.getNickname())
                .setText(R.id.tv_city, order.getCity())
                .setText(R.id.tv_service_detail, order.getTitle())
                .setText(R.id.tv_children_num, "" + order.getChildrens())
                .setText(R.id.tv_adult_num, "" + order.getAdults())
                .setText(R.id.tv_price, mContext.getString(R.string.text_currency) + " " + order.getPrice())
                .setText(R.id.tv_adult_price, "" + order.getAdults_price())
                .setText(R.id.tv_children_price, "" + order.getChildrens_price());

        RequestOptions options = new RequestOptions().transform(
                new RoundedCornersTransformation2(mContext, 10));

        Glide.with(mContext)
                .load(order.getAvatar())
                .apply(options)
                .into((ImageView) helper.getView(R.id.iv_ava));

        Glide.with(mContext)
                .load(order.getPic())
                .into((ImageView) helper.getView(R.id.iv_service));

        // Keeps the part of the dateline before its first space and appends the day count, so a
        // dateline "A B" with day 3 shows "A,3天". A dateline with no space is used whole.
        String date = order.getDateline().split(" ")[0] + "," + order.getDay() + "天";
        helper.setText(R.id.tv_date, date);

        // The container is shown first because views are recycled. Only status 3 hides it again
        // below.
        helper.setGone(R.id.ll_btn_container, true);

        if (mine) {     // 我发布的
            switch (status) {
                // Status -1 shows only the left button, relabelled, and hides the right one.
                case -1:
                    helper.setGone(R.id.tv_left_gray, true)
                            .setGone(R.id.tv_right_light, false)
                            .setText(R.id.tv_left_gray, "删除");
                    break;
                // In this branch, statuses 1 and 2 change only the two labels and leave the
                // buttons' visibility as it already is.
                case 1:
                    helper.setText(R.id.tv_left_gray, "取消")
                            .setText(R.id.tv_right_light, "确认订单");
                    break;
                case 2:
                    helper.setText(R.id.tv_left_gray, "电话联系")
                            .setText(R.id.tv_right_light, "提醒评价");
                    break;
                case 3:
                    helper.setGone(R.id.ll_btn_container, false);
                    break;
            }
        } else {        // 我预定的
            switch (status) {
                case -1:
                    helper.setGone(R.id.tv_left_gray, true)
                            .setGone(R.id.tv_right_light, false)
                            .setText(R.id.tv_left_gray, "删除");
                    break;
                // For bookings, status 1 shows both buttons and status 2 keeps only the right one.
                case 1:
                    helper.setGone(R.id.tv_left_gray, true)
                            .setGone(R.id.tv_right_light, true)
                            .setText(R.id.tv_left_gray, "取消")
                            .setText(R.id.tv_right_light, "联系向导");
                    break;
                case 2:
                    helper.setGone(R.id.tv_left_gray, false)
                            .setGone(R.id.tv_right_light, true)
                            .setText(R.id.tv_right_light, "评价");
                    break;
                case 3:
                    helper.setGone(R.id.ll_btn_container, false);
                    break;
            }
        }
    }

    public boolean getMine() {
        return mine;
    }

    public int getStatus() {
        return status;
    }
}
