/*
 * Places a service order and pays it, either from the in-app balance or through Alipay. The order
 * details arrive as extras from OrderFillingActivity, and the user must choose a payment mode
 * before submitOrder sends the order request. For Alipay, the server's payment string goes to
 * PayTask.payV2 on a worker thread, and the result comes back to the main thread through
 * payHandler, which opens PaySuccessActivity on success. For balance payment, the local gold
 * balance is reduced by the price, and the success screen opens as soon as the server accepts the
 * order.
 */
package com.oblezo.meifeng.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.PayResult;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.OrderApi;
import com.oblezo.meifeng.network.module.OrderModule;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout purchaseLayout;
    private RadioGroup payModeGroup;
    private TextView balanceText,priceText;
    /**
     * Copied unchanged from the launching Intent in onCreate and sent as-is in the order request.
     */
    private int orderId,adultNum,childrenNum;
    private String userName,phone,wechatId,remark,date;
    private double price;
    //0.平台余额;1.支付宝;2.微信支付;
    private int payMode = -1;
    /**
     * The initializer is overwritten in onCreate by the ORDER_TYPE extra, which defaults to 0.
     * With 0, submitOrder sends nothing after the payment-mode check.
     */
    private int orderType = 10;
    private boolean isOrder;

    /**
     * Created on the main thread, so handleMessage runs there and can show toasts and start
     * activities. It receives the result map posted by the Alipay worker threads.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler(){
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            // msg.obj is the Map returned by PayTask.payV2.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();

            // 判断resultStatus 为“9000”则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(PayActivity.this, PaySuccessActivity.class));

            } else {
                Toast.makeText(PayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

            }
        };
    };


    @Override
    protected void initView() {
        purchaseLayout = (LinearLayout)findViewById(R.id.ll_purchase);
        payModeGroup = (RadioGroup)findViewById(R.id.rg_pay_mod);
        balanceText = (TextView)findViewById(R.id.tv_balance_golde);
        priceText = (TextView)findViewById(R.id.tv_price);
    }

    @Override
    protected void bindListeners() {
        purchaseLayout.setOnClickListener(this);
        // Maps the checked radio button to payMode: Alipay 1, WeChat 2, balance 0. Any other id
        // leaves payMode unchanged.
        payModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId){
                    case R.id.alipay_button:
                        payMode = 1;
                        break;
                    case R.id.wechat_button:
                        payMode = 2;
                        break;
                    case R.id.balance_button:
                        payMode = 0;
                        break;
                    default:
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // An order id of 0 (the extra was missing) or a negative price closes the screen before
        // anything is shown.
        if(orderId == 0 || price < 0){
            showToast("订单信息有误请重新尝试");
            finish();
            return;
        }
        // Shows Double.toString of the price, so 270 appears as "270.0".
        priceText.setText(""+price);
        // Formats the string resource with the balance currently held in BaseApplication.selfInfo.
        balanceText.setText(String.format(getString(R.string.balance_gold),BaseApplication.selfInfo.getGold()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        orderType = getIntent().getIntExtra("ORDER_TYPE",0);
        orderId = getIntent().getIntExtra("ORDER_ID", 0);
        adultNum = getIntent().getIntExtra("ADULTS",0);
        childrenNum = getIntent().getIntExtra("CHILDRENS",0);
        userName = getIntent().getStringExtra("USER_NAME");
        phone = getIntent().getStringExtra("PHONE");
        wechatId = getIntent().getStringExtra("WECHAT_ID");
        date = getIntent().getStringExtra("DATE");
        price = getIntent().getDoubleExtra("PRICE",0);
        remark = getIntent().getStringExtra("REMARK");
        isOrder = getIntent().getBooleanExtra("IS_ORDER",false);

        BaseApplication.addDestroyActivity(this,"Des_PayActivity");
        initTitleViews();
    }

    private void submitOrder(){
        // payMode stays -1 until a radio button is checked.
        if(payMode == -1){
            showToast("请选择支付方式");
            return;
        }
        // Type 10 refuses WeChat payment locally and sends balance and Alipay orders. Type 11
        // sends the request for any chosen mode but only acts on modes 0 and 1.
        if(orderType == 10){
            if( payMode == 2){
                showToast("微信支付暂未开放");
            }else {
                // isOrder is sent as 1 or 0. payMode tells the server which payment method to
                // prepare for.
                RetrofitProvider.defaultRetrofit.create(OrderApi.class)
                        .addServiceOrder(orderId,adultNum,childrenNum,userName,phone,wechatId,date,price,payMode,remark,isOrder?1:0)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                                // The loading dialog appears when the request subscribes and is
                                // dismissed in onError or onComplete.
                                showLoading("支付中");
                            }
                        })
                        .subscribe(new Observer<OrderModule>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(OrderModule module) {
                                if(checkResponse(module)){
                                    // For Alipay, the server reply carries the payment string that
                                    // PayTask needs.
                                    if( payMode == 1){
                                        final String aliPayInfo = module.getData().getAli();
                                        Runnable payRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                // payV2 does not return until the Alipay flow
                                                // finishes, so it runs on its own thread and hands
                                                // the result to payHandler.
                                                PayTask alipay = new PayTask(PayActivity.this);
                                                Map<String, String> result = alipay.payV2(aliPayInfo,true);
                                                Message msg = new Message();
                                                msg.what = 1;
                                                msg.obj = result;
                                                payHandler.sendMessage(msg);
                                            }
                                        };
                                        Thread payThread = new Thread(payRunnable);
                                        payThread.start();
                                    }else if(payMode == 0){
                                        // The balance is reduced locally by the same price sent to
                                        // the server, so the screens reading selfInfo show the new
                                        // value at once.
                                        BaseApplication.selfInfo.setGold(BaseApplication.selfInfo.getGold()-price);
                                        startActivity(new Intent(PayActivity.this, PaySuccessActivity.class));
                                    }
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onComplete() {
                                dismissLoadingDialog();
                            }
                        });
            }
        }else if(orderType==11){
            // Sends the same request as type 10, but the subscription is not added to the
            // disposables.
            RetrofitProvider.defaultRetrofit.create(OrderApi.class)
                    .addServiceOrder(orderId,adultNum,childrenNum,userName,phone,wechatId,date,price,payMode,remark,isOrder?1:0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            showLoading("支付中");
                        }
                    })
                    .subscribe(new Observer<OrderModule>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(OrderModule module) {
                            if(checkResponse(module)){
                                if(payMode == 0){
                                    BaseApplication.selfInfo.setGold(BaseApplication.selfInfo.getGold()-price);
                                    startActivity(new Intent(PayActivity.this, PaySuccessActivity.class));
                                }else if(payMode == 1){
                                    // Alipay for type 11 goes through startAliPay, which does the
                                    // same as the inline runnable above.
                                    startAliPay(module.getData().getAli());
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingDialog();
                        }

                        @Override
                        public void onComplete() {
                            dismissLoadingDialog();
                        }
                    });
        }
    }

    /**
     * Runs payV2 off the main thread and posts the result map to payHandler with what = 1. The
     * true argument is passed straight to payV2.
     */
    private void startAliPay(final String aliPayInfo){
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(PayActivity.this).payV2(aliPayInfo,true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
          // Only the purchase row is handled; any other view id is ignored.
          switch (view.getId()){
              case R.id.ll_purchase:
                  submitOrder();
                  break;
              default:
          }
    }
}
