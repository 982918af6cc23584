/*
 * Lets the user bind their account to a family by entering a numeric family ID. loadData chooses
 * between the unbound layout and the bound layout, which shows the family name, based on the
 * cached BaseApplication.selfInfo. Tapping the bind button first validates the input. It then
 * sends the ID to the server through Retrofit. On an accepted response it switches to the bound
 * layout, stores the returned family name in selfInfo and sets result code 1002. initView must run
 * before bindListeners and loadData, because both use the views it looks up.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BindFamilyModule;
import com.oblezo.meifeng.view.activity.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 绑定家族
 */
public class BindFamilyActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout unbindLayout;
    private LinearLayout bindingLayout;
    private EditText familyIdInput;
    private TextView bindButton;
    private TextView familyNameView;

    /**
     * Validates the input before posting the bind request; empty or non-integer input never
     * reaches the server.
     */
    private void bindFamily() {
        String inputStr = familyIdInput.getText().toString().trim();
        // Because the text is trimmed first, input made only of spaces counts as empty and gets
        // the same toast.
        if (TextUtils.isEmpty(inputStr)) {
            showToast("请输入正确的ID");
            return;
        }
        else {
            int familyId;
            try {
                // Text such as "abc", "1.5" or "3000000000" (beyond int range) throws
                // NumberFormatException and shows the toast; "-7" parses and is sent as is.
                familyId = Integer.parseInt(familyIdInput.getText().toString().trim());
            } catch (Exception e) {
                showToast("请输入正确的ID");
                return;
            }
            // The request runs on the IO scheduler and its result is delivered on the main thread,
            // which the view updates in onNext need.
            RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
            .bindFamily(familyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<BindFamilyModule>() {

                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(BindFamilyModule d) {
                    // Views and cached state change only when checkResponse accepts the response;
                    // otherwise the unbound layout stays as it was.
                    if (checkResponse(d)) {
                        unbindLayout.setVisibility(View.GONE);
                        bindingLayout.setVisibility(View.VISIBLE);

                        // Writing the name into selfInfo means a later loadData sees a non-empty
                        // family name and shows the bound layout, even though family_id is not set
                        // here.
                        BaseApplication.selfInfo.setFamily_name(d.getData().getFamily_name());
                        familyNameView.setText(d.getData().getFamily_name());

                        // The result code is set only after a successful bind, so the starting
                        // activity can tell a bind from a plain back press.
                        setResult(1002);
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

    @Override
    protected void initView() {
        setDefaultTitle("绑定家族");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);

        unbindLayout = (LinearLayout) findViewById(R.id.ll_unbind);
        bindingLayout = (LinearLayout) findViewById(R.id.ll_binding);
        familyIdInput = (EditText) findViewById(R.id.et_family_id);
        bindButton = (TextView) findViewById(R.id.bind);
        familyNameView = (TextView) findViewById(R.id.tv_family_name);
    }

    @Override
    protected void bindListeners() {
        bindButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // With no cached selfInfo neither layout's visibility is touched, so both keep their state
        // from the layout file.
        if (BaseApplication.selfInfo != null) {
            // Either a positive id or a non-empty name counts as bound: id 0 with name "" shows
            // the unbound layout, while id 0 with name "A" shows the bound one.
            if (BaseApplication.selfInfo.getFamily_id() > 0 || !TextUtils.isEmpty(BaseApplication.selfInfo.getFamily_name())) {
                unbindLayout.setVisibility(View.GONE);
                bindingLayout.setVisibility(View.VISIBLE);

                familyNameView.setText(BaseApplication.selfInfo.getFamily_name());
            }
            else {
                unbindLayout.setVisibility(View.VISIBLE);
                bindingLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind:
                bindFamily();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_family);
        initTitleViews();
    }
}
