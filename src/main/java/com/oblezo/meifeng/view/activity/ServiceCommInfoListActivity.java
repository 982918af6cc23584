/*
 * Lists the evaluations of one guide's service, filtered by a type tag. loadTypeTabs first fetches
 * the type list, builds one clickable coloured tag per type, selects the first type and chains
 * into the first list request. Later refreshes, load-more calls and tag taps go through
 * loadComments, which always asks for page 1 with a growing item count and replaces the adapter's
 * data. totalCount holds the size of the list last shown and lets load-more notice when nothing
 * new came back. guideId and serviceId come from intent extras.
 */
package com.oblezo.meifeng.view.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.ServiceCommAdapter;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.GuideServiceApi;
import com.oblezo.meifeng.network.module.CommTypeModule;
import com.oblezo.meifeng.network.module.ServiceCommModule;
import com.oblezo.meifeng.util.ViewFactory;
import com.oblezo.meifeng.view.widget.WarpLinearLayout;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class ServiceCommInfoListActivity extends BaseActivity implements View.OnClickListener {
    private EasyRefreshLayout refreshLayout;
    private RecyclerView commentList;
    private ServiceCommAdapter adapter;

    /**
     * Size of the list currently shown. Load-more asks for this plus 10 items.
     */
    private int totalCount;
    private int serviceId;
    private int guideId;
    private WarpLinearLayout tagLayout;
    private View.OnClickListener tagClickListener;
    /**
     * Key of the active type tag. Every list request filters by it.
     */
    private int selectedType;

    /**
     * The count argument is the item count for the first list request.
     */
    private void loadTypeTabs(final int count) {
        // A tag stores its type key as the view tag. A tap switches the filter, reloads 10 items
        // with action 3 and scrolls to the top.
        tagClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedType = (int) view.getTag();
                loadComments(10, 3);
                commentList.smoothScrollToPosition(0);
            }
        };


        RetrofitProvider.defaultRetrofit.create(GuideServiceApi.class)
                .getEvaluateTypeList(guideId, serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<CommTypeModule>() {
                    // Responses that fail checkResponse are dropped, so no tags are built and no
                    // list request is chained. The observer then sees only onComplete.
                    @Override
                    public boolean test(CommTypeModule commTypeModule) throws Exception {
                        return checkResponse(commTypeModule);
                    }
                })
                .flatMap(new Function<CommTypeModule, ObservableSource<ServiceCommModule>>() {
                    @Override
                    public ObservableSource<ServiceCommModule> apply(CommTypeModule commTypeModule) throws Exception {
                        for (CommTypeModule.DataBean.ListBean listBean : commTypeModule.getData().getList()) {
                            Rect padding = new Rect();
                            padding.left = 17;
                            padding.top = 6;
                            padding.right = 17;
                            padding.bottom = 6;
                            Rect margin = new Rect();
                            margin.left = 0;
                            margin.top = 0;
                            margin.right = 0;
                            margin.bottom = 0;
                            // The label is the type's value followed by its total in parentheses,
                            // so value A with total 12 reads "A(12)". The colour is parsed from
                            // the server's string, with fixed padding of 17 by 6 and zero margin.
                            View tagView = ViewFactory.createFilledTag(ServiceCommInfoListActivity.this,
                                    listBean.getValue() + "(" + listBean.getTotal() + ")"
                                    , 4, Color.parseColor(listBean.getColor()),
                                    padding, margin);
                            tagView.setTag(listBean.getKey());
                            tagView.setOnClickListener(tagClickListener);
                            tagLayout.addView(tagView);
                        }
                        // The first type becomes the selected filter, so the first list matches
                        // the first tag.
                        selectedType = commTypeModule.getData().getList().get(0).getKey();
                        // The chained list request's result reaches the observer below in place of
                        // the type response.
                        return RetrofitProvider.defaultRetrofit.create(GuideServiceApi.class)
                                .getEvaluateList(guideId, serviceId, selectedType, 1, count)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading("加载中");
                    }
                })
                .subscribe(new Observer<ServiceCommModule>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ServiceCommModule serviceCommModule) {
                        // Records the shown size so a later load-more can compare against it.
                        if (checkResponse(serviceCommModule)) {
                            totalCount = serviceCommModule.getData().getList().size();
                            adapter.setNewData(serviceCommModule.getData().getList());
                            totalCount = serviceCommModule.getData().getList().size();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                        dismissLoadingDialog();
                    }
                });
    }

    // action: 1 = refresh, 2 = load more, 3 = type tag switched
    private void loadComments(final int count, final int action) {
        RetrofitProvider.defaultRetrofit.create(GuideServiceApi.class)
                .getEvaluateList(guideId, serviceId, selectedType, 1, count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServiceCommModule>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(ServiceCommModule serviceCommModule) {
                        if (checkResponse(serviceCommModule)) {
                            // Example: 20 items are shown, load-more asks for 30, and the server
                            // returns 20. The sizes match, so a toast appears and the list stays
                            // as it is. Refreshes and tag switches always replace the list.
                            if (totalCount == serviceCommModule.getData().getList().size() && action == 2) {
                                showToast("没有更多了~");
                            } else {
                                // Both branches update totalCount and replace the whole list in
                                // the same way.
                                if (action == 1) {
                                    totalCount = serviceCommModule.getData().getList().size();
                                    adapter.setNewData(serviceCommModule.getData().getList());
                                } else {
                                    totalCount = serviceCommModule.getData().getList().size();
                                    adapter.setNewData(serviceCommModule.getData().getList());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                });
    }

    @Override
    protected void initView() {
        setDefaultTitle("服务评价");
        showBackButton();
        commentList = findViewById(R.id.rv_comment_list);
        commentList.setLayoutManager(new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.easylayout);
        tagLayout = findViewById(R.id.warpLinearLayout);
    }

    @Override
    protected void bindListeners() {
        // A pull to refresh reloads 10 items, and load-more re-requests page 1 with 10 more than
        // are shown.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadComments(totalCount + 10, 2);
            }

            @Override
            public void onRefreshing() {
                loadComments(10, 1);
            }
        });

    }

    @Override
    protected void loadData() {
        ArrayList<ServiceCommModule.DataBean.CommListBean> commListBeans = new ArrayList<>();
        adapter = new ServiceCommAdapter(R.layout.item_service_comment, commListBeans);
        adapter.setButtonMode(4);
        commentList.setAdapter(adapter);

        loadTypeTabs(10);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_comm_info_list);
        guideId = getIntent().getIntExtra("GUIDE_ID", 0);
        serviceId = getIntent().getIntExtra("SERVICE_ID", 0);
        initTitleViews();
    }
}
