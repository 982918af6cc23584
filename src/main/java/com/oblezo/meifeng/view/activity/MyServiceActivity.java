/*
 * Shows the user's services as tabbed pages, one MyServiceFragment per service type with its item
 * count in the tab title. loadOrderList fetches the type list. The first response builds the
 * fragments, adapter and tab strip; later responses only rewrite the titles and switch to the tab
 * whose key matches the requested page. Reloads come from fragments through onPageSelected and
 * from any child activity that returns result 1002, such as one started from the publish button.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.baseadapter.PagerTabFragmentAdapter;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.GuideServiceApi;
import com.oblezo.meifeng.network.module.OrderListTypeModule;
import com.oblezo.meifeng.view.fragment.MyServiceFragment;
import com.oblezo.meifeng.view.fragment.listener.BaseFragmentListener;
import com.oblezo.meifeng.view.widget.PagerSlidingTabStrip;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务
 */
public class MyServiceActivity extends BaseActivity implements View.OnClickListener,
        BaseFragmentListener {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TextView connectText;

    private PagerTabFragmentAdapter<MyServiceFragment> pagerAdapter;

    /**
     * The order follows the server list, so an index here is also the pager position used by
     * setCurrentItem.
     */
    private List<MyServiceFragment> fragments = new ArrayList<>();

    /**
     * The request always asks for type 0. page is used only after a refresh, to pick the tab whose
     * key equals it.
     */
    private void loadOrderList(int page) {
        RetrofitProvider.defaultRetrofit.create(GuideServiceApi.class)
                .getGuideServiceTypeList(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderListTypeModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        // The loading dialog opens on subscribe and is closed in both onError and
                        // onComplete.
                        showLoading("加载中");
                    }

                    @Override
                    public void onNext(OrderListTypeModule module) {
                        if (checkResponse(module)) {
                            // A non-null adapter means the tabs already exist. Titles are matched
                            // by key so the existing fragments are kept, and server types with no
                            // matching fragment are ignored.
                            if (pagerAdapter != null) {
                                for (OrderListTypeModule.DataBean.ListBean modelItem : module
                                        .getData().getList()) {
                                    for (MyServiceFragment fragment : fragments) {
                                        if (modelItem.getKey() == fragment.getPageTitleKey()) {
                                            // Title format is value plus count in parentheses; for
                                            // example, value "X" with total 3 gives "X(3)".
                                            fragment.setPageTitle(modelItem.getValue() + "(" +
                                                    modelItem.getTotal() + ")");
                                            break;
                                        }
                                    }
                                }

                                // Needed so the strip redraws the titles that were changed on the
                                // fragments.
                                tabStrip.notifyDataSetChanged();

                                // If no fragment has the requested key, the current tab stays
                                // selected. The return leaves onNext only.
                                for (int i = 0; i < fragments.size(); i++) {
                                    MyServiceFragment fragment = fragments.get(i);
                                    if (fragment.getPageTitleKey() == page) {
                                        viewPager.setCurrentItem(i);
                                        return;
                                    }
                                }
                            } else {
                                // Clearing first keeps the list aligned with the server list if
                                // this branch runs again before an adapter exists.
                                fragments.clear();

                                for (OrderListTypeModule.DataBean.ListBean modelItem : module
                                        .getData().getList()) {
                                    fragments.add(MyServiceFragment.newInstance(modelItem.getValue
                                            () + "(" + modelItem.getTotal() + ")",
                                            modelItem.getKey()));
                                }

                                pagerAdapter = new PagerTabFragmentAdapter<MyServiceFragment>
                                        (getSupportFragmentManager(), fragments);
                                viewPager.setAdapter(pagerAdapter);

                                // Called after setAdapter because the strip builds its tabs from
                                // the pager's adapter.
                                tabStrip.setViewPager(viewPager);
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

    @Override
    protected void initView() {
        setDefaultTitle("我的服务");
        showDefaultLeftIcon(R.drawable.ic_title_arrow_left);
        setRightSubTitle("发布服务");

        viewPager = findViewById(R.id.vp_service);
        tabStrip = findViewById(R.id.tabs);
        connectText = findViewById(R.id.tv_conn);
    }

    @Override
    protected void bindListeners() {
        rightSubText.setOnClickListener(this);

        connectText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        SpannableString spannableString = new SpannableString("微信客服：130-0000-0000");
        // The colour span starts at index 5, so it covers only the text after the five-character
        // label "微信客服：".
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3499FF")), 5, "微信客服：130-0000-0000".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        connectText.setText(spannableString);


        loadOrderList(0);
    }

    /**
     * Called by a fragment with its type key; the counts are refetched and that tab is reselected.
     */
    @Override
    public void onPageSelected(int type) {
        loadOrderList(type);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public Object getFragmentData(int position) {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This switches on resultCode, not requestCode, so any child returning 1002 triggers a
        // reload. The PAGE_TYPE extra picks the tab and defaults to 0.
        switch (resultCode) {

            case 1002:
                if (data != null) {
                    loadOrderList(data.getIntExtra("PAGE_TYPE", 0));
                } else {
                    loadOrderList(0);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_right_sub:
                // Request code 15 is not checked in onActivityResult; only the returned result
                // code matters.
                startActivityForResult(new Intent(this, PublishServiceActivity.class), 15);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_service);
        initTitleViews();
    }
}
