/*
 * Inflates a popup layout and fills its RecyclerView with a vertical list of choice entities,
 * returning the root view for the caller to place; item clicks go to the listener the caller
 * passes in.
 */
package com.oblezo.meifeng.common;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.GuideChoiceAdapter;
import com.oblezo.meifeng.entity.GuildeListChoiceEntity;

import java.util.List;

public class GuideChoicePopup {

    public static View createChoiceView(Context context, List<GuildeListChoiceEntity> choiceEntities, BaseQuickAdapter.OnItemClickListener itemClickListener) {
        // The inflated layout must have a FrameLayout root containing a RecyclerView with id
        // rv_choice, or the casts fail.
        FrameLayout contentView = (FrameLayout) View.inflate(context, R.layout.popup_window_list, null);
        RecyclerView rvChoice = (RecyclerView) contentView.findViewById(R.id.rv_choice);
        rvChoice.setLayoutManager(new LinearLayoutManager(context));
        GuideChoiceAdapter choiceAdapter = new GuideChoiceAdapter(R.layout.item_popup_list, choiceEntities);
        choiceAdapter.setOnItemClickListener(itemClickListener);
        rvChoice.setAdapter(choiceAdapter);
        return contentView;
    }
}
