package com.oblezo.meifeng.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mabeijianxi.smallvideorecord2.Log;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.one2one.utils.Ticker;
import com.oblezo.meifeng.util.AppConfigLoader;
import com.oblezo.meifeng.util.DeviceInfo;
import com.oblezo.meifeng.util.PhoneValidator;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.BaseSelfModule;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class PhoneloginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeView;
    private Disposable countdownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonelogin);
        initTitleViews();
    }

    @Override
    protected void initView() {
        setTitle("手机登录");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        setRightSubText("登录", Color.parseColor("#FF3499FF"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        codeEdit = (EditText) findViewById(R.id.et_phone_code);
        getCodeView = (TextView) findViewById(R.id.tv_get_code);
    }

    @Override
    protected void bindListeners() {
        phoneEdit.setOnClickListener(this);
        codeEdit.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Only digits and '-' can be typed. Later reads only trim the text, so any '-' stays in
        // the number that is validated and sent.
        phoneEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890-"));
    }

    /**
     * 倒计时
     */
    private void startCountdown () {
        // The disposable is kept in countdownDisposable so a failed SMS request can stop the
        // countdown early. It is also handed to addDisposable.
        Ticker.countdown(60).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                countdownDisposable = disposable;
                addDisposable(disposable);
            }
        }).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer t) {
                getCodeView.setText(t + "秒");
                // The button stays disabled from requestVerifyCode until a tick of 0 or less
                // restores the label.
                if (t <= 0) {
                    getCodeView.setText("获取验证码");
                    getCodeView.setEnabled(true);
                }
            }

            @Override
            public void onError(Throwable e) {
                getCodeView.setText("获取验证码");
                getCodeView.setEnabled(true);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 开启倒计时并调接口获取验证码
     */
    private void requestVerifyCode() {
        if (isPhoneValid()) {
            // Disabling before the request stops repeated taps from sending more SMS while the
            // countdown runs.
            getCodeView.setEnabled(false);
            startCountdown();
            ApiService.UserApi api = RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class);
            api.sendSms(phoneEdit.getText().toString().trim(), 0).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseModule>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(BaseModule module) {
                    if (checkResponse(module)) {

                    }
                }

                @Override
                public void onError(Throwable e) {
                    showToast("获取验证码失败，请检查网络!");
                    // The field is null until the countdown is subscribed. Disposing stops all
                    // further ticks, so the label and button are reset here instead.
                    if (countdownDisposable != null) {
                        countdownDisposable.dispose();
                        getCodeView.setText("获取验证码");
                        getCodeView.setEnabled(true);
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    /**
     * 检查手机号是否合法
     */
    private boolean isPhoneValid() {
        if (phoneEdit == null || TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            return false;
        }
        return PhoneValidator.isValid(phoneEdit.getText().toString().trim());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                requestVerifyCode();
                break;
        }
    }

    /**
     * 手机登录
     */
    private void login() {
        if (codeEdit == null) {
            return;
        }
        // The code must be exactly 4 characters. The length check uses the untrimmed text, so
        // spaces count, but the value sent is trimmed.
        if (TextUtils.isEmpty(codeEdit.getText()) || codeEdit.getText().length() != 4) {
            showToast("请输入正确的验证码");
            return;
        }
        ApiService.UserApi api = RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class);
        // Only the code length is checked before this call. The phone field is sent trimmed,
        // without calling isPhoneValid.
        api.signup("Android", DeviceInfo.getOsVersion(), AppConfigLoader.load(PhoneloginActivity.this), 1,
                BaseApplication.longitude, BaseApplication.latitude, 0, "", "", "",
                codeEdit.getText().toString().trim(), phoneEdit.getText().toString().trim())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // doOnSubscribe runs when subscribing, so the loading dialog shows before the
                // request goes out.
                showLoading("登录中");
            }
        }).subscribe(new Observer<BaseSelfModule>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d("QQhelper_log onSubscribe");
            }

            @Override
            public void onNext(BaseSelfModule t) {
                // The dialog is dismissed on every outcome: a response, an error or completion.
                dismissLoadingDialog();
                if (checkResponse((BaseModule) t)) {
                    onLoginSuccess(5, t);
                    BaseApplication.trackPage(PhoneloginActivity.this, "Des_LoginActivity");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors only close the dialog; no message is shown.
                dismissLoadingDialog();
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }
}
