/*
 * Shows one tab of the user's tourism list, chosen by the page title key from the arguments, and
 * lets the user act on its entries. Every list load asks for page 1 with a limit that grows by
 * PAGE_SIZE, and the reply replaces the whole list. Refresh, load-more, the lazy first load and
 * the return from the editor all go through loadTourismList and onListLoaded. Row buttons combine
 * the adapter's status and the button into an action code. Code 10 opens the editor; any other
 * code is sent to updateTourStatus, after which the row is removed, the tour_status counter in
 * BaseApplication.selfInfo may change and the host is sent a tourism URI to update its tab titles.
 */
package com.oblezo.meifeng.one2one.view.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.TourismAuditList;
import com.oblezo.meifeng.one2one.adapter.TourismAuditListAdapter;
import com.oblezo.meifeng.one2one.entity.TourismListEntity;
import com.oblezo.meifeng.one2one.view.activity.PublishTourismActivity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.fragment.BaseFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 我的行程
 */

public class MyTourismFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;
    private EasyRefreshLayout refreshLayout;
    private TourismAuditListAdapter adapter;

    /**
     * Size of the list last shown. A load triggered by onLoadMore() asks for this plus PAGE_SIZE, so 20
     * shown rows lead to a request for 40.
     */
    private int loadedCount;
    /**
     * Rows given to the adapter; each accepted load clears and refills it, and a successful status
     * update removes one row, each followed by notifyDataSetChanged.
     */
    private List<TourismListEntity> entities;
    private final int PAGE_SIZE = 20;
    /**
     * Never reassigned here, so every list request sends 0 as the audit filter.
     */
    private int auditStatus = 0;

    /**
     * Written when the editor is opened for an action-10 edit; nothing in this class reads it
     * back.
     */
    private int selectedTourId = -1;


    public MyTourismFragment() {
    }

    /**
     * The title key stored here becomes pageTitleKey in onCreate and selects the server list, the
     * adapter mode and which counter branch runs after a status change.
     */
    public static MyTourismFragment newInstance(String title, int titleKey) {
        MyTourismFragment fragment = new MyTourismFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PAGE_TITLE", title);
        bundle.putInt("PAGE_TITLE_KEY", titleKey);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Always requests page 1 with a growing limit, so every successful load replaces the whole
     * list. loadModel is 1 from onRefreshing(), 2 from onLoadMore(), and 3 for the lazy load and the reload after the
     * editor returns.
     */
    private void loadTourismList(int limit, int auditStatus, final int loadModel) {
        RetrofitProvider.defaultRetrofit
                .create(ApiService.MainApi.class)
                .getTourList(getPageTitleKey(), 1, limit, auditStatus)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TourismAuditList>() {
                    // The subscription is handed to the host activity when attached; when detached
                    // it is not kept anywhere.
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(TourismAuditList o) {
                        onListLoaded(o, loadModel);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures show no message but still stop both the refresh and load-more
                        // indicators, so neither keeps spinning.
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
                });
    }

    /**
     * BM is the server reply; loadModel only decides whether an unchanged size counts as the end
     * of the list.
     */
    private void onListLoaded(TourismAuditList BM, int loadModel) {
        if (getActivity() == null) {
            return;
        }
        if (!((BaseActivity) getActivity()).checkResponse(BM)) {
            return;
        }
        // A load-more that returns exactly as many rows as are shown ends the list: with 20 rows
        // shown the request asks for 40, and a reply of 20 gives the toast and leaves the list and
        // loadedCount unchanged.
        if (loadedCount == BM.getData().getList().size() && loadModel == 2) {
            ((BaseActivity) getActivity()).showToast("没有更多了~");
        } else if (loadModel == 1) {

            // Refresh resets loadedCount to the reply size, so after a refresh returning 20 rows
            // the next load-more asks for 40.
            loadedCount = BM.getData().getList().size();
            entities.clear();
            entities.addAll(BM.getData().getList());
            adapter.notifyDataSetChanged();

        } else {

            // Lazy loads, editor returns and load-mores that changed the size take this path; a
            // load-more reply of 35 rows makes loadedCount 35 and the next request 55.
            loadedCount = BM.getData().getList().size();
            entities.clear();
            entities.addAll(BM.getData().getList());
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Action 10 opens the editor for entity; any other action, including -1 from an unmatched
     * button, is posted to updateTourStatus with the tour id.
     */
    private void handleItemAction(final int id, final int action, TourismListEntity entity) {

        if (action == 10) {
            if (entity != null) {
                selectedTourId = id;
                Intent intent = new Intent(getActivity(), PublishTourismActivity.class);
                intent.putExtra("ACTION_TYPE", 1);
                intent.putExtra("TOUR_ID", selectedTourId);
                // The cast fails at runtime if the entity does not implement Parcelable.
                intent.putExtra("TOUR_ENTITY", (Parcelable) entity);
                // Request code 10033 makes onActivityResult reload the list, whatever the editor
                // returns.
                startActivityForResult(intent, 10033);
            }

        } else {
            // others
            RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                    .updateTourStatus(id, action)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModule>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).addDisposable(d);
                            }
                        }

                        @Override
                        public void onNext(BaseModule response) {
                            if (getActivity() == null) return;
                            BaseActivity context = ((BaseActivity) getActivity());
                            if (!context.checkResponse(response)) {
                                return;
                            }
                            context.showToast("操作成功");
                                // Removes only the first row whose id matches; when none matches,
                                // the list stays the same but the adapter is still notified.
                                for (Iterator<TourismListEntity> sI = entities.iterator(); sI
                                        .hasNext(); ) {
                                    TourismListEntity svc = sI.next();
                                    if (svc.getId() == id) {
                                        sI.remove();
                                        break;
                                    }
                                }
                                adapter.notifyDataSetChanged();

                                if (getPageTitleKey() == 1) {
                                    // On tab 1 every successful action lowers tour_status by one,
                                    // stopping at 0, and the host is asked to update the titles
                                    // for a move from key 1 to key 2.
                                    if (BaseApplication.selfInfo != null && BaseApplication.selfInfo.getUser_live() != null && BaseApplication.selfInfo.getUser_live().getTour_status() > 0) {
                                        BaseApplication.selfInfo.getUser_live().setTour_status(BaseApplication.selfInfo.getUser_live().getTour_status() - 1);
                                    }
                                    refreshTitle(getPageTitleKey(), 2);
                                } else if (getPageTitleKey() == 2) {
                                    // On tab 2 only actions -100 and 1 touch the titles: -100 asks
                                    // for a move to key -110 without changing tour_status, and 1
                                    // raises tour_status by one and asks for a move to key 1.
                                    switch (action) {
                                        case -100:
                                            refreshTitle(getPageTitleKey(), -110);
                                            break;
                                        case 1:
                                            if (BaseApplication.selfInfo != null && BaseApplication.selfInfo.getUser_live() != null) {
                                                BaseApplication.selfInfo.getUser_live().setTour_status(BaseApplication.selfInfo.getUser_live().getTour_status() + 1);
                                            }
                                            refreshTitle(getPageTitleKey(), 1);
                                            break;
                                    }
                                }
                        }

                        // A failed status update is dropped without a message, and the row stays
                        // in the list.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    public void refreshTitle(int checkTitleKeyFrom, int checkTitleKeyTo) {
        // The two keys travel as query parameters, so refreshTitle(1, 2) gives checkTitleKeyFrom=1
        // and checkTitleKeyTo=2 in the URI passed to the listener.
        Uri uri = Uri.parse("tourism://MyTourism/reflashtitle?checkTitleKeyFrom=" + checkTitleKeyFrom + "&checkTitleKeyTo=" + checkTitleKeyTo);
        listener.onFragmentInteraction(uri);

    }

    @Override
    public View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_my_tourism, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_myservice_list);
        refreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easyRefreshLayout);
        // onLoadMore() extends the list by PAGE_SIZE, and onRefreshing() reloads the first PAGE_SIZE rows.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadTourismList(loadedCount + PAGE_SIZE, auditStatus, 2);
            }

            @Override
            public void onRefreshing() {
                loadTourismList(PAGE_SIZE, auditStatus, 1);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        entities = new ArrayList<>();
        // The adapter receives the page title key, and onItemChildClick later reads the row status
        // from the adapter rather than from each entity.
        adapter = new TourismAuditListAdapter(R.layout.item_tourism_audit, entities, getPageTitleKey());
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty_tourism, null);
        adapter.setEmptyView(emptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The first list load waits for the lazy-load hook rather than initData, and loadModel 3
        // always replaces the list.
        loadTourismList(PAGE_SIZE, auditStatus, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10033, used by both editor launches, triggers a reload; the result
        // code and data are not read.
        switch (requestCode) {
            case 10033:
                loadTourismList(PAGE_SIZE, auditStatus, 3);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments neither the key nor the title is set here.
            pageTitleKey = getArguments().getInt("PAGE_TITLE_KEY");
            setTitle(getArguments().getString("PAGE_TITLE"));
        }
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        TourismAuditListAdapter auditListAdapter = (TourismAuditListAdapter) adapter;
        // Status comes from the adapter, so every row on a tab maps its buttons the same way.
        int status = auditListAdapter.getStatus();
        TourismListEntity entity = auditListAdapter.getData().get(position);
        int tourId = entity.getId();
        int action = -1;
        // Mapping: left on status 2 gives -100, middle on status 2 gives 10, and right gives 2 on
        // status 1 and 1 on status 2; every other pairing leaves -1.
        switch (view.getId()) {
            case R.id.btn_left:
                switch (status) {
                    case 2:
                        action = -100;
                        break;
                }
                break;
            case R.id.btn_mid:
                switch (status) {
                    case 2:
                        action = 10;
                        break;
                }
                break;
            case R.id.btn_right:
                switch (status) {
                    case 1:
                        action = 2;
                        break;
                    case 2:
                        action = 1;
                        break;
                }
                break;
        }
        handleItemAction(tourId, action, entity);
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores clicks on positions past the end of the list.
        if (entities.size() <= position) return;
        TourismListEntity entity = entities.get(position);
        Intent intent = new Intent(getActivity(), PublishTourismActivity.class);
        // Opens the editor with action type 3 for a plain row tap, against 1 for the edit button;
        // both use request code 10033.
        intent.putExtra("ACTION_TYPE", 3);
        intent.putExtra("TOUR_ID", entity.getId());
        intent.putExtra("TOUR_ENTITY", (Parcelable) entity);
        startActivityForResult(intent, 10033);
    }
}
