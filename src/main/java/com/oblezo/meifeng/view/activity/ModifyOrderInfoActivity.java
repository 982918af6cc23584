/*
 * Edits the contact details of one order. onCreate reads the order number and current values from
 * the intent, and loadData copies them into the form. On submit, the fields are checked in a fixed
 * order and an update is sent for the order number. On success, the activity returns the new
 * values with result code 1002 and closes.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.OrderApi;
import com.oblezo.meifeng.network.module.BaseModule;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ModifyOrderInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Identifies the order being changed and cannot be edited. submitOrderInfo sends it, and
     * validateAndSubmit refuses to send when it is empty.
     */
    private String orderNum;
    private String orderName;
    private String orderPhone;
    private String orderWechat;
    private String orderRemark;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText wechatEdit;
    private EditText remarkEdit;
    private TextView submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_order_info);
        // 获取意图传值
        orderNum = getIntent().getStringExtra("ORDER_NUM");
        orderName = getIntent().getStringExtra("ORDER_NAME");
        orderPhone = getIntent().getStringExtra("ORDER_PHONE");
        orderWechat = getIntent().getStringExtra("ORDER_WECHAT");
        orderRemark = getIntent().getStringExtra("ORDER_REMARK");
        initTitleViews();
    }

    @Override
    protected void initView() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        wechatEdit = (EditText) findViewById(R.id.et_wechat);
        remarkEdit = (EditText) findViewById(R.id.et_remark);
        submitView = (TextView) findViewById(R.id.tv_submit);

    }

    @Override
    protected void loadData() {
        nameEdit.setText(orderName);
        phoneEdit.setText(orderPhone);
        wechatEdit.setText(orderWechat);
        remarkEdit.setText(orderRemark);
    }

    @Override
    protected void bindListeners() {
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    private void validateAndSubmit() {
        // Checks run in order: order number, name, phone, then WeChat. The first failure shows a
        // toast and stops. Remark may be empty. Values are trimmed, so whitespace alone counts as
        // empty.
        if (TextUtils.isEmpty(orderNum)) {
            showToast("订单号有误，请关闭页面后重新尝试!");
        } else {
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(this, "请输入姓名", Toast.LENGTH_SHORT).show();
            } else {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else {
                    String wechat = wechatEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(wechat)) {
                        Toast.makeText(this, "请输入微信号", Toast.LENGTH_SHORT).show();
                    } else {
                        String remark = remarkEdit.getText().toString().trim();
                        // 提交数据
                        submitOrderInfo(name, phone, wechat, remark);
                    }
                }
            }
        }
    }

    private void submitOrderInfo(String name, String phone, String wechat, String remark) {
        // The update runs on the io scheduler, and its result is handled on the main thread.
        RetrofitProvider.defaultRetrofit.create(OrderApi.class)
                .updateServiceOrder(orderNum, name, phone, wechat, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(BaseModule baseModule) {
                        // Nothing is returned or closed unless checkResponse accepts the response.
                        if (checkResponse(baseModule)) {
                            showToast("修改成功");
                            // 设置返回值
                            Intent intent = new Intent();
                            // The values are re-read and trimmed from the fields, and returned
                            // under the same extra keys used as input so the caller can read them
                            // the same way.
                            intent.putExtra("ORDER_NAME", nameEdit.getText().toString().trim());
                            intent.putExtra("ORDER_PHONE", phoneEdit.getText().toString().trim());
                            intent.putExtra("ORDER_WECHAT", wechatEdit.getText().toString().trim());
                            intent.putExtra("ORDER_REMARK", remarkEdit.getText().toString().trim());
                            // The caller gets result code 1002 along with the new values, then
                            // this screen closes.
                            setResult(1002,intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure, only a toast appears; the form stays open with its entries
                        // so the user can submit again.
                        showToast("修改失败，请检查网络后重试");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
