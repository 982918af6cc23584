/*
 * Shows a guide's booking calendar as one page per month and lets the user go on to choose a
 * service for a picked day. The guide uid and an optional preselected date come from the Intent,
 * and the date's month and day decide which page opens and which day it marks. loadCalendar
 * fetches the calendar, and setupPager builds one CalendarFragment per entry. Each fragment gets
 * its data back through getFragmentData by index. setCheckDate, setOrderUsers, clearOrderUsers and
 * setPurchaseEnabled update the shared date, the six-column user grid and the purchase button. The
 * purchase button forwards the uid and date to SelectionServiceActivity.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.baseadapter.PagerTabFragmentAdapter;
import com.oblezo.meifeng.adapter.recycleradapter.OrderUserAdapter;
import com.oblezo.meifeng.entity.CalendarOfDayEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.GuideCalendarModule;
import com.oblezo.meifeng.view.fragment.CalendarFragment;
import com.oblezo.meifeng.view.fragment.listener.BaseFragmentListener;
import com.oblezo.meifeng.view.widget.PagerSlidingTabStrip;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PlaceOrderCalendarActivity extends BaseActivity implements View.OnClickListener, BaseFragmentListener {

    private ViewPager viewPager;
    private PagerTabFragmentAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private LinearLayout purchaseLayout, tabChoiceLeft, tabChoiceRight;
    private RecyclerView userRecyclerView;
    private OrderUserAdapter orderUserAdapter;

    private List<CalendarFragment> calendarFragments;
    private GuideCalendarModule guideCalendarModule;
    /**
     * checkedMonth and checkedDay stay 0 when no date was passed in.
     */
    private int guideUid, checkedMonth, checkedDay;
    private String checkDate;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_order_calendar);
        guideUid = getIntent().getIntExtra("GUIDE_UID", 0);
        checkDate = getIntent().getStringExtra("CHECK_DATE");
        if (!TextUtils.isEmpty(checkDate)) {
            // The date is split on '-', with index 1 as month and index 2 as day; a part such as
            // '03' parses to 3. A string with fewer than three parts, or with non-numeric parts,
            // throws here.
            checkedMonth = Integer.parseInt(checkDate.split("-")[1]);
            checkedDay = Integer.parseInt(checkDate.split("-")[2]);
        }
        BaseApplication.addDestroyActivity(this, "Des_PlaceOrderCalendarActivity");
        initTitleViews();
    }

    @Override
    protected void initView() {
        setDefaultTitle("日历");
        showBackButton();
        viewPager = (ViewPager)findViewById(R.id.vp_calendar);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tabs);
        purchaseLayout = (LinearLayout)findViewById(R.id.ll_purchase);
        userRecyclerView = (RecyclerView)findViewById(R.id.rv_user_list);
        tabChoiceLeft = (LinearLayout)findViewById(R.id.tab_choice_left);
        tabChoiceRight = (LinearLayout)findViewById(R.id.tab_choice_right);
        // Purchase starts enabled only when a preselected date exists, since the button forwards
        // checkDate to the next screen.
        if (!TextUtils.isEmpty(checkDate)) {
            purchaseLayout.setEnabled(true);
        } else {
            purchaseLayout.setEnabled(false);
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Only stores the date; the purchase button's state is changed separately through
     * setPurchaseEnabled.
     */
    public void setCheckDate(String date) {
        checkDate = date;
    }
    public void setOrderUsers(List<CalendarOfDayEntity.ValueBean.OrderUserBean> list) {
        orderUserAdapter.setNewData(list);
    }
    public void setPurchaseEnabled(boolean isEnable) {
        purchaseLayout.setEnabled(isEnable);
    }

    @Override
    protected void bindListeners() {
        purchaseLayout.setOnClickListener(this);
        tabChoiceLeft.setOnClickListener(this);
        tabChoiceRight.setOnClickListener(this);
    }

    @Override
    public void onPageSelected(int fragmentIndex) {
    }

    @Override
    public Object getFragmentData(int position) {
        return getCalendarOfDay(position);
    }

    /**
     * Positions match the list order used in setupPager, where fragment i is created with index i,
     * so a fragment's index maps straight to its entry. guideCalendarModule is only set after a
     * successful load.
     */
    public CalendarOfDayEntity getCalendarOfDay(int position) {
        return guideCalendarModule.getData().getList().get(position);
    }

    @Override
    protected void loadData() {
        // The request is asynchronous and its result is delivered on the main thread afterwards,
        // so the adapter set up below exists before any response reaches setupPager or the
        // setters.
        loadCalendar(guideUid);
        userRecyclerView.setLayoutManager(new GridLayoutManager(this, 6));
        List<CalendarOfDayEntity.ValueBean.OrderUserBean> userBeen = new ArrayList<>();
        orderUserAdapter = new OrderUserAdapter(R.layout.item_order_user, userBeen);
        userRecyclerView.setAdapter(orderUserAdapter);
    }

    public void  clearOrderUsers() {
        orderUserAdapter.setNewData(new ArrayList<CalendarOfDayEntity.ValueBean.OrderUserBean>());
    }

    private void loadCalendar(int uid) {
        ApiService.UserApi api = RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class);
        api.getGuideCalendar(uid).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<GuideCalendarModule>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(GuideCalendarModule t) {
                if (checkResponse(t)) {
                    // The module is stored before setupPager, which reads its list; responses
                    // rejected by checkResponse leave the pager unbuilt.
                    guideCalendarModule = t;
                    setupPager();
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

    private void  setupPager() {
        calendarFragments = new ArrayList<>();
        int i;
        int curSelectedPager = 0;
        for (i = 0; i < guideCalendarModule.getData().getList().size(); i++) {
            // Each entry's key is split on '-' and index 1 is read as its month, so a key with
            // month part '07' yields the tab title '7月'.
            int month = Integer.parseInt(guideCalendarModule.getData().getList().get(i).getKey().split("-")[1]);
            // Only the page whose month equals checkedMonth receives the preselected day, and if
            // several keys share that month the last one becomes the start page. With no
            // preselected date checkedMonth is 0, so pages get 0, 0 and the pager opens at index
            // 0, unless a key's month parses to 0.
            if (checkedMonth == month) {
                calendarFragments.add(CalendarFragment.newInstance(month + "月", i, checkedDay, checkedMonth));
                curSelectedPager = i;
            } else {
                calendarFragments.add(CalendarFragment.newInstance(month + "月", i, 0, 0));
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Switching pages disables purchase and calls tryLazyLoad on the newly shown page.
                setPurchaseEnabled(false);
                calendarFragments.get(position).tryLazyLoad();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter = new PagerTabFragmentAdapter<>(getSupportFragmentManager(), calendarFragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        // Runs after the adapter and tab strip are attached; the index is the matching month's
        // page, or 0.
        viewPager.setCurrentItem(curSelectedPager);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_purchase:
                intent = new Intent(this, SelectionServiceActivity.class);
                intent.putExtra("GUIDE_UID", guideUid);
                intent.putExtra("CHECKED_DATE", checkDate);
                startActivity(intent);
                break;
            case R.id.tab_choice_left:
                // The left and right arrows move one page, bounded by 0 and the last fragment;
                // before the calendar loads calendarFragments is null, so the right arrow does
                // nothing.
                if (viewPager.getCurrentItem() > 0) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                }
                break;
            case R.id.tab_choice_right:
                if (calendarFragments != null && viewPager.getCurrentItem() < calendarFragments.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
                break;
        }
    }
}
