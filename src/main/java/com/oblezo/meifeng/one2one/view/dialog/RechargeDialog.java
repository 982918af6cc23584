/*
 * Lets the user pick Alipay or WeChat for an existing order and asks the server to create the
 * payment order. Order id, use type, price and extra parameters arrive as fragment arguments, set
 * by newInstance or putArguments and read back into fields in onCreate. bindData shows the price
 * and preselects Alipay. The pay-type rows switch payType and the check marks, and submit sends
 * everything through createPayOrder. A successful reply goes to the hosting activity as an
 * OrderCreatedListener together with the chosen payType, and the sheet closes when the request
 * completes or fails.
 */
package com.oblezo.meifeng.one2one.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.RechargeModule;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 充值弹窗，主要用于拉起支付
 */
public class RechargeDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView closeButton;

    private LinearLayout wechatContainer;
    private LinearLayout alipayContainer;
    private ImageView wechatCheck;
    private ImageView alipayCheck;
    private TextView priceView;
    private TextView submitButton;

    private String orderId;
    private String price;
    private String exParams;
    private int useType;
    /**
     * Minus one means no method chosen, and submitOrder refuses to send while it is negative;
     * onCreate resets it and bindData then sets it to 1.
     */
    private int payType = -1;

    /**
     * Values go into the arguments Bundle rather than fields, so onCreate reads them back even
     * when the system recreates the fragment.
     */
    public static RechargeDialog newInstance(String orderId, int useType, String price, String exParams) {
        RechargeDialog dialog = new RechargeDialog();
        Bundle args = new Bundle();
        args.putString("ORDER_ID", orderId);
        args.putInt("TYPE_USE", useType);
        args.putString("PRICE", price);
        args.putString("EX_PARAMS", exParams);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * 订单创建成功回调，由宿主Activity实现
     */
    public interface OrderCreatedListener {
        /**
         * Receives the pay method code, 1 for Alipay or 2 for WeChat, and the order data from the
         * server reply; the host activity must implement it.
         */
        void onOrderCreated(int payType, RechargeModule.DataBean data);
    }

    @Override
    protected void initViews(Dialog dialog) {
        closeButton = dialog.findViewById(R.id.iv_close);
        priceView = dialog.findViewById(R.id.tv_price);
        alipayCheck = dialog.findViewById(R.id.iv_alipay_check);
        wechatCheck = dialog.findViewById(R.id.iv_wechat_check);
        wechatContainer = dialog.findViewById(R.id.pay_type_wechat);
        alipayContainer = dialog.findViewById(R.id.pay_type_alipay);
        submitButton = dialog.findViewById(R.id.tv_submit);
    }

    @Override
    protected void bindData() {
        // The currency sign is the only character in the span from 0 to 1, so just the sign
        // shrinks to 70%. For price "30" the text is ¥30 with a smaller ¥. String concatenation
        // turns a null price into the text null.
        SpannableString ss = new SpannableString("¥" + this.price);
        ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(ss);

        // 1 表示支付宝
        payType = 1;
        alipayCheck.setVisibility(View.VISIBLE);
        wechatCheck.setVisibility(View.GONE);

        closeButton.setOnClickListener(this);
        wechatContainer.setOnClickListener(this);
        alipayContainer.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    /**
     * Replaces the arguments on an existing instance. The fields are only filled from them in
     * onCreate, so calling this after creation changes neither the shown price nor the submitted
     * order.
     */
    public void putArguments(String orderId, int useType, String price, String exParams) {
        Bundle args = new Bundle();
        args.putString("ORDER_ID", orderId);
        args.putInt("TYPE_USE", useType);
        args.putString("PRICE", price);
        args.putString("EX_PARAMS", exParams);
        this.setArguments(args);
    }

    /**
     * Clears both check marks and redraws the price with the sign at 50%, but payType keeps its
     * value, so a submit after refresh still uses the previous choice.
     */
    @Override
    protected void refresh() {
        // The check marks are null-guarded but priceView is not, so this must only run after
        // initViews.
        if (alipayCheck != null) {
            alipayCheck.setVisibility(View.GONE);
        }
        if (wechatCheck != null) {
            wechatCheck.setVisibility(View.GONE);
        }

        SpannableString ss = new SpannableString("¥" + this.price);
        ss.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        priceView.setText(ss);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.pay_type_alipay:
                payType = 1;
                alipayCheck.setVisibility(View.VISIBLE);
                wechatCheck.setVisibility(View.GONE);
                break;
            case R.id.pay_type_wechat:
                // 2 表示微信
                payType = 2;
                alipayCheck.setVisibility(View.GONE);
                wechatCheck.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_submit:
                submitOrder();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the order fields stay null or zero, and submitOrder will then refuse
        // to send.
        if (getArguments() != null) {
            this.orderId = getArguments().getString("ORDER_ID");
            this.useType = getArguments().getInt("TYPE_USE");
            this.price = getArguments().getString("PRICE");
            this.exParams = getArguments().getString("EX_PARAMS");
        }
        this.setDialogTheme(R.style.dialog_fragment_base);
        this.setLayoutRes(R.layout.dialog_recharge);
        this.setGravity(Gravity.BOTTOM);
        this.setWindowAnimation(R.style.dialogWindowAnim);

        payType = -1;
    }

    /**
     * 支付订单提交
     */
    private void submitOrder() {
        // Silently ignores the tap when no method is chosen, the order id is empty, or useType is
        // zero or negative. Example: useType 0 from missing arguments returns here with no
        // request.
        if (payType < 0 || TextUtils.isEmpty(orderId) || useType <= 0) {
            return;
        }
        RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                .createPayOrder(orderId, useType, payType, exParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RechargeModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(RechargeModule value) {
                        // The cast requires the host to implement OrderCreatedListener. payType is
                        // read when the reply arrives, so it reflects the selection at that
                        // moment.
                        if (getActivity() != null
                                && ((BaseActivity) getActivity()).checkResponse(value)) {
                            ((OrderCreatedListener) getActivity()).onOrderCreated(payType, value.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows a toast only when an activity is attached, then closes the sheet
                        // in either case.
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).showToast("获取订单失败！");
                        }
                        dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // Closes after any completed request, whether or not checkResponse
                        // accepted the reply.
                        dismiss();
                    }
                });
    }
}
