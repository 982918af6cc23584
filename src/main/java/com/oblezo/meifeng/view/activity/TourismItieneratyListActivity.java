/*
 * Shows the journey list with pull-to-refresh and load-more, and opens a journey's detail screen
 * on tap. Every request asks for page 1 with a growing size instead of fetching later pages.
 * loadData and refresh ask for pageSize items, while load more asks for listSize plus pageSize.
 * Each accepted response replaces the whole list and records its length in listSize. bindListeners
 * creates the list and adapter that loadPage fills.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.TourismStateListModule;
import com.oblezo.meifeng.one2one.adapter.TourismStateListAdapter;
import com.oblezo.meifeng.one2one.entity.TourismStateListEntity;
import com.oblezo.meifeng.one2one.view.activity.TourismItineraryInfoActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class TourismItieneratyListActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private ArrayList<TourismStateListEntity> items;
    private TourismStateListAdapter adapter;
    private EasyRefreshLayout refreshLayout;

    /**
     * Request size step; each load more raises the requested count by this much.
     */
    protected int pageSize = 1000;
    /**
     * Number of items in the last accepted response, used both to size the next load-more request
     * and to detect that nothing new came back.
     */
    protected int listSize;

    @Override
    protected void initView() {
        setDefaultTitle("行程");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        recyclerView = (RecyclerView) findViewById(R.id.rv_contentl);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.easyRefreshLayout);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Example: after a first load of 1000 items, load more asks page 1 for 2000.
                loadPage(listSize + pageSize, 2);
            }

            @Override
            public void onRefreshing() {
                loadPage(pageSize, 1);
            }
        });
    }

    @Override
    protected void bindListeners() {
        items = new ArrayList<TourismStateListEntity>();
        adapter = new TourismStateListAdapter(R.layout.item_tourism_state, items);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        loadPage(pageSize, 3);
    }

    /**
     * mode 1 is refresh, 2 is load more and 3 is the first load from loadData; the pageSize
     * parameter shadows the field.
     */
    private void loadPage(int pageSize, int mode) {
        ApiService.MainApi mainApi = RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class);
        mainApi.getJourneyList(1, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TourismStateListModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(TourismStateListModule module) {
                        if (checkResponse(module) && module.getData() != null) {
                            // If load more returns the same count as before, for example 1000
                            // items again, nothing new exists, so only a toast is shown and the
                            // list is left unchanged.
                            if (listSize == module.getData().getList().size() && mode == 2) {
                                showToast("没有更多了~");
                            } else {
                                // Every other accepted response, including the first load,
                                // replaces the list wholesale and updates listSize.
                                if (mode == 1) {
                                    listSize = module.getData().getList().size();
                                    items.clear();
                                    items.addAll(module.getData().getList());

                                    adapter.notifyDataSetChanged();
                                } else {
                                    listSize = module.getData().getList().size();
                                    items.clear();
                                    items.addAll(module.getData().getList());
                                    adapter.notifyDataSetChanged();
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Both spinners are stopped on error and on completion, so whichever
                        // gesture started the request is released.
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourism_itieneraty_list);
        initTitleViews();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, TourismItineraryInfoActivity.class);
        // ACTION_TYPE is true exactly when the item's type is 0; the item's id is sent as
        // JOURNEY_ID.
        intent.putExtra("ACTION_TYPE", items.get(position).getType()==0);
        intent.putExtra("JOURNEY_ID", items.get(position).getJourney_id());

        startActivity(intent);
    }
}
