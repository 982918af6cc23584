/*
 * Shows the open-service cities preloaded into BaseApplication and returns the tapped city to the
 * caller as a Parcelable under RESULT_DATA with result code 1005.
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
import com.oblezo.meifeng.adapter.recycleradapter.ChoiceOpencityAdapter;
import com.oblezo.meifeng.entity.OpenCityEntity;

import java.util.List;

/**
 * 选择开通服务的城市列表
 */
public class ChoiceOpenCityActivty extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;

    private ChoiceOpencityAdapter adapter;

    private List<OpenCityEntity> openCityList;

    @Override
    protected void initView() {
        showBackButton();
        setDefaultTitle("选择服务城市");
        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        // Any exception while reading the preload chain returns early, and the list then has no
        // adapter.
        try {
            openCityList = BaseApplication.preloadInfo.getData().getOpen_list();
        } catch (Exception e) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChoiceOpencityAdapter(R.layout.item_string_list, openCityList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_open_city_activty);
        initTitleViews();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // The position indexes openCityList directly, the same list that was given to the adapter.
        OpenCityEntity entity = openCityList.get(i);
        Intent data = new Intent();
        // The cast selects the Parcelable overload of putExtra.
        data.putExtra("RESULT_DATA", (Parcelable) entity);
        setResult(1005, data);
        finish();
    }
}
