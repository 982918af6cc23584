/*
 * Shows the guide list in a pull-to-refresh, load-more RecyclerView whose first row may be an ad
 * row, followed by live entries. Every fetch goes through loadData, which asks the server for a
 * 1-based index range starting after loadedCount. Refresh and the first load replace the list
 * through bindModule, while load-more appends rows and grows loadedCount. initData wires up the
 * views from createView, and onActivityReady starts the first fetch. Tapping a live row opens the
 * guide's video room, passing its uid.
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
import com.oblezo.meifeng.network.module.MainHomeGuideModule;
import com.oblezo.meifeng.one2one.adapter.MainHomeGuideAdapter;
import com.oblezo.meifeng.one2one.entity.MainHomeGuideEntity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.GuideVideoRoomActivity;
import com.oblezo.meifeng.view.fragment.BaseFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 首页-向导
 */

public class MainHomeGuideFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MainHomeGuideAdapter adapter;

    /**
     * Backing list shared with the adapter; bindModule and load-more change it in place, then tell
     * the adapter.
     */
    private ArrayList<MainHomeGuideEntity> entities;

    private int categoryId;

    /**
     * Number of live rows fetched so far, not counting the ad row; load-more uses it as the offset
     * of its next request.
     */
    protected int loadedCount;
    protected int pageSize = 15;

    public static MainHomeGuideFragment newInstance(String title, int titleKey) {
        MainHomeGuideFragment fragment = new MainHomeGuideFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PAGE_TITLE", title);
        bundle.putInt("PAGE_TITLE_KEY", titleKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View createView() {
        View view = View.inflate(getActivity(), R.layout.layout_main_home_guide_fragment, null);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_home_guide);
        return view;
    }

    @Override
    public void initData() {

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }
        });


        if (getActivity() != null) {
            // The refresh spinner is drawn from 100 to 200 pixels down instead of at its default
            // position.
            refreshLayout.setProgressViewOffset(false, 100, 200);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        entities = new ArrayList<>();
        adapter = new MainHomeGuideAdapter(entities);
        adapter.setOnItemClickListener(this);
        adapter.bindToRecyclerView(recyclerView);

        // Keeps the load-more footer from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(2);
            }
        }, recyclerView);
    }


    @Override
    protected void onActivityReady() {
        super.onActivityReady();
        loadData(3);
    }

    /**
     * @param type 1--下拉刷新  2--上拉加载  3--默认加载
     */
    private void loadData(final int type) {
        // Refresh restarts at the top, while load-more and the first load continue from
        // loadedCount. With a page size of 15 and 15 rows loaded, load-more asks for 16 to 30 and
        // a refresh asks for 1 to 15.
        final int offset = type == 1 ? 0 : loadedCount;

        RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                .getLiveInfoList(categoryId, offset + 1, offset + pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<MainHomeGuideModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is registered with the host BaseActivity; when the
                        // fragment has no activity it is not registered anywhere.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(MainHomeGuideModule mainHomeGuideModule) {
                        // A detached fragment or a rejected response ends handling here. Only
                        // load-more needs loadMoreFail to reset its footer, since the refresh
                        // spinner is stopped in onComplete.
                        if (getActivity() == null || !((BaseActivity) getActivity()).checkResponse(mainHomeGuideModule)) {
                            if (type == 2) {
                                adapter.loadMoreFail();
                            }
                            return;
                        }
                        if (mainHomeGuideModule.getData() == null) {
                            if (type == 2) {
                                adapter.loadMoreFail();
                            }
                            return;
                        }

                        if (type == 2) {

                            if (mainHomeGuideModule.getData().getLive_data() != null && mainHomeGuideModule.getData().getLive_data().getLive_list() != null
                                    && mainHomeGuideModule.getData().getLive_data().getLive_list().size() > 0) {
                                // The counter grows by the number of rows actually received, so a
                                // short last page still gives the right next offset.
                                loadedCount = loadedCount + mainHomeGuideModule.getData().getLive_data().getLive_list().size();

                                for (MainHomeGuideModule.DataBean.LiveDataBean.LiveListBean liveListBean : mainHomeGuideModule.getData().getLive_data().getLive_list()) {
                                    MainHomeGuideEntity entity = new MainHomeGuideEntity();
                                    entity.setType(2);
                                    entity.setLiveListBean(liveListBean);
                                    entities.add(entity);
                                }
                                adapter.notifyDataSetChanged();
                                adapter.loadMoreComplete();

                            } else {
                                // An empty page means there is no more data, so the footer shows
                                // its end state and stops asking.
                                adapter.loadMoreEnd();
                            }
                        } else {
                            bindModule(mainHomeGuideModule);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the spinner and the load-more footer are reset on error, whatever
                        // the request type was.
                        refreshLayout.setRefreshing(false);
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.setRefreshing(false);
                    }
                });
    }


    /**
     * Rebuilds the whole list from a first page. entities is cleared, an ad row of type 1 goes
     * first when an ad list is present, and one type 2 row follows per live entry.
     */
    private void bindModule(MainHomeGuideModule moduleData) {

        entities.clear();

        if (moduleData.getData() != null && moduleData.getData().getLive_data() != null) {
            if (moduleData.getData().getLive_data().getAd_list() != null) {
                MainHomeGuideEntity adListEntity = new MainHomeGuideEntity();
                adListEntity.setType(1);
                adListEntity.setAdList(moduleData.getData().getLive_data().getAd_list());
                entities.add(adListEntity);
            }

            if (moduleData.getData().getLive_data().getLive_list() != null
                    && moduleData.getData().getLive_data().getLive_list().size() > 0) {
                // Only live rows are counted, so with an ad row and 15 live rows loadedCount is 15
                // and the next load-more starts at 16.
                loadedCount = moduleData.getData().getLive_data().getLive_list().size();
                for (MainHomeGuideModule.DataBean.LiveDataBean.LiveListBean liveListBean : moduleData.getData().getLive_data().getLive_list()) {
                    MainHomeGuideEntity entity = new MainHomeGuideEntity();
                    entity.setType(2);
                    entity.setLiveListBean(liveListBean);
                    entities.add(entity);
                }
            } else {
                loadedCount = 0;
            }
        }
        // setNewData is handed the same list object the adapter already holds, after it was
        // changed in place.
        adapter.setNewData(entities);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only rows of view type 2 are live entries. The ad row is ignored here, and a live row
        // without its bean opens nothing.
        int viewType = adapter.getItemViewType(position);
        if (viewType == 2) {
            MainHomeGuideEntity entity = (MainHomeGuideEntity) adapter.getData().get(position);
            if (entity.getLiveListBean() != null) {
                Intent intent = new Intent(getActivity(), GuideVideoRoomActivity.class);
                intent.putExtra("GUIDE_ID", entity.getLiveListBean().getUid());
                startActivity(intent);
            }
        }
    }
}
