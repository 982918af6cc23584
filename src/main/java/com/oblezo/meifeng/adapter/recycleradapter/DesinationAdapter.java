/*
 * Lists destination cities with at most one checked row. bindDestination shows the my-destination
 * tag for entities whose isMyDesnation is true, shows iv_checked only on the row whose adapter
 * position equals checkedPosition, and writes the city's short name.
 */
package com.oblezo.meifeng.adapter.recycleradapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.OpenCityEntity;

import java.util.List;

public class DesinationAdapter extends BaseQuickAdapter<OpenCityEntity, BaseViewHolder> {

    /**
     * -1 leaves every row unchecked.
     */
    private int checkedPosition = -1;

    public DesinationAdapter(int layoutResId, List<OpenCityEntity> data) {
        super(layoutResId, data);
    }

    public void setCheckedPosition(int checkedPosition) {
        // Only stores the value; the caller must refresh the old and new rows for the check mark
        // to move.
        this.checkedPosition = checkedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, OpenCityEntity item) {
        bindDestination(helper, item);
    }

    private void bindDestination(BaseViewHolder helper, OpenCityEntity item) {
        if (item.isMyDesnation()) {
            helper.getView(R.id.tv_is_my_destination).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.tv_is_my_destination).setVisibility(View.GONE);
        }
        if (helper.getAdapterPosition() == checkedPosition) {
            helper.setGone(R.id.iv_checked, true);
        } else {
            helper.setGone(R.id.iv_checked, false);
        }
        helper.setText(R.id.tv_destination, item.getShort_name());
    }
}
