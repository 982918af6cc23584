/*
 * Shows the list of followed users as its own page, with pull to refresh, load more, and an empty
 * view that leads back to the home tab. createView inflates the layout and wires the refresh
 * events, initData builds the follows list and adapter, and onLazyLoad starts the first request.
 * Every accepted response replaces the whole list and stores its size in loadedCount. The next
 * load more uses that value to size its request and to detect that nothing new arrived. Tapping a
 * user opens a GuideVideoRoomActivity for that user's uid.
 */
package com.oblezo.meifeng.one2one.view.fragments;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.MainFollowModule;
import com.oblezo.meifeng.one2one.adapter.MainFollowAdapter;
import com.oblezo.meifeng.one2one.view.activity.MainControlActivity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.GuideVideoRoomActivity;
import com.oblezo.meifeng.view.fragment.BaseFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class MainFollowFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    protected EasyRefreshLayout refreshLayout;

    /**
     * Size of the last follow list accepted, which is 0 until the first one arrives.
     */
    protected int loadedCount;

    /**
     * Step size for requests: load more asks for loadedCount + pageSize, and refresh asks for
     * pageSize.
     */
    protected int pageSize = 20;

    private RecyclerView recyclerView;

    private MainFollowAdapter adapter;

    private ArrayList<MainFollowModule.DataBean.FollowListBean> follows;

    public static MainFollowFragment newInstance() {
        return new MainFollowFragment();
    }

    // mode: 1 = refresh, 2 = load more, 3 = initial load
    private void loadFollows(int page, final int mode) {
        // Callers pass a running row count as page: 20 for the first load and for refresh, and
        // loadedCount + 20 for load more. Results are observed on the main thread, so the adapter
        // and spinners can be touched in the callbacks.
        RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class).getFollowList(1, page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MainFollowModule>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (getActivity() != null) {
                    ((BaseActivity) getActivity()).addDisposable(d);
                }
            }

            @Override
            public void onNext(MainFollowModule module) {
                handleModule(module);
            }

            @Override
            public void onError(Throwable e) {
                // Both spinners stop, whichever mode started the request, and the list stays as it
                // was.
                refreshLayout.loadMoreComplete();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onComplete() {
                refreshLayout.loadMoreComplete();
                refreshLayout.refreshComplete();
            }

            private void handleModule(MainFollowModule module) {
                if (getActivity() != null) {
                    // A response that checkResponse rejects changes neither the list nor
                    // loadedCount.
                    if (!((BaseActivity) getActivity()).checkResponse(module)) {
                        return;
                    }

                    if (module.getData() != null) {
                        // A missing follow list counts as 0 rows. It still reaches showFollows,
                        // which empties the page so the empty view shows.
                        int size = module.getData().getFollow_list() == null ? 0 : module.getData().getFollow_list().size();
                        // End-of-data check: with 20 rows shown, load more asks for 40. A reply of
                        // 20 rows matches loadedCount, so a toast is shown and the list is kept.
                        // Refresh and the initial load skip this check.
                        if (loadedCount == size && mode == 2) {
                            ((BaseActivity) getActivity()).showToast("没有更多了~");
                        } else {
                            // Refresh and the other modes share one path: record the size, then
                            // redraw from the module.
                            if (mode == 1) {
                                loadedCount = size;
                                showFollows(module);
                            } else {
                                loadedCount = size;
                                showFollows(module);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Called for every accepted response, whatever the mode, and always redraws the whole list.
     */
    private void showFollows(MainFollowModule module) {
        // Cleared before the null check, so a missing follow list empties the list and shows the
        // empty view.
        follows.clear();
        if (module.getData() != null && module.getData().getFollow_list() != null) {
            follows.addAll(module.getData().getFollow_list());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Inflates the page and wires the refresh events. initData later uses the recyclerView field
     * found here.
     */
    @Override
    public View createView() {
        final View view = View.inflate(getActivity(), R.layout.layout_main_follow_fragment, null);
        refreshLayout = view.findViewById(R.id.easyRefreshLayout);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // With 20 rows loaded, this asks for 40.
                loadFollows(loadedCount + pageSize, 2);
            }

            @Override
            public void onRefreshing() {
                loadFollows(pageSize, 1);
            }
        });
        recyclerView = view.findViewById(R.id.rv_home_guide);
        return view;
    }

    /**
     * The empty view appears when follows has no rows. Its button calls selectHomeTab through a
     * cast, so the fragment must be hosted by a MainControlActivity.
     */
    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        follows = new ArrayList<>();
        adapter = new MainFollowAdapter(R.layout.item_main_home_guide_fragment, follows);
        adapter.setOnItemClickListener(this);
        adapter.bindToRecyclerView(recyclerView);

        if (getActivity() != null) {
            final View emptyView = View.inflate(getActivity(), R.layout.layout_follow_empty, null);
            emptyView.findViewById(R.id.tv_to_main_home_guide).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        ((MainControlActivity) getActivity()).selectHomeTab();
                    }
                }
            });
            adapter.setEmptyView(emptyView);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // With loadedCount still 0, the first request asks for 20 rows. Mode 3 replaces the list
        // without the end-of-data check.
        loadFollows(loadedCount + pageSize, 3);
    }

    @Override
    protected void onActivityReady() {
        super.onActivityReady();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads the row from the adapter's data and ignores a null row. GUIDE_ID carries the
        // followed user's uid.
        MainFollowModule.DataBean.FollowListBean followListBean = (MainFollowModule.DataBean.FollowListBean) adapter.getData().get(position);
        if (followListBean != null) {
            Intent intent = new Intent(getActivity(), GuideVideoRoomActivity.class);
            intent.putExtra("GUIDE_ID", followListBean.getUid());
            startActivity(intent);
        }
    }
}
