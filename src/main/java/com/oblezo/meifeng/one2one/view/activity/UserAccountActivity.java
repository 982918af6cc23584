/*
 * Shows the user's honey balance and a three-column grid of recharge options, and runs the payment
 * chosen for one of them. Tapping an option stores its honey in rechargeAmount and opens
 * RechargeDialog with an extend JSON that carries guideId as live_uid. When the dialog reports a
 * created order, type 1 pays through Alipay on a background thread and posts the result to
 * paymentHandler, while type 2 starts WXPayEntryActivity for a result. On success, both paths set
 * result 1002 and call loadSelfInfo, and the local balance is credited with rechargeAmount.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.PayResult;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.RechargeListModule;
import com.oblezo.meifeng.network.module.RechargeModule;
import com.oblezo.meifeng.one2one.adapter.RechargeAdapter;
import com.oblezo.meifeng.one2one.entity.RechargeExtendEntity;
import com.oblezo.meifeng.one2one.view.dialog.RechargeDialog;
import com.oblezo.meifeng.one2one.view.widget.DividerGridItemDecoration;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.wxapi.WXPayEntryActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import me.grantland.widget.AutofitHelper;

import java.util.ArrayList;
import java.util.Map;

public class UserAccountActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, RechargeDialog.OrderCreatedListener {

    private TextView balanceView;
    private RecyclerView priceList;
    private RechargeAdapter rechargeAdapter;
    private ArrayList<RechargeListModule.DataBean.ListBean> rechargeItems;
    private RechargeDialog rechargeDialog;
    /**
     * Overwritten on each tap; this is the amount later credited to the local balance on success.
     */
    private int rechargeAmount;
    /**
     * Read from the GUIDE_ID extra, defaulting to 0, and sent as live_uid in each order's extend
     * JSON.
     */
    public int guideId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        guideId = getIntent().getIntExtra("GUIDE_ID", 0);
        initTitleViews();
    }

    @Override
    protected void initView() {
        setDefaultTitle("账户");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        balanceView = (TextView) findViewById(R.id.tv_balance);
        AutofitHelper.create(balanceView);
        priceList = (RecyclerView) findViewById(R.id.rv_price);
    }

    @Override
    protected void bindListeners() {
        // The balance starts from the cached selfInfo; within this activity, only the two success
        // paths change it afterwards.
        balanceView.setText(BaseApplication.selfInfo.getHoney() + "");
    }

    @Override
    protected void loadData() {
        priceList.setLayoutManager(new GridLayoutManager(this, 3));
        rechargeItems = new ArrayList<>();
        rechargeAdapter = new RechargeAdapter(R.layout.item_recharge, rechargeItems);
        rechargeAdapter.setOnItemClickListener(this);
        priceList.addItemDecoration(new DividerGridItemDecoration(this));
        priceList.setAdapter(rechargeAdapter);
        loadRechargeList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes rechargeItems directly, the same list the adapter was built with.
        RechargeListModule.DataBean.ListBean bean = rechargeItems.get(position);
        RechargeExtendEntity entity = new RechargeExtendEntity();
        entity.setLive_uid(guideId);
        this.rechargeAmount = bean.getHoney();
        // The option id is sent as text, so an id of 5 becomes "5"; 2 is passed as the dialog's
        // from argument, and the gold string as its amount.
        showRechargeDialog(bean.getId() + "", 2, bean.getGold(), new Gson().toJson(entity));
    }

    private void loadRechargeList() {

        RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                .getRechargeList(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RechargeListModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RechargeListModule rechargeListModule) {
                        if (checkResponse(rechargeListModule)) {
                            showRechargeList(rechargeListModule.getData());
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

    private void showRechargeList(RechargeListModule.DataBean bean) {
        if (bean != null && bean.getList() != null) {
            rechargeItems.addAll(bean.getList());
            rechargeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The dialog is created once and reused, and its arguments are replaced before each show.
     * While it is already showing, nothing happens here, so a second tap only changes
     * rechargeAmount.
     */
    private void showRechargeDialog(String item, int from, String amount, String extend) {
        if (rechargeDialog == null) {
            rechargeDialog = RechargeDialog.newInstance(item, from, amount, extend);
        }
        if (!rechargeDialog.isShowing()) {
            rechargeDialog.putArguments(item, from, amount, extend);
            rechargeDialog.show(getSupportFragmentManager(), "RechargeDialog");
        }
    }

    /**
     * The last order type from onOrderCreated; onActivityResult credits the local balance only
     * when this is 2.
     */
    private int payType;

    @Override
    public void onOrderCreated(int type, RechargeModule.DataBean data) {

        payType = type;
        switch (type) {
            case 1:
                final String aliPayInfo = data.getAli();
                if (aliPayInfo == null) {

                    showToast("获取订单失败");

                } else {
                    // payV2 runs on a new thread, and its result map is handed back through
                    // paymentHandler with what set to SDK_PAY_FLAG.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(UserAccountActivity.this);
                            Map<String, String> result = alipay.payV2(aliPayInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            paymentHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                break;
            case 2:
                if (data.getWeixin() == null) {
                    showToast("获取订单失败");
                } else {
                    Intent intent = new Intent(UserAccountActivity.this, WXPayEntryActivity.class);
                    intent.putExtra("weixin", (Parcelable) data.getWeixin());
                    // onActivityResult checks only the result code, not this request code.
                    startActivityForResult(intent, 27);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 is also the code this activity returns to its caller after a successful recharge.
        if (resultCode == 1002) {
            // Only a WeChat order is credited here; the Alipay path credits in paymentHandler
            // instead.
            if (payType == 2) {
                BaseApplication.selfInfo.setHoney(BaseApplication.selfInfo.getHoney() + rechargeAmount);
                balanceView.setText(BaseApplication.selfInfo.getHoney() + "");
            }
            //充值成功后更新我的账户
            setResult(1002);
            loadSelfInfo(true, null);
        }
    }

    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler paymentHandler = new Handler() {

        public void handleMessage(Message msg) {

            // msg.obj is the map returned by payV2, and PayResult reads resultStatus from it.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(UserAccountActivity.this, "支付成功", Toast.LENGTH_SHORT).show();

                // Credits the locally stored amount, so a balance of 100 plus an option worth 60
                // shows 160 before loadSelfInfo runs.
                BaseApplication.selfInfo.setHoney(BaseApplication.selfInfo.getHoney() + rechargeAmount);
                balanceView.setText(BaseApplication.selfInfo.getHoney() + "");
                //充值成功后更新我的账户
                setResult(1002);
                loadSelfInfo(true, null);

            } else {
                Toast.makeText(UserAccountActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
