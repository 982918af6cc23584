/*
 * Binds a list of UserInfoEntity rows to one avatar ImageView, and every row loads the same fixed
 * remote image through Glide.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.UserInfoEntity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GroupPurchUsersAdapter extends BaseQuickAdapter<UserInfoEntity,BaseViewHolder> {


    public GroupPurchUsersAdapter(int layoutResId, @Nullable List<UserInfoEntity> data) {
        super(layoutResId, data);

    }
    /**
     * The item is not read here. Glide applies a RoundedCornersTransformation with radius 3 and
     * margin 0 on all corners, then sets the result into iv_user_avatar; targeting the view also
     * replaces any earlier load on a recycled holder.
     */
    protected void renderItem(BaseViewHolder helper, UserInfoEntity item){
        //显示图片的配置

        Glide.with(mContext).load("https://ss2.bdstatic.com/70cFvnSh_Q1YnxGkpoWK1HF6hhy/it/u=135529677,1145169005&fm=27&gp=0.jpg")
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(3, 0, RoundedCornersTransformation.CornerType.ALL)))
                .into((ImageView) helper.getView(R.id.iv_user_avatar));
    }
    @Override
    protected void convert(BaseViewHolder helper, UserInfoEntity item) {
        // BaseQuickAdapter calls convert for each bound position, and convert only hands the row
        // to renderItem.
        renderItem(helper, item);

    }
}
