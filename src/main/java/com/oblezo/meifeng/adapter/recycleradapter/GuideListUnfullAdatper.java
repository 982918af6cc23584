/*
 * Fills each cell of a guide grid with only the guide's avatar, loaded by Glide into iv with
 * RoundedCornersTransformation2 (radius argument 10). MainContentAdapter uses it for the static
 * five-column layout when there are few guides.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.GuideListEntity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import java.util.List;

public class GuideListUnfullAdatper extends BaseQuickAdapter<GuideListEntity, BaseViewHolder> {
    public GuideListUnfullAdatper(int layoutResId, @Nullable List<GuideListEntity> data) {
        super(layoutResId, data);
    }
    protected void renderItem(BaseViewHolder helper, GuideListEntity item){
        // The options are rebuilt on every bind; nothing else from the entity is shown, so the
        // cell layout needs only the iv view.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCornersTransformation2(mContext,10));


        Glide.with(mContext).load(item.getAvatar()).apply(requestOptions).into((ImageView) helper.getView(R.id.iv));
    }
    @Override
    protected void convert(BaseViewHolder helper, GuideListEntity item) {
        renderItem(helper, item);
    }
}
