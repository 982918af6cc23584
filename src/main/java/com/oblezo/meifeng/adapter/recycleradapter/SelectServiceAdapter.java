/*
 * Binds service rows that work either as single-choice entries or, in order mode, as rows showing
 * who has already joined. convert hands each item to fillItem. fillItem reads orderMode and
 * selectedPosition to choose which views are visible, then fills the title, price, city and date
 * fields that both modes share. Both fields are read only while a row is being bound, so after
 * setOrderMode or setSelectedPosition the caller must refresh the rows to see the change.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.ServicesInDateModule;

import java.util.List;

public class SelectServiceAdapter extends BaseQuickAdapter<ServicesInDateModule.DataBean.ListBean, BaseViewHolder> {

    /**
     * Read on each bind. False shows the check box and hides the joined-users row; true hides the
     * check box and shows that row.
     */
    private boolean orderMode;  //是否是产生订单模式

    /**
     * Adapter position of the checked row. It starts at 0, so the row at adapter position 0 is
     * checked until something else is set.
     */
    private int selectedPosition = 0;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public SelectServiceAdapter(@LayoutRes int layoutResId, @Nullable List<ServicesInDateModule.DataBean.ListBean> data, boolean orderMode) {
        super(layoutResId, data);
        this.orderMode = orderMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServicesInDateModule.DataBean.ListBean item) {
        fillItem(helper, item);
    }

    protected void fillItem(BaseViewHolder helper, ServicesInDateModule.DataBean.ListBean item) {
        if (!orderMode){
            helper.setGone(R.id.iv_check_box, true).setGone(R.id.ll_order_user, false);
            // Only the row whose adapter position matches gets the checked background. Every other
            // row is set back to the plain background, which is needed because holders are reused.
            if (selectedPosition == helper.getAdapterPosition()) {
                helper.setBackgroundRes(R.id.iv_check_box, R.drawable.shape_service_checked_bg);
            } else {
                helper.setBackgroundRes(R.id.iv_check_box, R.drawable.shape_select_service);
            }
        } else {
            helper.setGone(R.id.iv_check_box, false).setGone(R.id.ll_order_user, true)
                    .setText(R.id.tv_num_already, String.format(mContext.getString(R.string.already_num_hint), item.getUsers().size()));
            // A new avatar adapter is built on each bind, so the inner horizontal list always
            // shows this item's users.
            UserHeaderAdapter adapter = new UserHeaderAdapter(R.layout.item_select_service_user, item.getUsers());
            RecyclerView recyclerView = helper.getView(R.id.rv_users);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(adapter);
        }
        // The date keeps only the text before the first space in start_time, or the whole string
        // if it has no space, then adds the day count; for example, getDay() of 3 ends the text
        // with ",3天".
        helper.setText(R.id.tv_price, item.getPrice() + "")
                .setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_destination, item.getCity())
                .setText(R.id.tv_date, item.getStart_time().split(" ")[0] + "," + item.getDay() + "天");
    }

    public void setOrderMode(boolean orderMode) {
        this.orderMode = orderMode;
    }

    public boolean isOrderMode() {
        return orderMode;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
