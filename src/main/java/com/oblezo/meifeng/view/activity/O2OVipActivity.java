/*
 * Runs the one-to-one VIP center: it loads the member's status and a price grid, and handles
 * payment for a chosen option. loadVipCenter fetches the data and showVipInfo renders the avatar,
 * badge, expiry text, privilege image and prices. Tapping a price opens RechargeDialog, which
 * reports the created order back through onOrderCreated. Alipay orders are paid on a background
 * thread whose result returns through payHandler, and WeChat orders are handed to
 * WXPayEntryActivity. A successful Alipay payment, or a child result of 1002, reloads the center
 * and sets 1002 as this screen's result.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.PayResult;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.MainApi;
import com.oblezo.meifeng.network.module.RechargeModule;
import com.oblezo.meifeng.network.module.VIPCenterModule;
import com.oblezo.meifeng.one2one.adapter.VipPriceAdapter;
import com.oblezo.meifeng.one2one.entity.RechargeExtendEntity;
import com.oblezo.meifeng.one2one.view.dialog.RechargeDialog;
import com.oblezo.meifeng.one2one.view.widget.DividerGridItemDecoration;
import com.oblezo.meifeng.util.ViewFactory;
import com.oblezo.meifeng.wxapi.WXPayEntryActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * 一对一会员中心
 */
