/*
 * Lists the moments of the user given by the UID extra and lets the user open, praise or delete
 * them; when IS_MINE is set, the user can also publish a new one. Every fetch asks for page 1 with
 * a growing size instead of asking for the next page. So the adapter's list is replaced each time,
 * and lastListSize remembers how many items are shown. Load-more asks for lastListSize + pageSize
 * and treats an unchanged count as the end of the list. Opening a moment starts QuanDetailActivity
 * for a result, and result code 1002 from it (sent after a praise or comment there) triggers a
 * refresh.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.QuanListAdapter;
import com.oblezo.meifeng.common.InputLauncher;
import com.oblezo.meifeng.entity.QuanListItemEntity;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.DynamicApi;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.QuanListModule;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class QuanListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private RecyclerView quanRecycler;
    private boolean isMine;
    private int uid;
    private QuanListAdapter adapter;
    private EasyRefreshLayout refreshLayout;
    /**
     * Number of items in the last accepted response; 0 until the first load.
     */
    private int lastListSize;
    /**
     * Number of items each load-more adds, and the size requested by a refresh.
     */
    private final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quan_list);
        uid = getIntent().getIntExtra("UID",0);
        isMine = getIntent().getBooleanExtra("IS_MINE",false);
        initTitleViews();
    }

    @Override
    protected void initView() {
        showBackButton();
        // The publish action appears only on one's own list; it launches the moment input with
        // request code 14.
        if (isMine){
            setRightSubTitle("发布动态");
            rightSubText.setOnClickListener(this);
        }
        setDefaultTitle("所有动态");
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.easyRefreshLayout);
        quanRecycler = (RecyclerView) findViewById(R.id.rv_quan_detail);
        quanRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list and an empty owner; the first accepted response
        // replaces both through setOwner and setNewData.
        ArrayList<QuanListItemEntity> list = new ArrayList<>();
        QuanListModule.DataBean.UserBean userBean = new QuanListModule.DataBean.UserBean();
        adapter = new QuanListAdapter(R.layout.item_reuse_temp_quan,list,userBean);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        quanRecycler.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {//底部加载更多
                // Load-more re-requests page 1 at the current size plus pageSize: with 20 shown
                // that is 40 items, replacing the list.
                loadQuanList(lastListSize + pageSize,2);
            }

            @Override
            public void onRefreshing() {//刷新
                // A refresh drops back to the first pageSize items and sets the load-more mode
                // back to COMMON_MODEL.
                loadQuanList(pageSize,1);
                refreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            }
        });
    }

    @Override
    protected void loadData() {
        // The first load uses type 3, which skips the end-of-list check and just fills the list.
        loadQuanList(pageSize,3);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_right_sub:
                InputLauncher.startMomentInput(this,14);
                break;
        }
    }

    /**
     * size is the total number of items wanted; type is 1 for refresh, 2 for load-more and 3 for
     * the first load. Only type 2 compares counts: with 40 shown, asking for 60 and getting 40
     * back shows '没有更多了~' and keeps the list. Any other accepted response replaces the list and
     * the owner and records the new size.
     */
    private void loadQuanList(int size,int type) {
        RetrofitProvider.defaultRetrofit.create(DynamicApi.class)
                .getDynamicList(uid,1,size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        showLoading("加载中");
                    }
                })
                .subscribe(new Observer<QuanListModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(QuanListModule str) {
                        if (checkResponse(str)){
                            if (lastListSize == str.getData().getList().size() && type == 2){
                                showToast("没有更多了~");
                            }else {
                                if (type == 1){
                                    lastListSize = str.getData().getList().size();
                                    adapter.setOwner(str.getData().getUser());
                                    adapter.setNewData(str.getData().getList());
                                }else {
                                    lastListSize = str.getData().getList().size();
                                    adapter.setOwner(str.getData().getUser());
                                    adapter.setNewData(str.getData().getList());
                                }
                            }
                        }
                    }

                    // Both end paths close the loading dialog and both the refresh and load-more
                    // indicators, so neither a failure nor a success leaves one running.
                    @Override
                    public void onError(Throwable e) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code only, whatever the request code. 1002 from
        // QuanDetailActivity refreshes to the first pageSize items.
        switch (resultCode){
            case 1002:
                loadQuanList(pageSize,1);
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        QuanListItemEntity item = (QuanListItemEntity) adapter.getData().get(position);
        switch (view.getId()){
            case R.id.tv_del:
                // Delete goes ahead only for items marked as the user's own.
                if (item.is_self()){
                    deleteQuan(item.getId());
                }
                break;
            case R.id.tv_add_sub:
                togglePraise((QuanListAdapter) adapter,position);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail of the tapped moment with request code 13, so onActivityResult can
        // refresh after changes made there.
        QuanListItemEntity item = (QuanListItemEntity) adapter.getData().get(position);
        Intent intent = new Intent(this,QuanDetailActivity.class);
        intent.putExtra("QUAN_ID",item.getId());
        startActivityForResult(intent,13);
    }

    /**
     * Praises the item at position. On an accepted response it flips that item's is_praise locally
     * and redraws only that row instead of reloading. The list is read again at that position when
     * the response arrives.
     */
    private void togglePraise(QuanListAdapter adapter,int position){
        RetrofitProvider.defaultRetrofit.create(DynamicApi.class)
                .praiseDynamic(
                        ((QuanListItemEntity)adapter.getData().get(position)).getId()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseModule str) {
                        if (checkResponse(str)) {
                            ((QuanListItemEntity)adapter.getData().get(position)).setIs_praise(!((QuanListItemEntity)adapter.getData().get(position)).is_praise());
                            adapter.notifyItemChanged(position);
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

    /**
     * Deletes by id, then on success refreshes with the current count: with 40 shown it asks for
     * 40 again, so the list keeps its length instead of shrinking to pageSize.
     */
    private void deleteQuan(int qid){
        RetrofitProvider.defaultRetrofit.create(DynamicApi.class)
                .deleteDynamic(qid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseModule str) {
                        if (checkResponse(str)){
                            loadQuanList(lastListSize,1);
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
}
