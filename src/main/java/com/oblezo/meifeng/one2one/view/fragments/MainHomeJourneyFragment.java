/*
 * Shows the journey list in a pull-to-refresh, load-more RecyclerView, with an empty view when
 * there are no journeys. loadData fetches a 1-based range of up to 100 entries after loadedCount.
 * Refresh and the first load replace the list only when the server returns entries, while
 * load-more appends them. The first fetch runs from onLazyLoad, not onActivityReady. Tapping a row
 * opens the itinerary screen with the journey's id and whether its type is 0.
 */
package com.oblezo.meifeng.one2one.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.TourismStateListModule;
import com.oblezo.meifeng.one2one.adapter.TourismStateListAdapter;
import com.oblezo.meifeng.one2one.entity.TourismStateListEntity;
import com.oblezo.meifeng.one2one.view.activity.TourismItineraryInfoActivity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.fragment.BaseFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 行程
 */

public class MainHomeJourneyFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter and read by position in onItemClick, so it must stay in
     * step with the rows shown.
     */
    private ArrayList<TourismStateListEntity> journeys;
    private TourismStateListAdapter adapter;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Count of journeys currently held; load-more uses it as its offset.
     */
    protected int loadedCount;
    protected int pageSize = 100;

    public static MainHomeJourneyFragment newInstance(String title, int titleKey) {
        MainHomeJourneyFragment fragment = new MainHomeJourneyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PAGE_TITLE", title);
        bundle.putInt("PAGE_TITLE_KEY", titleKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        View view = View.inflate(getActivity(), R.layout.layout_main_home_journey, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_contentl);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        return view;
    }

    @Override
    public void initData() {
        journeys = new ArrayList<>();
        adapter = new TourismStateListAdapter(R.layout.item_tourism_state, journeys);
        adapter.setOnItemClickListener(this);
        if (getActivity() != null) {
            // The empty view is only set when an activity is there to inflate it.
            adapter.setEmptyView(View.inflate(getActivity(), R.layout.layout_tourism_empty, null));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter.bindToRecyclerView(recyclerView);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }
        });

        if (getActivity() != null) {
            refreshLayout.setProgressViewOffset(false, 100, 200);
        }

        // Stops the load-more footer from triggering when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(2);
            }
        }, recyclerView);

    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The initial load (type 3) starts here rather than in onActivityReady, which only calls
        // the base class.
        loadData(3);
    }

    @Override
    protected void onActivityReady() {
        super.onActivityReady();
    }

    /**
     * 加载数据
     *
     * @param type 1--下拉刷新  2--上拉加载  3--默认加载
     */
    private void loadData(final int type) {
        //处于刷新阶段
        final int offset = type == 1 ? 0 : loadedCount;


        // With 100 journeys loaded, load-more requests 101 to 200, while a refresh always requests
        // 1 to 100.
        RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                .getJourneyList(offset + 1, offset + pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<TourismStateListModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(TourismStateListModule tourismStateListModule) {
                        // A detached fragment or a rejected response drops the result. Only a
                        // load-more needs loadMoreFail, since spinners are stopped in onComplete.
                        if (getActivity() == null || !((BaseActivity) getActivity()).checkResponse(tourismStateListModule)) {
                            if (type == 2) {
                                adapter.loadMoreFail();
                            }
                            return;
                        }
                        if (tourismStateListModule.getData() == null) {
                            if (type == 2) {
                                adapter.loadMoreFail();
                            }
                            return;
                        }

                        if (type == 2) {
                            if (tourismStateListModule.getData().getList() != null
                                    && tourismStateListModule.getData().getList().size() > 0) {
                                //可以加载，则进行加载
                                loadedCount = loadedCount + tourismStateListModule.getData().getList().size();
                                // New entries go onto the shared list before notifyDataSetChanged,
                                // and loadMoreComplete lets the footer ask again.
                                journeys.addAll(tourismStateListModule.getData().getList());
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();
                            } else {
                                // An empty page marks the end of the data, so no further load-more
                                // fires.
                                adapter.loadMoreEnd();
                            }
                        } else {
                            if (tourismStateListModule.getData() == null || tourismStateListModule.getData().getList() == null
                                    || tourismStateListModule.getData().getList().size() <= 0) {
                                // An empty first page or refresh keeps what is already shown. For
                                // example, refreshing with 40 journeys shown and none returned
                                // leaves those 40 and sets loadedCount to 40.
                                loadedCount = journeys.size();
                            } else {
                                loadedCount = tourismStateListModule.getData().getList().size();
                                // A non-empty answer replaces the list outright, so loadedCount
                                // equals the number just received.
                                journeys.clear();
                                journeys.addAll(tourismStateListModule.getData().getList());
                                adapter.setNewData(journeys);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        refreshLayout.setRefreshing(false);
                        // Errors reset both the spinner and the footer, whatever the request type.
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(getActivity(), TourismItineraryInfoActivity.class);
        // ACTION_TYPE is true only for journeys of type 0, and JOURNEY_ID carries that row's
        // journey id.
        intent.putExtra("ACTION_TYPE", journeys.get(position).getType() == 0);
        intent.putExtra("JOURNEY_ID", journeys.get(position).getJourney_id());
        startActivity(intent);
    }
}
