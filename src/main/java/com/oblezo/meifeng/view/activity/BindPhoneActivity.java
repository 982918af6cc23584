/*
 * Phone binding screen. The send button checks the number, disables itself, starts a 60-second
 * countdown on a main-thread Handler and requests an SMS code. Submit checks the number and a
 * 4-character code, then calls bindMobile with the stored gender; on success it saves the gender,
 * opens MainActivity, calls BaseApplication.destroyActivities and finishes. The Handler, onPause
 * and onResume share the countdown state: pause drops the pending tick and resume schedules it
 * again, so paused time does not count down.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.util.PhoneValidator;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private TextView sendCodeView, submitView;

    private EditText codeInput, phoneInput;

    // 手机号输入框检测
    private boolean isPhoneValid() {
        return phoneInput != null &&
                !TextUtils.isEmpty(phoneInput.getText().toString().trim()) &&
                PhoneValidator.isValid(phoneInput.getText().toString().trim());
    }

    @Override
    protected void initView() {
        sendCodeView = (TextView) findViewById(R.id.send_sm);
        submitView = (TextView) findViewById(R.id.tv_submit);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_code);
    }

    @Override
    protected void bindListeners() {
        sendCodeView.setOnClickListener(this);
        submitView.setOnClickListener(this);

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_sm:
                // 发送验证码
                if (isPhoneValid()) {
                    // 点击之后把按钮设置为不可点击，然后开始倒计时
                    sendCodeView.setEnabled(false);

                    // 开始倒计时
                    countdownHandler.sendEmptyMessage(countdownWhat);

                    // The request runs on the io scheduler and its result arrives on the main
                    // thread, where the toasts are shown. sendSms gets the trimmed number and the
                    // constant 3.
                    RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class)
                            .sendSms(phoneInput.getText().toString().trim(), 3)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseModule>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(BaseModule baseModule) {
                                    handleResponse(baseModule);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    showToast("获取验证码失败，请检查网络!");
                                }

                                @Override
                                public void onComplete() {

                                }

                                // Only a failed check shows a toast; on success the running
                                // countdown is the only feedback.
                                private void handleResponse(BaseModule response) {
                                    if (!checkResponse(response)) {
                                        showToast("获取验证码失败");
                                    }
                                }
                            });
                } else {
                    showToast("请输入正确的手机号");
                }
                break;
            case R.id.tv_submit:
                // 提交之前当然要检查手机号
                if (isPhoneValid()) {
                    // 再判断验证码是否合法
                    if (codeInput != null) {
                        // Requires exactly 4 characters counted before trimming, while the value
                        // sent to the server is trimmed.
                        if (!TextUtils.isEmpty(codeInput.getText()) &&
                                codeInput.getText().length() == 4) {
                            // 发送验证码并提交手机号给服务器
                            RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class)
                                    .bindMobile(phoneInput.getText().toString().trim(),
                                            codeInput.getText().toString().trim(), BaseApplication.gender)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<BaseModule>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(BaseModule baseModule) {
                                            handleResponse(baseModule);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            showToast("获取验证码失败，请检查网络!");
                                        }

                                        @Override
                                        public void onComplete() {

                                        }

                                        // 处理成功的响应
                                        private void handleResponse(BaseModule response) {
                                            // On success the gender is saved into selfInfo,
                                            // MainActivity is started, destroyActivities is called
                                            // and this activity finishes; any other response shows
                                            // a retry toast.
                                            if (checkResponse(response)) {
                                                // 保存gender
                                                BaseApplication.selfInfo.setGender(BaseApplication.gender);
                                                startActivity(new Intent(BindPhoneActivity.this, MainActivity.class));
                                                BaseApplication.destroyActivities();
                                                finish();
                                            }else {
                                                showToast("验证失败，请检查验证码后重试");
                                            }
                                        }
                                    });
                        } else {
                            showToast("请输入正确的验证码");
                        }
                    }
                } else {
                    showToast("请输入正确的手机号");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initTitleViews();
    }

    /**
     * True while ticks are pending; onResume uses it to restart a countdown that onPause
     * interrupted.
     */
    private boolean countingDown;

    /**
     * Final and initialised with a constant, so the Handler's switch can use it as a case label.
     */
    private final int countdownWhat = 1;

    /**
     * Remaining seconds: each tick shows the value and then decrements it, and it resets to 60 at
     * zero.
     */
    private int countdownSeconds = 60;

    private int countdownInterval = 1000;

    /**
     * Trace from 60: the first tick, sent right away, shows 60 and leaves 59; one second later 59
     * is shown, and so on down to 1. The tick that finds 0 resets the count, re-enables the button
     * and restores its text. That is 61 ticks, with the button enabled again 60 seconds after the
     * click.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case countdownWhat:
                    // 继续倒数
                    if (BindPhoneActivity.this.countdownSeconds != 0) {
                        countingDown = true;
                        BindPhoneActivity.this.sendCodeView.
                                setText(String.valueOf(BindPhoneActivity.this.countdownSeconds--));
                        //发送延时
                        BindPhoneActivity.this.countdownHandler.sendEmptyMessageDelayed(countdownWhat
                                , BindPhoneActivity.this.countdownInterval);
                    } else {
                        countingDown = false;
                        BindPhoneActivity.this.countdownSeconds = 60;
                        BindPhoneActivity.this.sendCodeView.setEnabled(true);
                        BindPhoneActivity.this.sendCodeView.setText("发送验证码");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending tick so none runs after destruction; the field is then set to null.
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 去掉定时器消息
        countdownHandler.removeMessages(countdownWhat);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes one interval later from the current value, which was already decremented when it
        // was last shown.
        if (countingDown) {
            countdownHandler.sendEmptyMessageDelayed(countdownWhat,
                    BindPhoneActivity.this.countdownInterval);
        }

    }
}
