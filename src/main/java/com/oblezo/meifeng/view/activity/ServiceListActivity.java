/*
 * Lists the services published by one guide, whose id arrives as the GUIDE_ID extra and falls back
 * to 0. loadData creates and attaches an empty adapter, then loadServices fetches up to pageSize
 * entries and replaces the adapter data when the response passes checkResponse. Tapping an entry
 * opens ServiceInfoDetailActivity with that service's id and the same guide id, the pair that
 * screen reads in its onCreate.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.ServiceListAdapter;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.GuideServiceApi;
import com.oblezo.meifeng.network.module.PublishServiceListModule;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ServiceListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener{

    private RecyclerView serviceListView;
    private ServiceListAdapter adapter;
    private final int pageSize = 20;
    private int guideId;

    /**
     * Always asks for page 1 with count items; nothing here requests further pages, so only the
     * first pageSize (20) entries can appear.
     */
    private void loadServices(int count){
        RetrofitProvider.defaultRetrofit.create(GuideServiceApi.class)
                .getGuideServiceList(guideId,1,count,1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PublishServiceListModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The loading dialog opens in onSubscribe, and either terminal callback
                        // dismisses it.
                        showLoading("加载中");
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PublishServiceListModule model) {
                        if(checkResponse(model)){
                            // Replaces the empty list set in loadData with the server's list.
                            adapter.setNewData(model.getData().getList());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                });
    }
    @Override
    protected void initView() {
        setDefaultTitle("所有服务");
        showBackButton();
        serviceListView = (RecyclerView) findViewById(R.id.rv_service_list);
    }

    @Override
    protected void bindListeners() {
        serviceListView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {
        List<PublishServiceListModule.DataBean.ServiceListInfoEntity> serviceData = new ArrayList<>();
        adapter = new ServiceListAdapter(R.layout.item_main_recommend,serviceData);
        adapter.setOnItemClickListener(this);
        serviceListView.setAdapter(adapter);
        loadServices(pageSize);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        guideId = getIntent().getIntExtra("GUIDE_ID",0);
        initTitleViews();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data from the last successful load.
        PublishServiceListModule.DataBean.ServiceListInfoEntity bean = ((ServiceListAdapter) adapter).getData().get(position);
        Intent intent = new Intent(ServiceListActivity.this, ServiceInfoDetailActivity.class);
        intent.putExtra("SERVICE_ID",bean.getId());
        // Passes this page's guide id on, which the detail screen compares with the signed-in user
        // and uses for chat and booking.
        intent.putExtra("GUIDE_ID",guideId);
        startActivity(intent);
    }
}
