/*
 * Shows a summary for the chat session named by the CHAT_ID extra. onCreate reads that id and
 * clears a shared call flag. The base activity hooks look up the views, wire the close button and
 * start loading. loadSettleInfo sends the id to closeLiveChat off the main thread. The reply comes
 * back on the main thread, and bindInfo fills in the blurred backdrop, the round avatar, the
 * nickname, the duration and the honey and heart numbers, picking its labels by the info type.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.one2one.room.CallFlags;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.network.module.SettleInfoModule;
import com.oblezo.meifeng.view.activity.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class SettleActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout settleRootView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView timeView;
    private TextView payTipView;
    private TextView honeyView;
    private TextView heartView;
    private ImageView closeButton;

    private ImageView backgroundView;

    private String chatId;

    private TextView heartTitleView;
    private TextView honeyTitleView;

    @Override
    protected void initView() {
        settleRootView = findViewById(R.id.settle_root_view);
        backgroundView = findViewById(R.id.iv_settle_bg);
        avatarView = findViewById(R.id.iv_settle_ava);
        nicknameView = findViewById(R.id.tv_settle_nickname);
        timeView = findViewById(R.id.tv_settle_time);
        honeyView = findViewById(R.id.tv_settle_honey);
        heartView = findViewById(R.id.tv_settle_heart);
        payTipView = findViewById(R.id.tv_settle_pay_tip);
        heartTitleView = findViewById(R.id.tv_settle_heart_title);
        honeyTitleView = findViewById(R.id.tv_settle_honey_title);
        closeButton = findViewById(R.id.iv_settle_close);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView runs before initTitleViews so that the layout's views exist for the
        // lookups that follow.
        setContentView(R.layout.activity_settle);
        // This is a static field, so clearing it affects the whole process, not just this screen,
        // and it happens on every creation.
        CallFlags.freeCallEnabled = false;
        // This can be null or empty when the extra is missing; loadSettleInfo then sends no
        // request and the views keep their layout defaults.
        chatId = getIntent().getStringExtra("CHAT_ID");
        initTitleViews();
    }

    @Override
    protected void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        loadSettleInfo();
    }

    @Override
    public void onClick(View view) {
        // bindListeners registers only the close button with this listener, so one case is enough.
        switch (view.getId()) {
            case R.id.iv_settle_close:
                finish();
                break;
        }
    }

    private void loadSettleInfo() {
        if (!TextUtils.isEmpty(chatId)) {
            // The request runs on the io scheduler and results arrive on the main thread because
            // bindInfo touches views; the subscription is handed to addDisposable so the base
            // activity holds it.
            RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                    .closeLiveChat(chatId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SettleInfoModule>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(SettleInfoModule value) {
                            // checkResponse decides whether the payload counts as a success, and a
                            // null data block is dropped without touching any view.
                            if (checkResponse(value)) {
                                if (value.getData() != null) {
                                    bindInfo(value.getData());
                                }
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
    }

    private void bindInfo(SettleInfoModule.DataBean dataBean) {
        if (dataBean.getInfo() != null) {
            // The same avatar URL is loaded twice: once blurred as the backdrop, with a radius of
            // 10 dp converted to pixels (30 px at density 3), and once circle-cropped for the
            // avatar view.
            Glide.with(this)
                    .load(dataBean.getInfo().getAvatar())
                    .apply(RequestOptions
                            .bitmapTransform(new BlurTransformation(DensityUtil.dpToPx(SettleActivity.this, 10))))
                    .into(backgroundView);
            Glide.with(this)
                    .load(dataBean.getInfo().getAvatar())
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatarView);

            // Type 2 picks one pair of labels and tip text, and any other type picks the other;
            // both tips append the credits value, and only the label text changes, not which
            // number goes into which view.
            if (dataBean.getInfo().getType() == 2) {
                heartTitleView.setText("获得蜂蜜");
                honeyTitleView.setText("新增爱心");
                payTipView.setText("本次通话获得爱心值" + dataBean.getInfo().getCredits());
            } else {
                heartTitleView.setText("消费蜂蜜");
                honeyTitleView.setText("送出爱心");
                payTipView.setText("本次通话为Ta送出爱心值" + dataBean.getInfo().getCredits());
            }
            nicknameView.setText(dataBean.getInfo().getNickname());

            timeView.setText(dataBean.getInfo().getDate_diff());

            // Appending an empty string turns the value into text, so a numeric value is shown as
            // a string and is not taken as a resource id by setText(int).
            honeyView.setText(dataBean.getInfo().getHoney() + "");
            heartView.setText(dataBean.getInfo().getCredits() + "");

        }
    }
}
