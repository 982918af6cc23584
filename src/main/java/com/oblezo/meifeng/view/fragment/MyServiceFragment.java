/*
 * Shows the current user's published services for one status tab, with pull-to-refresh, load-more
 * and per-item submit, delete, take-down and edit actions. newInstance puts a title and an int tab
 * key into the arguments, and onCreate copies the key into pageTitleKey. That key is sent to the
 * server as the status filter and is given to the adapter, which hands it back as getStatus to
 * decide which buttons act. Every fetch asks for page 1 with a growing page size and replaces the
 * whole list. A successful action reloads the first page and passes this tab's key to the host
 * through updateServiceStatus.
 */
package com.oblezo.meifeng.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.MyserviceAdminAdapter;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.PublishServiceListModule;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.PublishServiceActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import retrofit2.Retrofit;

/**
 * Lists the current user's services for one status tab, chosen by the tab key, with per-status
 * actions on each item. After a change it reloads its own list and passes the key to the host listener.
 */
public class MyServiceFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recyclerView;
    private MyserviceAdminAdapter adapter;
    /**
     * Serves as both the first-page size and the step by which load-more grows the request.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Counts the items in the last accepted response; it is 0 until the first load succeeds.
     * Load-more asks for this count plus PAGE_SIZE.
     */
    private int lastPageSize;
    private EasyRefreshLayout refreshLayout;

    public static MyServiceFragment newInstance(String pageTitle, int pageTitleKey) {
        MyServiceFragment pageFragment = new MyServiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PAGE_TITLE", pageTitle);
        bundle.putInt("PAGE_TITLE_KEY", pageTitleKey);
        pageFragment.setArguments(bundle);
        return pageFragment;
    }

    @Override
    public View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_my, null);
        recyclerView = view.findViewById(R.id.rv_myservice_list);
        refreshLayout = view.findViewById(R.id.easyRefreshLayout);
        // A refresh requests 20 items. Load-more requests one larger first page instead of the
        // next page; for example, after 20 items it asks for 40. The result therefore replaces the
        // list rather than appending to it.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadServices(lastPageSize + PAGE_SIZE, 2);
            }

            @Override
            public void onRefreshing() {
                loadServices(PAGE_SIZE, 1);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        ArrayList<PublishServiceListModule.DataBean.ServiceListInfoEntity> list = new ArrayList<>();
        // Starts empty and passes the tab key, which onItemChildClick later reads back through
        // getStatus.
        adapter = new MyserviceAdminAdapter(R.layout.item_myservice_list, list, getPageTitleKey());
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Runs the first fetch of 20 items when the tab is first shown.
        loadServices(PAGE_SIZE, 1);
    }

    private void loadServices(int pageSize, int loadType) {
        Retrofit retrofit = RetrofitProvider.defaultRetrofit;
        ApiService.GuideServiceApi guideServiceService = retrofit.create(ApiService.GuideServiceApi.class);
        // Always requests page 1, with the given size and this tab's key as the status. The call
        // runs on the io scheduler and its result is handled on the main thread.
        guideServiceService.getGuideServiceListByStatus(1, pageSize, getPageTitleKey()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to the host activity, which must be a
                        // BaseActivity or the cast throws. If the fragment is detached at that
                        // moment, the subscription is not tracked.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).addDisposable(d);
                        }
                    }

                    public void handleList(PublishServiceListModule res) {
                        if (getActivity() != null) {
                            if (((BaseActivity) getActivity()).checkResponse(res)) {
                                // A load-more that returns the same count as before means the
                                // server has no more items. For example, with 20 shown, a request
                                // for 40 that returns 20 shows the toast and leaves the list as it
                                // is. Every other case, refresh or load-more, replaces the adapter
                                // data with the whole response.
                                if (lastPageSize == res.getData().getList().size() && loadType == 2) {
                                    ((BaseActivity) getActivity()).showToast("没有更多了~");
                                } else {
                                    if (loadType == 1) {
                                        lastPageSize = res.getData().getList().size();
                                        adapter.setNewData(res.getData().getList());
                                    } else {
                                        lastPageSize = res.getData().getList().size();
                                        adapter.setNewData(res.getData().getList());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(Object module) {
                        handleList((PublishServiceListModule) module);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both spinners are stopped on error and on completion, so neither keeps
                        // spinning after the request ends.
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                            refreshLayout.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                            refreshLayout.loadMoreComplete();
                        }
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Restores the key and title stored by newInstance. Without arguments, pageTitleKey
            // keeps its prior value and no title is set.
            pageTitleKey = getArguments().getInt("PAGE_TITLE_KEY");
            setTitle(getArguments().getString("PAGE_TITLE"));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MyserviceAdminAdapter myAdapter = (MyserviceAdminAdapter) adapter;
        // The status comes from the adapter, not from the item, so every item in a tab acts by the
        // same tab key.
        int status = myAdapter.getStatus();
        int id = myAdapter.getData().get(position).getId();
        // By button and status: the right button submits for -1 and 2 and takes the service down
        // for 1. The middle button edits and the left button deletes, both only for -1 and 2. Any
        // other status, such as 0, does nothing for any button.
        switch (view.getId()) {
            case R.id.tv_right_light:
                switch (status) {
                    case -1:
                        submitService(id);
                        break;
                    case 1:
                        offlineService(id);
                        break;
                    case 2:
                        submitService(id);
                        break;
                }
                break;
            case R.id.tv_mid_gray:
                switch (status) {
                    case -1:
                        editService(id);
                        break;
                    case 2:
                        editService(id);
                        break;
                }
                break;
            case R.id.tv_left_gray:
                switch (status) {
                    case -1:
                        deleteService(id);
                        break;
                    case 2:
                        deleteService(id);
                        break;
                }
                break;
        }
    }

    private void submitService(int id) {
        Retrofit retrofit = RetrofitProvider.defaultRetrofit;
        ApiService.GuideServiceApi guideServiceService = retrofit.create(ApiService.GuideServiceApi.class);
        guideServiceService.applyGuideService(id).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).addDisposable(d);
                        }
                    }

                    // On success, the list reloads from the first page and then the host hears
                    // this tab's key, so other tabs can refresh too.
                    public void handleResponse(BaseModule res) {
                        if (getActivity() != null) {
                            if (((BaseActivity) getActivity()).checkResponse(res)) {
                                ((BaseActivity) getActivity()).showToast("提交成功");
                                // On success the tab reloads from the first page and the host
                                // receives this tab's key.
                                loadServices(PAGE_SIZE, 1);
                                updateServiceStatus(getPageTitleKey());
                            }
                        }
                    }

                    @Override
                    public void onNext(Object res) {
                        handleResponse((BaseModule) res);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows a toast and stops the spinners but leaves the list as it
                        // was.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).showToast("提交失败");
                        }
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                            refreshLayout.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                            refreshLayout.loadMoreComplete();
                        }
                    }
                }
        );
    }

    private void deleteService(int id) {
        Retrofit retrofit = RetrofitProvider.defaultRetrofit;
        ApiService.GuideServiceApi guideServiceService = retrofit.create(ApiService.GuideServiceApi.class);
        guideServiceService.deleteGuideService(id).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).addDisposable(d);
                        }
                    }

                    public void handleResponse(BaseModule res) {
                        if (getActivity() != null) {
                            if (((BaseActivity) getActivity()).checkResponse(res)) {
                                ((BaseActivity) getActivity()).showToast("删除成功");
                                // Delete notifies the host before starting the reload, the reverse
                                // of submit and take-down. Only the start order differs, because
                                // the reload finishes asynchronously.
                                updateServiceStatus(getPageTitleKey());
                                loadServices(PAGE_SIZE, 1);
                            }
                        }
                    }

                    @Override
                    public void onNext(Object res) {
                        handleResponse((BaseModule) res);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).showToast("删除失败");
                        }
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                            refreshLayout.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                            refreshLayout.loadMoreComplete();
                        }
                    }
                }
        );
    }

    /**
     * Sends the take-down request, which the right button triggers only for status 1.
     */
    private void offlineService(int id) {
        Retrofit retrofit = RetrofitProvider.defaultRetrofit;
        ApiService.GuideServiceApi guideServiceService = retrofit.create(ApiService.GuideServiceApi.class);
        guideServiceService.turnOffGuideService(id).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).addDisposable(d);
                        }
                    }

                    public void handleResponse(BaseModule res) {
                        if (getActivity() != null) {
                            if (((BaseActivity) getActivity()).checkResponse(res)) {
                                ((BaseActivity) getActivity()).showToast("下架成功");
                                loadServices(PAGE_SIZE, 1);
                                updateServiceStatus(getPageTitleKey());
                            }
                        }
                    }

                    @Override
                    public void onNext(Object res) {
                        handleResponse((BaseModule) res);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).showToast("下架失败");
                        }
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                            refreshLayout.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (refreshLayout != null) {
                            refreshLayout.refreshComplete();
                            refreshLayout.loadMoreComplete();
                        }
                    }
                }
        );
    }

    private void editService(int id) {
        // Opens the publish screen on this service for request code 15.
        Intent intent = new Intent(getActivity(), PublishServiceActivity.class);
        intent.putExtra("SERVICE_ID", id);
        startActivityForResult(intent, 15);
    }

    /**
     * listener is dereferenced without a check, so the fragment must be attached before any submit, delete or
     * offline succeeds.
     */
    public void updateServiceStatus(int pageTitleKey) {
        // Passes this tab's status key, the same value sent to the server as the filter, to the
        // host.
        listener.onPageSelected(pageTitleKey);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MyserviceAdminAdapter myAdapter = (MyserviceAdminAdapter) adapter;
        PublishServiceListModule.DataBean.ServiceListInfoEntity data = myAdapter.getData().get(position);

        Intent intent = new Intent(getActivity(), PublishServiceActivity.class);
        // MODIFY_ABLE false opens the service for viewing only. It is started without a result, so
        // the list does not reload on return.
        intent.putExtra("MODIFY_ABLE", false);
        intent.putExtra("SERVICE_ID", data.getId());
        startActivity(intent);
    }
}
