/*
 * Abstract base for home list pages with pull-to-refresh and load-more. Subclasses supply the
 * layout, which must hold easyRefreshLayout and rv_home_guide, plus the RecyclerView setup, how a
 * response is shown and how many items it counts; this class runs the requests. Every request asks
 * for page 1 of the current page key and categoryId with a growing size, and stores the returned
 * count in loadedCount. The first request is sent as soon as the activity is ready rather than on
 * lazy load, and idle and settling scroll states are forwarded to the host.
 */
package com.oblezo.meifeng.view.fragment;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.O2OMainInfoModule;
import com.oblezo.meifeng.one2one.view.fragments.listener.ActivityScrollCallback;
import com.oblezo.meifeng.view.activity.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 首页列表fragment基类，支持下拉刷新与加载更多
 */
public abstract class HomeFragment extends BaseFragment{

    protected EasyRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Count reported by getTotalCount for the last response shown; load-more asks for this plus
     * pageSize.
     */
    protected int loadedCount;
    /**
     * Kept between requests so refresh and load-more stay in the category last set by
     * loadCategoryData; it is 0 until then.
     */
    protected int categoryId;
    /**
     * showData receives the whole list each time, because every request starts from page 1.
     */
    protected abstract void setupRecyclerView(RecyclerView recyclerView);
    protected abstract void showData(O2OMainInfoModule o2OMainInfoModule);
    protected abstract int getTotalCount(O2OMainInfoModule module);
    protected int pageSize = 20;

    private void requestData(int pageSize, final int mode) {
        // getPageTitleKey() uses the field when it is set and otherwise falls back to the
        // PAGE_TITLE_KEY argument.
        RetrofitProvider.defaultRetrofit
                .create(ApiService.HomeInfoApi.class)
                .getHomeTagInfo(getPageTitleKey(), categoryId, 1, pageSize)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<O2OMainInfoModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // With an activity present, the subscription is handed to its
                        // addDisposable; without one, it is not registered anywhere.
                        if(getActivity() != null) {
                            ((BaseActivity)getActivity()).addDisposable(d);
                        }
                    }

                    private void handleData(O2OMainInfoModule data) {
                        if(getActivity() != null && ((BaseActivity)getActivity()).checkResponse(data)) {
                            if (data.getData() != null) {
                                // mode: 1 刷新，2 加载更多，其它为首次加载
                                if(loadedCount == getTotalCount(data) && mode == 2) {
                                    ((BaseActivity) getActivity()).showToast("没有更多了~");
                                } else {
                                    switch (mode) {
                                        case 1:
                                            loadedCount = getTotalCount(data);
                                            showData(data);
                                            break;
                                        case 2:
                                            loadedCount = getTotalCount(data);
                                            showData(data);
                                            break;
                                        default:
                                            loadedCount = getTotalCount(data);
                                            showData(data);
                                            break;

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(O2OMainInfoModule value) {
                        handleData(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both indicators are ended, whichever kind of request this was.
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

    /**
     * 请求指定分类的数据
     * @param categoryId 分类ID
     */
    public void loadCategory(int categoryId) {
        // Switching category restarts at one page in mode 3, the first-load mode.
        loadCategoryData(pageSize, categoryId, 3);
    }

    public void loadCategoryData(int pageSize, int categoryId, int mode) {
        this.categoryId = categoryId;
        requestData(pageSize, mode);
    }

    public abstract View createLayoutView();

    @Override
    public View createView() {
        View contentView = createLayoutView();
        refreshLayout = (EasyRefreshLayout) contentView.findViewById(R.id.easyRefreshLayout);
        // onLoadMore() asks for loadedCount + pageSize items in mode 2. onRefreshing() restarts at
        // pageSize in mode 1.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                requestData(loadedCount + pageSize, 2);
            }

            @Override
            public void onRefreshing() {
                requestData(pageSize, 1);
            }
        });
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_home_guide);
        // Subclasses set the layout manager and adapter here, before initData adds the scroll
        // listener.
        setupRecyclerView(recyclerView);

        return contentView;
    }

    @Override
    public void initData() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState){
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // Idle and settling states are passed to the host, which must implement
                        // ActivityScrollCallback; dragging is ignored.
                        if(getActivity() != null) {
                            ((ActivityScrollCallback) getActivity()).onControlBarAction(newState);
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    @Override
    protected void onActivityReady() {
        super.onActivityReady();
        // The first load happens here, whether or not the page is visible yet.
        requestData(pageSize, 3);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, a synthetic ACTION_CANCEL ends any gesture the list was
        // tracking.
        if(!isVisibleToUser) {
            if(recyclerView!=null){
                recyclerView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
            }
        }
    }
}
