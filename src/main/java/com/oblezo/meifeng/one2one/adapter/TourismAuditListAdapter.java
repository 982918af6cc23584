/*
 * Binds a user's tourism entries for one audit status. Each row shows a rounded cover, the title,
 * a fixed minimum-duration tip, and a per-hour price taken from preloaded app settings. The status
 * is fixed per adapter instance, so every row in a list gets the same button set. Shown buttons
 * are registered as child click targets for the hosting screen.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.entity.TourismListEntity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class TourismAuditListAdapter extends BaseQuickAdapter<TourismListEntity, BaseViewHolder> {

    /**
     * Built once in the constructor and reused for every cover load, so all covers share the same
     * rounded-corner transform with radius 4.
     */
    private final RequestOptions requestOptions;
    /**
     * Set at construction and only readable afterwards through getStatus. The switch in
     * renderTourismEntry uses it for every row.
     */
    private int status;

    public TourismAuditListAdapter(int layoutResId, List<TourismListEntity> data, int status) {
        super(layoutResId, data);
        this.status = status;
        requestOptions = new RequestOptions().transform(new RoundedCornersTransformation2(mContext, 4));
    }

    public int getStatus() {
        return status;
    }

    protected void renderTourismEntry(BaseViewHolder helper, TourismListEntity item) {
        Glide.with(mContext).load(item.getPic()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_user_ava));
        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_tip, "账户保底可消费时长2小时");
        // Any exception while walking the preloaded settings chain is swallowed, and tv_price is
        // then not set for this item.
        try {
            helper.setText(R.id.tv_price, BaseApplication.preloadInfo.getData().getSetting().getVedio_honey() + "蜂蜜/小时");
        } catch (Exception e) {
        }
        // Only statuses -1, 0, 1 and 2 are handled. Any other value leaves the buttons as the
        // holder had them.
        switch (status) {
            // Statuses -1 and 2 show the same left and middle buttons and differ only in the right
            // button's label.
            case -1: {
                helper.setVisible(R.id.btn_left, true)
                        .setVisible(R.id.btn_mid, true)
                        .setVisible(R.id.btn_right, true)
                        .setText(R.id.btn_left, "删除")
                        .setText(R.id.btn_mid, "修改")
                        .setText(R.id.btn_right, "提交审核")
                        .addOnClickListener(R.id.btn_left)
                        .addOnClickListener(R.id.btn_mid)
                        .addOnClickListener(R.id.btn_right);
            }
            break;
            case 0: {
                // Status 0 hides the whole button container with GONE, and no click targets are
                // registered.
                helper.setGone(R.id.btn_container, false);
            }
            break;
            case 1: {
                // Status 1 shows only the right button, restyled with a grey background and dark
                // grey text. Left and middle are INVISIBLE and keep their space.
                helper.setVisible(R.id.btn_left, false)
                        .setVisible(R.id.btn_mid, false)
                        .setVisible(R.id.btn_right, true)
                        .setText(R.id.btn_right, "下架")
                        .setBackgroundRes(R.id.btn_right, R.drawable.shape_corner4_fff4f4f4)
                        .setTextColor(R.id.btn_right, Color.parseColor("#FF666666"))
                        .addOnClickListener(R.id.btn_right);
            }
            break;
            case 2: {
                helper.setVisible(R.id.btn_left, true)
                        .setVisible(R.id.btn_mid, true)
                        .setVisible(R.id.btn_right, true)
                        .setText(R.id.btn_left, "删除")
                        .setText(R.id.btn_mid, "修改")
                        .setText(R.id.btn_right, "上架")
                        .addOnClickListener(R.id.btn_left)
                        .addOnClickListener(R.id.btn_mid)
                        .addOnClickListener(R.id.btn_right);
            }
            break;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, TourismListEntity item) {
        renderTourismEntry(helper, item);
    }
}
