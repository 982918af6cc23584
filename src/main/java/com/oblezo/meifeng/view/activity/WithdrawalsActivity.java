/*
 * Collects a withdrawal amount and bank account details, then submits them to the cashOut
 * endpoint. initView binds the fields and bindListeners routes three of them to onClick. The bank
 * comes back from BankListActivity through onActivityResult, and the All button copies the user's
 * gold balance into the amount field. submit checks that the form is complete and that the amount
 * is at least 100, then calls the API off the main thread with a loading dialog shown. On success
 * it lowers the local gold balance by the amount and closes with result code 1002.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.UserApi;
import com.oblezo.meifeng.network.module.BaseModule;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {
    private EditText amountInput; //      提现金额的输入框
    private TextView submitView; //       提交
    private LinearLayout bankChoiceLayout;//    选择银行的布局
    private TextView allView; //              全部
    private TextView bankView;    //       银行
    private EditText accountInput;//    账号输入框
    private EditText accountNameInput;//   账号名称输入框
    /**
     * Set only from the bank picker result. submit refuses to send while it is empty.
     */
    private String selectedBank;//选择的银行

    /**
     * 提现
     */
    private void submit() {
        final String accountT = accountInput.getText().toString().trim();
        final String accountNameT = accountNameInput.getText().toString().trim();
        // All four inputs must be non-blank after trimming before any parsing happens.
        if (TextUtils.isEmpty(accountT) || TextUtils.isEmpty(accountNameT) || TextUtils.isEmpty(selectedBank)
                || TextUtils.isEmpty(amountInput.getText().toString().trim())) {
            showToast("请将信息填写完整");
            return;
        }
        final double amount = Double.parseDouble(amountInput.getText().toString().trim());
        // The minimum is inclusive: 100 passes, while 99.99 is rejected with a toast.
        if (amount < 100) {
            showToast("提现金额必须大于100");
            return;
        }
        // The request runs on the io scheduler and delivers on the main thread, so the callbacks
        // below can show toasts and touch views.
        RetrofitProvider.defaultRetrofit.create(UserApi.class)
                .cashOut(1, selectedBank, "", accountT, accountNameT, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                // The loading dialog appears as the request starts. Both onError and onComplete
                // dismiss it.
                showLoading("提交中");
            }
        }).subscribe(new Observer<BaseModule>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(BaseModule result) {
                // Only a response accepted by checkResponse counts as success. Otherwise nothing
                // happens here, and onComplete still dismisses the dialog.
                if (checkResponse(result)) {
                    showToast("提现成功!");
                    // The balance is adjusted locally by subtracting the submitted amount, not
                    // reloaded from the server.
                    BaseApplication.selfInfo.setGold(BaseApplication.selfInfo.getGold() - amount);
                    setResult(1002);
                    finish();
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

    @Override
    protected void initView() {
        setDefaultTitle("余额提现");
        showBackButton();
        amountInput = (EditText) findViewById(R.id.et_cash_withdrawal);
        submitView = (TextView) findViewById(R.id.tv_submit);
        allView = (TextView) findViewById(R.id.tv_all);
        bankView = (TextView) findViewById(R.id.tv_bank);
        bankChoiceLayout = (LinearLayout) findViewById(R.id.ll_choice_bank);
        accountInput = (EditText) findViewById(R.id.et_account);
        accountNameInput = (EditText) findViewById(R.id.et_account_name);
        // Formats the hint with 0.0 as the amount shown.
        String amount = String.format(this.getString(R.string.withdrawals_hint), 0.0f);
        amountInput.setHint(amount);
        // 限制最多两位小数，首字符为"."时补全为"0."
        amountInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the typed text as it is, and returning "" drops it.
                String text = null;
                // A "." typed into an empty field becomes "0.", so the value never starts with a
                // bare point.
                if (source.equals(".") && dest.toString().length() == 0) {
                    text = "0.";
                } else if (dest.toString().contains(".")) {
                    int index = dest.toString().indexOf(".");
                    String subStr = dest.toString().substring(index);
                    // subStr includes the point, so length 3 means two decimals already exist. For
                    // example, "12.34" gives ".34", and every further keystroke is dropped.
                    if (subStr.length() == 3) {
                        return "";
                    }
                }
                return text;
            }
        }});
    }

    @Override
    protected void bindListeners() {
        submitView.setOnClickListener(this);
        bankChoiceLayout.setOnClickListener(this);
        allView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        initTitleViews();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_choice_bank:
                Intent intent = new Intent(this, BankListActivity.class);
                // Request code 17 ties this launch to the matching case in onActivityResult.
                startActivityForResult(intent, 17);
                break;
            case R.id.tv_all:
                // Fills the field with the full balance, so submitting afterwards withdraws
                // everything the user holds.
                amountInput.setText("" + BaseApplication.selfInfo.getGold());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 选择银行
            case 17:
                // Any returned intent is accepted whatever the resultCode. A null intent leaves
                // the previous bank selected.
                if (data != null) {
                    selectedBank = data.getStringExtra("RESULT_DATA");
                    bankView.setText(selectedBank);
                }
                break;
        }
    }
}
