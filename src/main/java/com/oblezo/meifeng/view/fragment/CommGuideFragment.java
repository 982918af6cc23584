/*
 * Lists service comments for one tab and lets the user call a commenter or reply to a comment. The
 * tab comes from pageTitleKey: key 0 sets the adapter to button mode 1 and any other key sets mode
 * 2, and the key is also sent with each list request. Lists load on lazy load, pull-to-refresh and
 * load-more, each time fetching page 1 with a growing size and replacing the shown data. A reply
 * goes out through InputActivity with request code 40001, comes back in onActivityResult, and is
 * posted by replyComment, which then asks ServiceCommentGuideActivity to reload a tab.
 */
package com.oblezo.meifeng.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.ServiceCommAdapter;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.ServiceCommModule;
import com.oblezo.meifeng.util.PhoneUtils;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.InputActivity;
import com.oblezo.meifeng.view.activity.ServiceCommentGuideActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class CommGuideFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    private RecyclerView recyclerView;
    private ServiceCommAdapter adapter;
    /**
     * Step by which load-more grows the requested size.
     */
    private int pageSize = 20;
    /**
     * Number of items in the last list shown. Load-more adds pageSize to it, and the next
     * response's size is compared against it.
     */
    private int loadedCount;
    private EasyRefreshLayout refreshLayout;

    public CommGuideFragment() {
        // Required empty public constructor
    }

    public static CommGuideFragment newInstance(String pageTitle, int pageTitleKey) {
        CommGuideFragment fragment = new CommGuideFragment();
        Bundle args = new Bundle();
        args.putString("PAGE_TITLE", pageTitle);
        args.putInt("PAGE_TITLE_KEY", pageTitleKey);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Asks InputActivity for text with MAX_LENGTH 200 and the TEXT_ONLY flag; the result arrives
     * in onActivityResult under request code 40001.
     */
    private void openInputActivity(int targetId) {
        Intent intent = new Intent(getActivity(), InputActivity.class);
        intent.putExtra("EDIT_HINT", "请输入内容");
        intent.putExtra("MAX_LENGTH", 200);
        intent.putExtra("TEXT_ONLY", true);
        //此处targetId值为评论ID
        //在onActivityResult()方法中取回输入内容与该Id
        intent.putExtra("RESULT_KEY", targetId);
        startActivityForResult(intent, 40001);
    }

    private void replyComment(int targetId, String content) {

        // The request runs on the io scheduler and is delivered on the main thread, so the
        // callbacks may touch the adapter and the views.
        RetrofitProvider.defaultRetrofit
                .create(ApiService.GuideServiceApi.class)
                .addEvaluateReply(targetId, content)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServiceCommModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    private void handleResponse(ServiceCommModule data) {
                        // A response that arrives after the fragment has left its activity is
                        // dropped; only a response that passes checkResponse counts as a success.
                        if(getActivity() != null && ((BaseActivity)getActivity()).checkResponse(data)) {
                            ((BaseActivity) getActivity()).showToast("回复成功");
                            // Mode 1 (key 0) reloads tab 0 and mode 2 reloads tab 1; the host must
                            // be a ServiceCommentGuideActivity for these casts to work.
                            switch (adapter.getButtonMode()) {
                                case 1:
                                    ((ServiceCommentGuideActivity) getActivity()).reloadTabs(0);
                                    break;
                                case 2:
                                    ((ServiceCommentGuideActivity) getActivity()).reloadTabs(1);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onNext(ServiceCommModule value) {
                        handleResponse(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a toast is shown; the reply is not retried.
                        if(getActivity() != null) {
                            ((BaseActivity) getActivity()).showToast("回复失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void onReplyClick(int id) {
        openInputActivity(id);

    }

    private void callPhone(String phoneNumber) {
        PhoneUtils.dialPhone(getActivity(), phoneNumber);
    }

    /**
     * Always asks for page 1, with pageSize as the item count, so each load-more refetches the
     * whole list: with loadedCount 20 the request is for 40 items.
     */
    public void loadComments(int pageSize, final int mode) {
        RetrofitProvider.defaultRetrofit
                .create(ApiService.GuideServiceApi.class)
                .getEvaluateReplyList(1, pageSize, pageTitleKey)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {

                    }
                })
                .subscribe(new Observer<ServiceCommModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    private void handleResponse(ServiceCommModule data) {
                        if(getActivity() != null && ((BaseActivity)getActivity()).checkResponse(data)) {
                            // mode: 1 刷新，2 加载更多，其它为首次加载
                            if(loadedCount == data.getData().getList().size() && mode == 2) {
                                ((BaseActivity) getActivity()).showToast("没有更多了~");
                            } else {
                                switch (mode) {
                                    case 1:
                                        adapter.setNewData(data.getData().getList());
                                        loadedCount = data.getData().getList().size();
                                        break;
                                    case 2:
                                        adapter.setNewData(data.getData().getList());
                                        loadedCount = data.getData().getList().size();
                                        break;
                                    default:
                                        adapter.setNewData(data.getData().getList());
                                        loadedCount = data.getData().getList().size();
                                        break;

                                }
                            }
                        }
                    }

                    @Override
                    public void onNext(ServiceCommModule value) {
                        handleResponse(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(getActivity() != null) {
                            // Both indicators are ended on error and on completion, because either
                            // a refresh or a load-more may have started this request.
                            refreshLayout.loadMoreComplete();
                            refreshLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if(getActivity() != null) {
                            refreshLayout.loadMoreComplete();
                            refreshLayout.refreshComplete();
                        }
                    }
                });
    }


    @Override
    public View createView() {
        View contentView = View.inflate(getActivity(), R.layout.fragment_comm_guide, null);
        refreshLayout = (EasyRefreshLayout) contentView.findViewById(R.id.easyRefreshLayout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.rv_comm_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // onLoadMore() asks for loadedCount + pageSize items in mode 2. onRefreshing() restarts at pageSize in mode 1.
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadComments(loadedCount + pageSize, 2);
            }

            @Override
            public void onRefreshing() {
                loadComments(pageSize, 1);
            }
        });

        return contentView;
    }

    @Override
    public void initData() {
        ArrayList<ServiceCommModule.DataBean.CommListBean> data = new ArrayList<>();
        // The adapter starts empty and is filled by the first lazy load. initData runs after
        // createView, so recyclerView is already set here.
        adapter = new ServiceCommAdapter(R.layout.item_service_comment, data);
        recyclerView.setAdapter(adapter);
        // Key 0 gives button mode 1 and any other key gives mode 2. The mode drives both the click
        // handling and which tab is reloaded after a reply.
        if(pageTitleKey == 0) {
            adapter.setButtonMode(1);
        } else {
            adapter.setButtonMode(2);
        }
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Mode 3 is the first load and is handled the same way as a refresh.
        loadComments(pageSize, 3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent is ignored.
        if (data != null) {
            switch (requestCode) {
                case 40001:
                    String replyContent = data.getStringExtra("RESULT_EDITTEXT");
                    // -1 marks a missing comment id; the reply is sent only when there is both an
                    // id and non-empty text.
                    int targetId = data.getIntExtra("RESULT_KEY", -1);
                    if (!TextUtils.isEmpty(replyContent) && targetId != -1) {
                        replyComment(targetId, replyContent);
                    }
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageTitle = getArguments().getString("PAGE_TITLE");
            // Without PAGE_TITLE_KEY this reads 0, which selects button mode 1.
            pageTitleKey = getArguments().getInt("PAGE_TITLE_KEY");
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adp, View view, int position) {
        ServiceCommAdapter adapter = (ServiceCommAdapter) adp;
        int mode = adapter.getButtonMode();
        ServiceCommModule.DataBean.CommListBean bean = adapter.getData().get(position);
        // tv_gray dials the commenter in both modes. tv_light opens the reply input in both modes:
        // directly in mode 1 and through onReplyClick in mode 2.
        switch (view.getId()) {
            case R.id.tv_gray:
                if(mode == 1) {
                    callPhone(bean.getMobile());
                } else if(mode == 2) {
                    callPhone(bean.getMobile());
                }
                break;
            case R.id.tv_light:
                if(mode == 1) {
                    openInputActivity(bean.getId());
                } else if(mode == 2) {
                    onReplyClick(bean.getId());
                }
                break;
        }
    }
}
