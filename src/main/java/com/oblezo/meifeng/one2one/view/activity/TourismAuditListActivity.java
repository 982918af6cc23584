/*
 * Hosts a tabbed pager of list fragments whose tab titles carry a count in the form name#count.
 * loadData fetches the tab list with getTourTypeList and builds one fragment per entry, keyed by
 * that entry's key. The publish action opens the publishing screen with request code 24, and on
 * return the count of the tab keyed 1 goes up. Fragment callbacks through onFragmentInteraction
 * move one unit of count from one tab to another. finish writes the first tab's count into the
 * shared user info before closing.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.baseadapter.PagerTabFragmentAdapter;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.PublishTourismTiTle;
import com.oblezo.meifeng.one2one.view.fragments.MyTourismFragment;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.fragment.listener.BaseFragmentListener;
import com.oblezo.meifeng.view.widget.PagerSlidingTabStrip;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class TourismAuditListActivity extends BaseActivity implements View.OnClickListener,
        BaseFragmentListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;

    /**
     * This is handed to pagerAdapter once the adapter is built; loadTabs clears and refills this
     * same list instead of replacing it.
     */
    private List<MyTourismFragment> fragments = new ArrayList<>();
    private PagerTabFragmentAdapter<MyTourismFragment> pagerAdapter;

    @Override
    protected void initView() {
        setDefaultTitle("畅游服务");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        // The right-side text is wired to this activity's onClick, which starts publishing.
        setRightSubText("发布", Color.parseColor("#FF3499FF"), this);

        tabStrip = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.vp_tourism_laudit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourism_laudit_list);
        initTitleViews();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        loadTabs(0);
    }

    /**
     * toNewPagePosition is compared with fragment keys, not pager indexes, and it only counts when
     * the adapter already exists.
     */
    private void loadTabs(final int toNewPagePosition) {
        RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                .getTourTypeList(0)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PublishTourismTiTle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(PublishTourismTiTle value) {

                        if (checkResponse(value)) {
                            if (value.getData() != null) {
                                // Clearing first stops a repeated load from adding duplicate tabs.
                                fragments.clear();//更新之前先清空
                                for (PublishTourismTiTle.DataBean.ListBean item : value.getData().getList()) {
                                    // The title gets a #count suffix only when total is positive:
                                    // value A with total 3 gives A#3, and total 0 gives plain A;
                                    // all the title editing below relies on this format.
                                    MyTourismFragment fragment = MyTourismFragment.newInstance(item.getValue() + (item.getTotal() > 0 ? "#" + item.getTotal() : ""), item.getKey());
                                    fragments.add(fragment);
                                }
                                // On a reload the adapter and the strip already exist, so only the
                                // strip redraws, and the pager moves to the first tab whose key
                                // matches; return ends the search there.
                                if (pagerAdapter != null) {
                                    tabStrip.notifyDataSetChanged();
                                    //当前标签
                                    for (int i = 0; i < fragments.size(); i ++) {
                                        if (fragments.get(i).getPageTitleKey() == toNewPagePosition) {
                                            viewPager.setCurrentItem(i);
                                            return;
                                        }
                                    }
                                } else {
                                    //标签页
                                    pagerAdapter = new PagerTabFragmentAdapter<>(getSupportFragmentManager(), fragments);
                                    // On the first load the pager gets its adapter before the
                                    // strip is attached to it.
                                    viewPager.setAdapter(pagerAdapter);
                                    tabStrip.setViewPager(viewPager);
                                }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 24 is the publish request started in onClick, and it is handled whatever the
            // resultCode; the tab keyed 1 goes up by one, so A#2 becomes A#3 and plain A becomes
            // A#1.
            case 24:
                for (int i = 0; i < fragments.size(); i ++) {
                    MyTourismFragment fragment = fragments.get(i);
                    if (fragment.getPageTitleKey() == 1) {
                        String[] titleArr = fragment.getPageTitle().toString().split("#");
                        String title = titleArr.length > 1 ? titleArr[0] + "#" + (Integer.parseInt(titleArr[1]) + 1) : titleArr[0] + "#1";
                        fragment.setTitle(title);
                        tabStrip.notifyDataSetChanged();
                        viewPager.setCurrentItem(i);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right_sub:
                startActivityForResult(new Intent(this, PublishTourismActivity.class), 24);
                break;
        }
    }

    @Override
    public Object getFragmentData(int position) {
        return null;
    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * 审核后刷新UI：来源tab计数-1，目标tab计数+1
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
        // Sets result 1002 for the launching screen, the same code that finish sets.
        setResult(1002);
        // Both parameters must hold integer tab keys, because each is passed to Integer.parseInt.
        String checkTitleKeyFrom = uri.getQueryParameter("checkTitleKeyFrom");
        String checkTitleKeyTo = uri.getQueryParameter("checkTitleKeyTo");
        for (int i = 0; i < fragments.size(); i ++) {
            MyTourismFragment fragment = fragments.get(i);
            if (fragment.getPageTitleKey() == Integer.parseInt(checkTitleKeyFrom)) {
                String[] titleArr = fragment.getPageTitle().toString().split("#");
                // The decrement drops the suffix when the count would reach zero: A#3 becomes A#2,
                // A#1 becomes plain A, and plain A stays A.
                String title = titleArr.length > 1 ? Integer.parseInt(titleArr[1]) - 1 > 0 ? titleArr[0] + "#" + (Integer.parseInt(titleArr[1]) - 1) : titleArr[0] : titleArr[0] ;
                fragment.setTitle(title);
                //目标tab计数+1
                for (int a = 0; a < fragments.size(); a ++) {
                    MyTourismFragment fragment2 = fragments.get(a);
                    if (fragment2.getPageTitleKey() == Integer.parseInt(checkTitleKeyTo)) {
                        String[] titleArr2 = fragment2.getPageTitle().toString().split("#");
                        String title2 = titleArr2.length > 1 ? titleArr2[0] + "#" + (Integer.parseInt(titleArr2[1]) + 1) : titleArr2[0] + "#" + "1";
                        fragment2.setTitle(title2);
                    }
                }
                // The strip redraws once after both titles change, then the pager shows the source
                // tab.
                tabStrip.notifyDataSetChanged();
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void finish() {
        // The first tab's count is copied to tour_status. For "name#2" that stores 2, and a title
        // with no suffix stores 0. A non-numeric suffix throws, so nothing is stored and no result is set.
        if (fragments != null && fragments.size() > 0) {
            try {
                String[] titleArr = fragments.get(0).getPageTitle().toString().split("#");
                int t = titleArr.length > 1 ? Integer.parseInt(titleArr[1]) : 0;
                BaseApplication.selfInfo.getUser_live().setTour_status(t);
                setResult(1002);
            } catch (Exception e) {

            }
        }
        // This runs whether or not the count was stored.
        super.finish();
    }
}