public class O2OVipActivity extends BaseActivity implements BaseQuickAdapter
        .OnItemClickListener, RechargeDialog.OrderCreatedListener {
    private LinearLayout vipStateContainer;
    private RecyclerView priceList;

    /**
     * Backs priceAdapter and is refilled in place by showVipInfo, so the adapter always holds the
     * same list reference.
     */
    private ArrayList<VIPCenterModule.DataBean.ListBean> priceItems;
    private VipPriceAdapter priceAdapter;

    private ImageView avatarView;
    private TextView durationText;
    private ImageView privilegeView;

    private RechargeDialog rechargeDialog;

    /**
     * Read from the GUIDE_ID extra, defaulting to 0, and sent as live_uid in each recharge's extra
     * parameters.
     */
    public int guideId;

    /**
     * Created together with the activity on the main thread, so handleMessage runs on the UI
     * thread. msg.obj must be the result map from payV2, and msg.what is not checked.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(O2OVipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                loadVipCenter();
                // Only the result is set without finishing; the caller receives 1002 when the user
                // leaves this screen.
                setResult(1002);
            } else {
                Toast.makeText(O2OVipActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * role_id 0, 1 and 2 each add a badge, but only role 1 passes true to createVipBadge; any
     * other value leaves the container empty. For roles 1 and 2, the expiry text uses vip_off up
     * to its first space.
     */
    private void showVipInfo(VIPCenterModule.DataBean data) {
        if (data != null) {
            if (data.getInfo() != null) {
                Glide.with(this).load(data.getInfo().getAvatar())
                        .apply(RequestOptions.circleCropTransform()).into(avatarView);

                // Cleared first so that repeated reloads do not stack badges.
                vipStateContainer.removeAllViews();
                switch (data.getInfo().getRole_id()) {
                    case 0:
                        vipStateContainer.addView(ViewFactory.createVipBadge(this, false), 0);
                        durationText.setTextColor(Color.parseColor("#FF333333"));
                        durationText.setText("享会员特权");
                        break;

                    case 1:
                        vipStateContainer.addView(ViewFactory.createVipBadge(this, true), 0);
                        durationText.setText("你的会员" + data.getInfo().getVip_off().split(" ")[0] +
                                "到期");
                        break;

                    case 2:
                        vipStateContainer.addView(ViewFactory.createVipBadge(this, false), 0);
                        durationText.setText("你的会员" + data.getInfo().getVip_off().split(" ")[0] +
                                "到期");
                        break;
                }
            }
            // The privilege image is loaded even when info is null.
            Glide.with(this).load(data.getVip_img()).into(privilegeView);
            // A null list leaves the previously shown prices in place.
            if (data.getList() != null) {
                priceItems.clear();
                priceItems.addAll(data.getList());
                priceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The dialog is created once with the first arguments. putArguments refreshes goods, period,
     * amount and extra parameters before every show. A tap while it is already showing does
     * nothing.
     */
    private void showRechargeDialog(String goodsId, int period, String amount, String exParams) {
        if (rechargeDialog == null) {
            rechargeDialog = RechargeDialog.newInstance(goodsId, period, amount, exParams);
        }
        if (!rechargeDialog.isShowing()) {
            rechargeDialog.putArguments(goodsId, period, amount, exParams);
            rechargeDialog.show(getSupportFragmentManager(), "RechargeDialog");
        }
    }

    /**
     * Called on start, after a successful Alipay payment and after a 1002 result. Failures are
     * ignored, and the last rendered state stays on screen.
     */
    private void loadVipCenter() {
        RetrofitProvider.defaultRetrofit.create(MainApi.class)
                .getVipList("")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VIPCenterModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(VIPCenterModule module) {
                        if (checkResponse(module)) {
                            showVipInfo(module.getData());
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
    protected void initView() {
        setDefaultTitle("会员中心");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        hideBottomDivider();

        vipStateContainer = findViewById(R.id.vip_state_conntainer);
        priceList = findViewById(R.id.rv_price);
        avatarView = findViewById(R.id.iv_user_ava);
        durationText = findViewById(R.id.tv_duration);
        privilegeView = findViewById(R.id.iv_privilege);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        // The list and adapter must exist before loadVipCenter, because showVipInfo refills
        // priceItems and notifies priceAdapter.
        priceItems = new ArrayList<>();

        // Prices are laid out in three columns.
        priceList.setLayoutManager(new GridLayoutManager(this, 3));
        priceList.setNestedScrollingEnabled(false);
        priceAdapter = new VipPriceAdapter(R.layout.item_vip_price, priceItems);
        priceAdapter.setOnItemClickListener(this);
        priceList.addItemDecoration(new DividerGridItemDecoration(this));
        priceList.setAdapter(priceAdapter);

        loadVipCenter();
    }

    /**
     * 监听Activity的返回结果
     *
     * @param requestCode 值为Activity的请求码
     * @param resultCode  值为返回的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any child result of 1002 reloads the center, whatever the request code.
        if (resultCode == 1002) {
            loadVipCenter();
            setResult(1002);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2_ovip);
        guideId = getIntent().getIntExtra("GUIDE_ID", 0);
        initTitleViews();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Builds the recharge from the tapped price: the item id becomes goodsId, period is fixed
        // at 1, amount is the item's gold, and the extra parameters are a Gson-serialized entity
        // carrying guideId.
        final VIPCenterModule.DataBean.ListBean item = priceItems.get(position);
        RechargeExtendEntity extendEntity = new RechargeExtendEntity();
        extendEntity.setLive_uid(guideId);
        showRechargeDialog(item.getId() + "", 1, item.getGold(), new Gson().toJson(extendEntity));
    }

    @Override
    public void onOrderCreated(int payMode, RechargeModule.DataBean data) {
        // Values other than 1 and 2 are ignored without feedback.
        switch (payMode) {
            case 1:/* 支付宝支付 */
                // A null Alipay order string means the order could not be paid, so a toast is
                // shown instead.
                final String aliOrder = data.getAli();
                if (aliOrder == null) {
                    showToast("获取订单失败");
                } else {
                    //开启一个新线程，进行支付操作
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask aliPay = new PayTask(O2OVipActivity.this);
                            // payV2 blocks until the payment flow ends, which is why it runs on
                            // payThread; its result map is posted to payHandler for the UI thread.
                            Map<String, String> result = aliPay.payV2(aliOrder, true);

                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            payHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                break;

            case 2:/* 微信支付 */
                if (data.getWeixin() == null) {
                    showToast("获取订单失败");
                } else {
                    // The WeChat order object is passed under the key "weixin". Unlike the Alipay
                    // path, this method neither reloads nor sets a result here.
                    Intent intent = new Intent(this, WXPayEntryActivity.class);
                    intent.putExtra("weixin", (Serializable) data.getWeixin());
                    startActivity(intent);
                }
                break;
        }
    }
}
