/*
 * Shows received evaluations in two tabs built from the server's reply type list. loadGuideTabs
 * fetches the types, creates a CommGuideFragment for each of the first two entries, labelled with
 * value and total and keyed by the type key, then rebuilds the pager adapter and tab strip and can
 * move to a requested tab. reloadTabs is a public way to rebuild the tabs while keeping a chosen
 * position. The fragment listener callbacks do nothing, and getFragmentData returns null.
 */
package com.oblezo.meifeng.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.baseadapter.PagerTabFragmentAdapter;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.GuideServiceApi;
import com.oblezo.meifeng.network.module.GuideCommTypeModule;
import com.oblezo.meifeng.view.fragment.CommGuideFragment;
import com.oblezo.meifeng.view.fragment.listener.BaseFragmentListener;
import com.oblezo.meifeng.view.widget.PagerSlidingTabStrip;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ServiceCommentGuideActivity extends BaseActivity implements BaseFragmentListener {
    /**
     * The list is created in loadData and cleared and refilled on each tab load, and each new
     * pager adapter is given this same instance.
     */
    private List<CommGuideFragment> fragments;
    private PagerTabFragmentAdapter<CommGuideFragment> pagerAdapter;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    protected void initView() {
        setDefaultTitle("收到的评价");
        showBackButton();
        viewPager = findViewById(R.id.vp_comm_list);
        tabStrip = findViewById(R.id.tabs);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        fragments = new ArrayList<>();
        // -1 asks for no explicit tab, so the pager stays on its first page.
        loadGuideTabs(-1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_comment_guide);
        initTitleViews();

    }

    @Override
    public Object getFragmentData(int position) {
        return null;
    }

    public void loadGuideTabs(final int selectedIndex) {
        // Requests the reply type list with argument 0, showing the loading dialog from subscribe
        // until completion or error.
        RetrofitProvider.defaultRetrofit.create(GuideServiceApi.class)
                .getEvaluateReplyTypeList(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading("加载中");
                    }
                })
                .subscribe(new Observer<GuideCommTypeModule>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(GuideCommTypeModule guideCommTypeModule) {
                        if (checkResponse(guideCommTypeModule)) {
                            // Only list entries 0 and 1 are used. An entry with value A and total
                            // 3 gives a tab titled "A(3)", and its key goes to the fragment.
                            CommGuideFragment commGuideFragment1 = CommGuideFragment.newInstance(guideCommTypeModule.getData().getList().get(0).getValue()
                                    + "(" + guideCommTypeModule.getData().getList().get(0).getTotal() + ")", guideCommTypeModule.getData().getList().get(0).getKey());
                            CommGuideFragment commGuideFragment2 = CommGuideFragment.newInstance(guideCommTypeModule.getData().getList().get(1).getValue()
                                    + "(" + guideCommTypeModule.getData().getList().get(1).getTotal() + ")", guideCommTypeModule.getData().getList().get(1).getKey());
                            fragments.clear();
                            fragments.add(commGuideFragment1);
                            fragments.add(commGuideFragment2);
                            // A new adapter is built on every load, and the tab strip is rebound
                            // to the pager afterwards.
                            pagerAdapter = new PagerTabFragmentAdapter<CommGuideFragment>(getSupportFragmentManager(), fragments);
                            viewPager.setAdapter(pagerAdapter);
                            tabStrip.setViewPager(viewPager);
                            // The index is applied only when it is not -1 and is below the
                            // fragment count, which is 2 here.
                            if (selectedIndex != -1 && selectedIndex < fragments.size()) {
                                viewPager.setCurrentItem(selectedIndex);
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

    /**
     * Rebuilds both tabs from fresh server counts and then selects the given index if it is in
     * range.
     */
    public void reloadTabs(int index) {
        loadGuideTabs(index);
    }
}
