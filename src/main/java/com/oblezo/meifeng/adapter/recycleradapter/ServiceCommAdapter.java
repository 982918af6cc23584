/*
 * Binds comment rows. Each row has two star labels, a horizontal strip of attached media, the
 * comment text, an optional reply and an optional pair of buttons. convert hands each item to
 * bindComment, which rebuilds the star labels and creates a new ServiceCommImgAdapter for the
 * media strip. A tap on a media item opens MediaBrowseActivity with the tapped index. buttonMode
 * is read while a row is bound and decides which button texts appear; clicks on both buttons go to
 * the adapter's child-click listener.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.ServiceCommModule;
import com.oblezo.meifeng.view.activity.MediaBrowseActivity;
import com.oblezo.meifeng.view.widget.AutoSizeRatingBar;
import com.oblezo.meifeng.view.widget.WarpLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 多条点评记录列表适配器.
 */
public class ServiceCommAdapter extends BaseQuickAdapter<ServiceCommModule.DataBean.CommListBean, BaseViewHolder> {

    /**
     * Set by the caller before rows are bound. 1 shows call and reply, 2 shows call and edit, 3
     * shows only edit, and 4 hides the container. 0, or any other value, leaves the container as
     * it already is.
     */
    private int buttonMode = 0;  //底部按钮显示模式

    public int getButtonMode() {
        return buttonMode;
    }

    public void setButtonMode(int buttonMode) {
        this.buttonMode = buttonMode;
    }

    public ServiceCommAdapter(@LayoutRes int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCommModule.DataBean.CommListBean item) {
        bindComment(helper, item);
    }

    protected void bindComment(BaseViewHolder helper, ServiceCommModule.DataBean.CommListBean item) {
        //服务态度部分布局
        View attitudeBar = View.inflate(mContext, R.layout.item_comm_label, null);
        // Both labels are inflated from the same layout and differ only in title text and star
        // value.
        TextView tvTitle = attitudeBar.findViewById(R.id.tv_title);
        tvTitle.setText("服务态度评价");
        AutoSizeRatingBar arbStart = attitudeBar.findViewById(R.id.arb_start);
        arbStart.setStar(item.getAttitude());
        // This one wrap-content params object is used for the attitude label and also for the
        // second rating bar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        attitudeBar.setLayoutParams(lp);

        //行程安排部分布局
        View arrangeBar = View.inflate(mContext, R.layout.item_comm_label, null);
        TextView tvTitle2 = arrangeBar.findViewById(R.id.tv_title);
        tvTitle2.setText("行程安排评价");
        AutoSizeRatingBar arbStart2 = arrangeBar.findViewById(R.id.arb_start);
        arbStart2.setStar(item.getArrange());
        arbStart2.setLayoutParams(lp);

        WarpLinearLayout warpLinearLayout = helper.getView(R.id.warpLinearLayout);
        // Clearing first stops a reused holder from keeping labels from an earlier bind, so the
        // container ends with exactly these two labels.
        warpLinearLayout.removeAllViews();
        warpLinearLayout.addView(attitudeBar);
        warpLinearLayout.addView(arrangeBar);

        //设置图片列表
        RecyclerView rvImages = helper.getView(R.id.rv_image_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

        rvImages.setLayoutManager(linearLayoutManager);
        final ServiceCommImgAdapter serviceCommImgAdapter = new ServiceCommImgAdapter(R.layout.item_service_comm_img, item.getList());
        rvImages.setAdapter(serviceCommImgAdapter);
        // A copy of the media list goes to the browser. putParcelableArrayListExtra requires its
        // elements to be Parcelable.
        final ArrayList mediaList = new ArrayList();
        mediaList.addAll(item.getList());
        serviceCommImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The intent carries the tapped position and the full list, under the keys
                // MEDIA_CHECKED_POSITION and MEDIA_LIST.
                Intent intent = new Intent(mContext, MediaBrowseActivity.class);
                intent.putExtra("MEDIA_CHECKED_POSITION", position);
                intent.putParcelableArrayListExtra("MEDIA_LIST", mediaList);
                mContext.startActivity(intent);
            }
        });

        helper.setText(R.id.tv_score, item.getArrange() + "")
                .setText(R.id.tv_nickname, item.getNickname())
                .setText(R.id.tv_time, item.getTime_msg())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_service_name, item.getTitle());
        // The reply block is shown only when the reply is non-empty, with "回复：" in front of the
        // text; a null or empty reply hides it.
        if (TextUtils.isEmpty(item.getReply_content())) {
            helper.setGone(R.id.ll_comm, false);
        } else {
            helper.setGone(R.id.ll_comm, true)
                    .setText(R.id.tv_comm, "回复：" + item.getReply_content());
        }

        //设置btn点击事件
        helper.addOnClickListener(R.id.tv_gray)
                .addOnClickListener(R.id.tv_light);

        // Cases 1 to 3 make the container visible and set the button texts; case 3 also hides the
        // gray button.
        switch (buttonMode) {
            case 0:
                break;
            case 1:
                helper.setGone(R.id.ll_btn_container, true)
                        .setText(R.id.tv_gray, "电话联系").setText(R.id.tv_light, "回复");
                break;
            case 2:
                helper.setGone(R.id.ll_btn_container, true)
                        .setText(R.id.tv_gray, "电话联系").setText(R.id.tv_light, "修改");
                break;
            case 3:
                helper.setGone(R.id.ll_btn_container, true).setGone(R.id.tv_gray, false).setText(R.id.tv_light, "修改");
                break;
            case 4:
                helper.setGone(R.id.ll_btn_container, false);
                break;
        }
    }
}
