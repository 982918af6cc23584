/*
 * Shows a list of banks fetched from the server and returns the chosen bank's name to the calling
 * screen. onCreate sets the layout and then calls the base initTitleViews, which runs initView,
 * bindListeners and loadData in that order. That order means the adapter exists before its click
 * listener is attached and before any data arrives. The network result refills the list object the
 * adapter wraps, and a tap ends the screen with the name as its result.
 */
package com.oblezo.meifeng.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.BankListAdapter;
import com.oblezo.meifeng.network.ApiService.UserApi;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BankListModule;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**选择银行页面*/
public class BankListActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener{

    /**银行列表recyclerView*/
    private RecyclerView recyclerView;
    /**银行列表adapter*/
    private BankListAdapter bankAdapter;
    /**银行列表数据集合*/
    private List<BankListModule.DataBean.BankBean> bankList;


    @Override
    protected void initView() {

        setDefaultTitle("选择银行");
        showBackButton();

        recyclerView = findViewById(R.id.rv_bank_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        bankList = new ArrayList<>();
        // The adapter is given the bankList instance itself, so loadBankList updates the rows by
        // changing this list instead of replacing the adapter.
        bankAdapter = new BankListAdapter(R.layout.item_bank,bankList);
        recyclerView.setAdapter(bankAdapter);
    }

    @Override
    protected void bindListeners() {

        bankAdapter.setOnItemClickListener(this);

    }

    @Override
    protected void loadData() {

        loadBankList();

    }

    /**获取银行列表*/
    private void loadBankList() {
        // The request runs on the IO scheduler and its callbacks on the main thread, so onNext
        // touches the list and adapter on the UI thread.
        RetrofitProvider.defaultRetrofit
                .create(UserApi.class)
                .getBankList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BankListModule>(){

                    @Override
                    public void onNext(BankListModule module) {
                        // checkResponse is true only for ret 0; any other code leaves the rows
                        // already shown untouched.
                        if(checkResponse(module)){
                            // Clearing before addAll makes a retry replace the rows instead of
                            // appending a second copy.
                            bankList.clear();
                            bankList.addAll(module.getData().getBank());
                            bankAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        new AlertDialog.Builder(BankListActivity.this)
                                .setMessage("获取银行列表失败")
                                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Each retry starts a new request, whose Disposable is
                                        // registered separately and disposed with the rest in the
                                        // base onDestroy.
                                        loadBankList();
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    @Override
    public void onClick(View view) {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initTitleViews, because it binds the title views with
        // findViewById and then runs initView.
        setContentView(R.layout.activity_bank_list);
        initTitleViews();
    }


    /**
     * 选中银行后返回银行名称
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {

        Intent data = new Intent();
        // position indexes bankList directly; it matches the adapter rows because both use the
        // same list.
        data.putExtra("RESULT_DATA", bankList.get(position).getName());
        // The caller receives the name under the "RESULT_DATA" extra with result code 18.
        setResult(18, data);
        finish();
    }
}
