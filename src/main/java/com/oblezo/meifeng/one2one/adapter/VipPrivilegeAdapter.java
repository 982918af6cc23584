/*
 * Lays out VIP privilege icons in a row and loads each one's round-cropped image and name. Each
 * cell's width comes from the screen width and the size of characterList. characterList is
 * separate from the adapter's data and must be set before rows bind, because its size is read on
 * every bind.
 */
package com.oblezo.meifeng.one2one.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.module.VIPCenterModule;

import java.util.List;

public class VipPrivilegeAdapter extends BaseQuickAdapter<VIPCenterModule.DataBean.VipCharacterBean, BaseViewHolder> {
    List<VIPCenterModule.DataBean.VipCharacterBean> characterList;

    protected VipPrivilegeAdapter() {
        super(R.layout.item_vip_privilege);
    }

    @Override
    protected void convert(BaseViewHolder helper, VIPCenterModule.DataBean.VipCharacterBean item) {
        bindPrivilege(helper, item);
    }

    protected void bindPrivilege(BaseViewHolder helper, VIPCenterModule.DataBean.VipCharacterBean item) {
        View view = helper.getView(R.id.privilege_root_view);
        System.out.println("rootView_getLayoutParams() " + view.getLayoutParams().width);
        // Up to three items share the screen width equally; more items are widened only if they would not fill it
        if (characterList.size() <= 3) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // With three or fewer items each cell takes a third of the screen, so two items fill
            // only two thirds.
            layoutParams.width = BaseApplication.screenWidth / 3;
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams().width * characterList.size() < BaseApplication.screenWidth) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // For example, on a 1080 px screen with five 200 px cells, 1000 < 1080, so each cell
            // becomes 216 px. Cells that already fill the width keep their size.
            layoutParams.width = BaseApplication.screenWidth / characterList.size();
            view.setLayoutParams(layoutParams);
        }

        Glide.with(mContext).load(item.getImage()).apply(RequestOptions.circleCropTransform()).into((ImageView) helper.getView(R.id.iv_pic));
        helper.setText(R.id.tv_title, item.getName());
    }
}
