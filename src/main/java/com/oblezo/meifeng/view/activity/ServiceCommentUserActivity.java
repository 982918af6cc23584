/*
 * Shows the signed-in user's own service evaluations in a pull-to-refresh list and lets the user
 * add to one. Every fetch goes through loadComments, which always requests page 1 with a growing
 * count and replaces the adapter's data. Because of that, loadedCount both sizes the next request
 * and detects the end of the list. Tapping the tv_light child of an item opens
 * SendCommentsActivity with request code 11. onActivityResult then reloads the list or posts a
 * reply, depending on which result comes back.
 */
package com.oblezo.meifeng.view.activity;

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
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.EvaluateApi;
import com.oblezo.meifeng.network.ApiService.GuideServiceApi;
import com.oblezo.meifeng.network.module.ServiceCommModule;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ServiceCommentUserActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener{

    private RecyclerView commentListView;
    private ServiceCommAdapter commentAdapter;
    private EasyRefreshLayout refreshLayout;
    /**
     * Step by which each load-more widens the request; the first load and a refresh both ask for
     * exactly this many items.
     */
    private int pageSize = 20;
    /**
     * Number of items last put into the adapter; zero until the first successful response arrives.
     */
    private int loadedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_mine);
        initTitleViews();
    }

    @Override
    protected void initView() {
        setDefaultTitle("我发出的评价");
        showBackButton();

        commentListView = (RecyclerView) findViewById(R.id.rv_comment_list);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.easylayout);
        commentListView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void bindListeners() {
        //刷新和加载
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Asks for page 1 again with 20 more items instead of asking for the next page;
                // with loadedCount 20 the request count is 40.
                loadComments(loadedCount + pageSize,2);
            }

            @Override
            public void onRefreshing() {
                loadComments(pageSize,1);
            }
        });
    }

    @Override
    protected void loadData() {
        List<ServiceCommModule.DataBean.CommListBean> list = new ArrayList<>();
        commentAdapter = new ServiceCommAdapter(R.layout.item_service_comment,list);
        commentListView.setAdapter(commentAdapter);
        commentAdapter.setOnItemChildClickListener(this);
        commentAdapter.setButtonMode(3);
        // Mode 3 marks the first load, which replaces the adapter data like a refresh and skips
        // the end-of-list check.
        loadComments(pageSize,3);
    }

    private void loadComments(int count,final int mode){
        // Requests page 1 holding count items. Mode 1 is refresh, 2 is load-more and 3 is the
        // first load; only mode 2 can end in the "no more" toast.
        RetrofitProvider.defaultRetrofit.create(EvaluateApi.class).getMyEvaluateList(1,count)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                showLoading("加载中");
            }
        }).subscribe(new Observer<ServiceCommModule>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ServiceCommModule model) {
                if(checkResponse(model)){
                    // When a load-more returns exactly as many items as are already shown, nothing
                    // new exists. With loadedCount 33 the request asks for 53, and a reply of 33
                    // items shows the toast and leaves the list unchanged.
                    if(loadedCount == model.getData().getList().size() && mode == 2){
                        showToast("没有更多了~");
                    }else{
                        if(mode == 1){
                            // Replaces the data rather than appending, since each response already
                            // holds every item from the top.
                            commentAdapter.setNewData(model.getData().getList());
                            loadedCount = model.getData().getList().size();
                        }else{
                            commentAdapter.setNewData(model.getData().getList());
                            loadedCount = model.getData().getList().size();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Both the refresh and the load-more indicators are stopped, whichever one was
                // running, so neither keeps spinning after a failure; onComplete does the same.
                dismissLoadingDialog();
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
                refreshLayout.refreshComplete();
                refreshLayout.loadMoreComplete();
            }
        });
    }

    /**
     * Posts the reply text for the evaluation with id commId and only shows a toast on success;
     * the list is not reloaded afterwards.
     */
    private void replyComment(int commId,String reply){
        RetrofitProvider.defaultRetrofit.create(GuideServiceApi.class).addEvaluateReply(commId,reply)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ServiceCommModule>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ServiceCommModule model) {
                if(checkResponse(model)){
                    showToast("回复成功");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry an intent are treated as reply input, and results without one as the
        // comment screen's callback.
        if (data != null) {
            switch (requestCode) {
                case 10020:
                    String returnStr = data.getStringExtra("RESULT_EDITTEXT");
                    // -1 is the fallback when the id extra is missing, so a reply is sent only
                    // with both a non-empty text and a real id.
                    int commId = data.getIntExtra("RESULT_KEY",-1);
                    if(!TextUtils.isEmpty(returnStr) && commId != -1){
                        //回复
                        replyComment(commId,returnStr);
                    }
                    break;
            }
        }else{
            switch (requestCode) {
                case 11:
                    //发表评论回调
                    if(resultCode == 1002){
                        //刷新列表
                        loadComments(pageSize,1);
                    }
                    break;

            }
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's current data, which is the list from the last successful
        // load.
        ServiceCommModule.DataBean.CommListBean model = (ServiceCommModule.DataBean.CommListBean) adapter.getData().get(position);
        switch(view.getId()){
            case R.id.tv_light:
                Intent intent = new Intent(this, SendCommentsActivity.class);
                // Passes the evaluation's id and its service id, so the comment screen knows which
                // evaluation and service it is answering.
                intent.putExtra("COMM_ID", model.getId());
                intent.putExtra("SERVICE_ID", model.getService_id());
                startActivityForResult(intent, 11);
                break;
            default:break;
        }
    }
}
