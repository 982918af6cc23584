/*
 * Screen that shows the current balance figures from BaseApplication.selfInfo above a scrolling
 * list of account bill entries, with pull-to-refresh and load-more. Every load calls
 * getAccountBillList for page 1 with a row count. Load-more asks for the rows already shown plus
 * pageSize, so the whole list is fetched again at a larger size and then replaced. The withdrawals
 * screen is opened for a result. When it returns 1002, the balances are reread, the result is
 * passed on to this screen's caller, and the list is reloaded. loadData uses the views and must
 * run after initView has found them.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.AccountDetailAdapter;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.AccountDetailModule;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AccountBalanceActivity extends BaseActivity implements View.OnClickListener {
    private TextView withdrawalsButton;
    private RecyclerView detailList;
    private ImageView backButton;
    private TextView arrivalText;
    private TextView outAccountText;
    private EasyRefreshLayout refreshLayout;
    /**
     * Size of the list the last successful response returned. Load-more uses it to size the next
     * request and to detect when the server has nothing new.
     */
    private int loadedCount;
    private final int pageSize = 20;
    private AccountDetailAdapter detailAdapter;
    /**
     * The adapter is given this same list object, so it is only ever cleared and refilled in
     * place, followed by notifyDataSetChanged. It is created in loadData, before the first
     * request.
     */
    private List<AccountDetailModule.DataBean.ListBean> accountDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_balance);

        initTitleViews();
    }

    /**
     * mode is 1 for pull-to-refresh, 2 for load-more and 3 for the first load. Only mode 2 is
     * treated differently on success. loadCount is the total number of rows to ask for, not an
     * offset.
     */
    private void loadAccountDetails(final int loadCount, final int mode) {
        RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class)
                .getAccountBillList(1, loadCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccountDetailModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(AccountDetailModule value) {
                        if (checkResponse(value)) {
                            // Example: 20 rows are shown, so load-more asks for 40. If the server
                            // still returns 20 rows, the sizes match and only the "no more" toast
                            // appears. If it returns 35, the list is replaced and loadedCount
                            // becomes 35. A failed checkResponse leaves both the list and
                            // loadedCount untouched.
                            if (loadedCount == value.getData().getList().size() && mode == 2) {
                                showToast("没有更多了~");
                            } else if (mode == 1) {
                                loadedCount = value.getData().getList().size();
                                accountDetails.clear();
                                accountDetails.addAll(value.getData().getList());
                                detailAdapter.notifyDataSetChanged();
                            } else {
                                loadedCount = value.getData().getList().size();
                                accountDetails.clear();
                                accountDetails.addAll(value.getData().getList());
                                detailAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both indicators are closed here and in onComplete, so the spinner stops
                        // whether the request fails or finishes. A refresh or load-more gesture
                        // therefore always ends.
                        showToast("获取账单失败");
                        refreshLayout.loadMoreComplete();
                        refreshLayout.refreshComplete();
                    }

                    @Override
                    public void onComplete() {
                        refreshLayout.loadMoreComplete();
                        refreshLayout.refreshComplete();
                    }
                });
    }

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.iv_account_title_left);
        detailList = (RecyclerView) findViewById(R.id.rv_account_detail);
        refreshLayout = (EasyRefreshLayout) findViewById(R.id.easyRefreshLayout);
        detailList.setLayoutManager(new LinearLayoutManager(this));
        withdrawalsButton = (TextView) findViewById(R.id.tv_withdrawals);
        arrivalText = (TextView) findViewById(R.id.tv_arrival);
        outAccountText = (TextView) findViewById(R.id.tv_out_account);
    }

    @Override
    protected void bindListeners() {
        withdrawalsButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Requests the current count plus one page, e.g. 20 + 20 = 40 rows.
                loadAccountDetails(loadedCount + pageSize, 2);
            }

            @Override
            public void onRefreshing() {
                // A refresh goes back to a single page of 20 rows and replaces whatever was shown
                // before.
                loadAccountDetails(pageSize, 1);
            }
        });
    }

    @Override
    protected void loadData() {
        // Concatenation turns each balance value into a CharSequence before it reaches setText.
        arrivalText.setText(BaseApplication.selfInfo.getGold() + "");
        outAccountText.setText(BaseApplication.selfInfo.getFrost_gold() + "");

        // The list and adapter are built before the first request, because the response handler
        // writes into this list and notifies this adapter.
        accountDetails = new ArrayList();
        detailAdapter = new AccountDetailAdapter(R.layout.item_account_detail, accountDetails);
        detailList.setAdapter(detailAdapter);

        loadAccountDetails(pageSize, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not request code 17. Balances are reread from
        // BaseApplication.selfInfo, 1002 is passed on to this screen's caller, and the first page
        // is reloaded.
        if (resultCode == 1002) {
            arrivalText.setText(BaseApplication.selfInfo.getGold() + "");
            outAccountText.setText(BaseApplication.selfInfo.getFrost_gold() + "");
            setResult(1002);
            loadAccountDetails(pageSize, 1);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_withdrawals:
                // Request code 17. onActivityResult reacts only to result code 1002 from this
                // screen.
                startActivityForResult(new Intent(this, WithdrawalsActivity.class), 17);
                break;
            case R.id.iv_account_title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
