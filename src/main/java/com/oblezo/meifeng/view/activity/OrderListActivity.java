/*
 * Shows a user's orders as tabs, one OrderFragment per order type, on a ViewPager with a sliding
 * tab strip. Tab titles and counts come from the server, from the guide list or the customer list
 * depending on the GUIDE_PAGE extra. The first response builds the fragments and adapter. Each
 * later response, triggered when a fragment calls onPageSelected, only renames the existing tabs
 * and moves to the requested type.
 */
package com.oblezo.meifeng.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.baseadapter.PagerTabFragmentAdapter;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.OrderApi;
import com.oblezo.meifeng.network.module.OrderListTypeModule;
import com.oblezo.meifeng.view.fragment.listener.BaseFragmentListener;
import com.oblezo.meifeng.view.fragment.OrderFragment;
import com.oblezo.meifeng.view.widget.PagerSlidingTabStrip;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements BaseFragmentListener {

    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private PagerTabFragmentAdapter<OrderFragment> pagerAdapter;
    /**
     * Read from the intent in onCreate. It must be set before initView and loadTabs run, because
     * both branch on it.
     */
    private boolean guidePage;
    /**
     * Filled once, in server order, on the first successful load. Afterwards it is only read, and
     * its order maps tab positions to type keys.
     */
    private List<OrderFragment> fragments = new ArrayList<>();

    /**
     * Fetches the type list on an IO thread and handles the result on the main thread. type is the
     * key of the tab to select after a refresh; it is ignored on the first load.
     */
    private void loadTabs(final int type){

        Observable<OrderListTypeModule> observable = guidePage?
                RetrofitProvider.defaultRetrofit.create(OrderApi.class).getGuideOrderTypeList(0):
                RetrofitProvider.defaultRetrofit.create(OrderApi.class).getOrderTypeList(0);

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderListTypeModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with the base activity's disposables.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(OrderListTypeModule module) {
                        if(checkResponse(module)){
                            // A non-null adapter means the tabs were already built, so this
                            // response only updates titles.
                            if(pagerAdapter!=null){
                                // tabs already exist: refresh their titles and select the requested type
                                for (OrderListTypeModule.DataBean.ListBean listBean: module.getData().getList()) {
                                    for (OrderFragment fragment: fragments){
                                        if(listBean.getKey() == fragment.getPageTitleKey()){
                                            // The title is the type name plus its count; for
                                            // example, a name "Paid" with total 3 gives "Paid(3)".
                                            // Types the server returns that have no matching
                                            // fragment are skipped.
                                            fragment.setPageTitle(listBean.getValue()+"("+listBean.getTotal()+")");
                                            break;
                                        }
                                    }
                                }
                                // The tab strip is told to redraw so the new titles appear.
                                tabStrip.notifyDataSetChanged();
                                for (int i=0;i<fragments.size();i++){
                                    // Moves to the first tab whose key equals type. If no tab
                                    // matches, the current page stays selected.
                                    if(fragments.get(i).getPageTitleKey() == type){
                                        viewPager.setCurrentItem(i);
                                        break;
                                    }
                                }
                                return;
                            }else {
                                for (OrderListTypeModule.DataBean.ListBean listBean: module.getData().getList()) {
                                    fragments.add(OrderFragment.newInstance(guidePage,listBean.getValue()+"("+listBean.getTotal()+")",listBean.getKey()));
                                }
                                pagerAdapter = new PagerTabFragmentAdapter<>(getSupportFragmentManager(),fragments);
                                viewPager.setAdapter(pagerAdapter);
                                // The strip is attached after setAdapter so it reads the finished
                                // adapter's pages and titles.
                                tabStrip.setViewPager(viewPager);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request only shows a toast; existing tabs, if any, stay as they
                        // were.
                        Toast.makeText(OrderListActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void initView() {
        if(guidePage){
            setDefaultTitle("我的服务");
        }else{
            setDefaultTitle("我的预定");
        }
        showBackButton();
        viewPager = (ViewPager) findViewById(R.id.vp_container);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        // The first load passes 0, which only matters if tabs already exist.
        loadTabs(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_order);
        guidePage = getIntent().getBooleanExtra("GUIDE_PAGE",false);
        initTitleViews();
    }

    @Override
    public void onPageSelected(int type) {
        // Called by the fragments through BaseFragmentListener; reloads the counts and reselects
        // the tab with this type key.
        loadTabs(type);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public Object getFragmentData(int page) {
        // Returns no data for any page.
        return null;
    }
}
