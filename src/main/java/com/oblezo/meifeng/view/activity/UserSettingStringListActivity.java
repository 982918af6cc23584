/*
 * Shows a single-choice list of user profile options and returns the tapped entry to the caller as
 * an activity result. onCreate reads the LIST_TYPE extra. loadData then fills entityList for that
 * type, from fixed gender entries or from the preloaded data held on BaseApplication, and binds it
 * to the RecyclerView prepared in initView. A tap packs the chosen UserSettingEntity into
 * RESULT_ENTITY with RESULT_OK and closes the screen. An unmatched type, or absent preload data,
 * leaves the list empty.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.StringListAdapter;
import com.oblezo.meifeng.entity.UserSettingEntity;
import com.oblezo.meifeng.network.module.PreloadModule;

import java.util.ArrayList;
import java.util.List;

public class UserSettingStringListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{
    /**
     * Selects which list loadData builds: 1 is gender, 3 is constellation and 4 is emotional
     * status. It is 0 when the extra is absent, and 0 matches no case.
     */
    private int listType;
    public List<UserSettingEntity> entityList = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        // Needs listType from onCreate and recyclerView from initView. Each case only appends to
        // entityList.
        switch (listType){
            // 性别
            case 1:
                entityList.add(new UserSettingEntity(1,"男"));
                entityList.add(new UserSettingEntity(0,"女"));
                break;
            // 情感状态
            case 4:
                // Every link of the preload chain is checked, so absent preload data gives an
                // empty list instead of an exception.
                if(BaseApplication.preloadInfo != null && BaseApplication.preloadInfo.getData() !=null
                        && BaseApplication.preloadInfo.getData().getAffective_list() != null){
                    for(PreloadModule.DataBean.AffectiveListBean affectiveListBean :
                    BaseApplication.preloadInfo.getData().getAffective_list()){
                       entityList.add(new UserSettingEntity(affectiveListBean.getKey(),affectiveListBean.getValue()));
                    }
                }
                break;
            // 星座
            case 3:
                if(BaseApplication.preloadInfo != null && BaseApplication.preloadInfo.getData() != null
                        && BaseApplication.preloadInfo.getData().getConstellation_list() != null ){
                    for(PreloadModule.DataBean.ConstellationListBean constellationListBean :
                    BaseApplication.preloadInfo.getData().getConstellation_list()){
                        // Constellation entries all carry id 0. The label joins value and key, so
                        // value "A" with key "B" shows as "A(B)", while content keeps just "A" for
                        // the caller.
                        UserSettingEntity entity = new UserSettingEntity(0,constellationListBean.getValue()+"("+constellationListBean.getKey()+")");
                        entity.setContent(constellationListBean.getValue());
                        entityList.add(entity);
                    }
                }
                break;
        }
        // The adapter is created after the switch, so it receives the list already filled.
        StringListAdapter adapter = new StringListAdapter(R.layout.item_string_list,entityList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_string_list);
        listType = getIntent().getIntExtra("LIST_TYPE",0);
        initTitleViews();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // This local list shadows the field and is read from the adapter that reported the click.
        List<UserSettingEntity> entityList = ((StringListAdapter)adapter).getData();
        UserSettingEntity entity = entityList.get(position);
        Intent intent = new Intent();
        // The cast requires UserSettingEntity to be Parcelable. The caller reads it back under the
        // RESULT_ENTITY key.
        intent.putExtra("RESULT_ENTITY", (Parcelable) entity);
        setResult(RESULT_OK,intent);
        finish();
    }
}
