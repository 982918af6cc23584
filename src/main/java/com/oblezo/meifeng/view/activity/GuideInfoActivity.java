/*
 * Shows a guide's profile as one RecyclerView of typed rows and lets the user book, chat or open
 * related lists. onCreate reads GUIDE_ID, then loadData fetches the guide through Retrofit. When
 * checkResponse accepts the response, bindGuide turns it into QuanEntity rows for
 * GuideDetailAdapter. Click callbacks dispatch on row type, header title type or child view id to
 * open the calendar, evaluation list, dynamics list or service detail. A scroll listener fades the
 * title bar in over the first 200dp, and onResume and onPause start and stop the adapter's auto
 * scroll.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.NimUIKit;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.GuideDetailAdapter;
import com.oblezo.meifeng.entity.ServiceListEntity;
import com.oblezo.meifeng.entity.QuanEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.GuideInfoModule;
import com.oblezo.meifeng.util.DensityUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 向导详情
 */

public class GuideInfoActivity extends BaseActivity implements
        View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    private TextView reserveView;
    private TextView contactView;
    private LinearLayoutManager layoutManager;
    /**
     * Guide uid from the GUIDE_ID extra. 0 means none was given: loadData then fetches nothing and
     * the reserve button does nothing.
     */
    private int guideId;
    private RecyclerView detailRecycler;

    private GuideDetailAdapter detailAdapter;
    /**
     * Last response accepted by checkResponse, assigned in onNext.
     */
    private GuideInfoModule guideInfo;
    /**
     * Title bar root whose background alpha the scroll listener changes.
     */
    private LinearLayout titleRoot2;

    private void loadGuide(final int guideId) {
        // The request runs on the IO scheduler and results arrive on the main thread, so onNext
        // can update views directly.
        RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class)
                .getGuideInfo(guideId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {

                    }
                })
                .subscribe(new Observer<GuideInfoModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(GuideInfoModule guideInfo) {
                        // Only responses that pass checkResponse replace the rows; any other
                        // response leaves the list as it was.
                        if (checkResponse(guideInfo)) {
                            GuideInfoActivity.this.guideInfo = guideInfo;

                            bindGuide(guideInfo);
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

    /**
     * Builds rows in a fixed order: a blank header (10), a banner (2), then four sections, each
     * led by a type 7 title row. Title rows are always added; their content rows (4, 5, 6, 8) only
     * when that data is non-null. Example: no evaluates, daily and dynamics present and two
     * services give ten rows: 10, 2, 7, 7, 5, 7, 6, 7, 8, 8.
     */
    private void bindGuide(GuideInfoModule guideInfo) {
        List<QuanEntity> quanEntities = new ArrayList<>();

        //空白
        QuanEntity blankEntity = new QuanEntity(10);
        blankEntity.setInfo(guideInfo.getData().getInfo());
        blankEntity.setIntroduce(guideInfo.getData().getIntroduce());
        quanEntities.add(blankEntity);

        //图片
        QuanEntity bannerEntity = new QuanEntity(2);
        bannerEntity.setInfo(guideInfo.getData().getInfo());
        quanEntities.add(bannerEntity);

        //服务评价

        QuanEntity evaluateTitle = new QuanEntity(7);
        evaluateTitle.setTitle("服务评价 · ");
        // With no evaluates, the count reads "0" and no evaluation row follows the title.
        if (guideInfo.getData().getEvaluates() == null) {
            evaluateTitle.setTitleSub("0");
        } else {
            evaluateTitle.setTitleSub(guideInfo.getData().getEvaluates().getTotal() + "");
        }
        evaluateTitle.setTitleMore("更多评价");
        // onItemClick uses title types 4, 5 and 6 to choose the screen each header opens.
        evaluateTitle.setTitleType(4);
        quanEntities.add(evaluateTitle);

        if (guideInfo.getData().getEvaluates() != null) {
            QuanEntity evaluatesEntity = new QuanEntity(4);
            evaluatesEntity.setEvaluates(guideInfo.getData().getEvaluates());
            quanEntities.add(evaluatesEntity);
        }

        //日历
        QuanEntity calenderTitle = new QuanEntity(7);
        calenderTitle.setTitle("日历");
        calenderTitle.setTitleMore("查看日历");
        calenderTitle.setTitleType(5);
        quanEntities.add(calenderTitle);

        if (guideInfo.getData().getDaily() != null) {
            QuanEntity entity = new QuanEntity(5);
            entity.setDaily(guideInfo.getData().getDaily());
            entity.setInfo(guideInfo.getData().getInfo());
            quanEntities.add(entity);
        }

        //TA的动态
        QuanEntity titleQuanEntity = new QuanEntity(7);
        titleQuanEntity.setTitle("TA的动态");
        titleQuanEntity.setTitleMore("查看动态");
        titleQuanEntity.setTitleType(6);
        quanEntities.add(titleQuanEntity);

        if (guideInfo.getData().getDynamics() != null) {
            QuanEntity quanEntity = new QuanEntity(6);
            quanEntity.setDynamics(guideInfo.getData().getDynamics());
            quanEntity.setInfo(guideInfo.getData().getInfo());
            quanEntities.add(quanEntity);
        }

        //TA的服务
        QuanEntity titleTAEntity = new QuanEntity(7);
        titleTAEntity.setTitle("TA的服务");
        quanEntities.add(titleTAEntity);

        // Adds one type 8 row per service. A null or empty list leaves only the "TA的服务" title.
        if (guideInfo.getData().getServices() != null && guideInfo.getData().getServices().size() > 0) {
            for (ServiceListEntity servicesEntity : guideInfo.getData().getServices()) {
                QuanEntity serviceEntity = new QuanEntity(8);
                serviceEntity.setService(servicesEntity);
                serviceEntity.setInfo(guideInfo.getData().getInfo());
                quanEntities.add(serviceEntity);
            }
        }

        // setNewData replaces every row, so a repeated load does not append a second copy of the
        // sections.
        detailAdapter.setNewData(quanEntities);
    }

    @Override
    protected void initView() {
        setDefaultTitle("向导");
        showBackButton();
        hideBottomGap();
        setLeftHideIcon(R.drawable.ic_info_page_back);

        titleRoot2 = (LinearLayout) findViewById(R.id.activity_title_root);

        reserveView = (TextView) findViewById(R.id.tv_reserve);
        contactView = (TextView) findViewById(R.id.tv_contact);

        // Hides contact when viewing one's own guide page. This needs guideId already read from
        // the intent and BaseApplication.selfInfo set.
        if (guideId == BaseApplication.selfInfo.getUid()) {
            contactView.setVisibility(View.GONE);
        }

        detailRecycler = (RecyclerView) findViewById(R.id.rv_service_detail);

        // The adapter starts empty; rows arrive from bindGuide once the request succeeds.
        List<QuanEntity> quanEntities = new ArrayList<>();

        detailAdapter = new GuideDetailAdapter(quanEntities);
        detailAdapter.setOnItemClickListener(this);
        detailAdapter.setOnItemChildClickListener(this);
        layoutManager = new LinearLayoutManager(GuideInfoActivity.this);
        detailRecycler.setLayoutManager(layoutManager);
        detailRecycler.setAdapter(detailAdapter);
    }

    @Override
    protected void bindListeners() {
        reserveView.setOnClickListener(this);
        contactView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

        if (guideId != 0) {
            loadGuide(guideId);
        }

        //标题栏随滚动距离渐变
        detailRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running sum of dy in pixels since the listener was added, not a position read from
            // the view.
            float totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // While the first row is off the top, refreshHeader runs on every scroll event.
                if (index != 0) {
                    if (detailAdapter != null) {
                        detailAdapter.refreshHeader();
                    }
                }

                totalDy = totalDy + dy;

                try {

                    titleLeftHideIcon.setAlpha(1.0f);

                    // There are three bands. At or above the top, the title is transparent and
                    // only the hide icon shows. Inside 200dp, both fade linearly. Past 200dp, the
                    // bar is opaque. Example: if 200dp is 600px and totalDy is 150, the fraction
                    // 0.25 gives title alpha 0.25, background (int)(0.25*255) = 63, hide icon 0.75
                    // and left icon 0.25.
                    if (totalDy <= 0) {
                        titleLeftHideIcon.setAlpha(1.0f);
                        titleLeftIcon.setAlpha(0.0f);

                        titleContainer.setAlpha(0.0f);
                        // mutate() gives this background its own drawable state, so changing its
                        // alpha does not change other views drawn from the same resource.
                        titleRoot2.getBackground().mutate().setAlpha(0);
                    } else if (totalDy < DensityUtil.dpToPx(GuideInfoActivity.this, 200)) {
                        titleContainer.setAlpha(totalDy / DensityUtil.dpToPx(GuideInfoActivity.this, 200));
                        titleRoot2.getBackground().mutate().setAlpha((int) (totalDy / DensityUtil.dpToPx(GuideInfoActivity.this, 200) * 255));

                        titleLeftHideIcon.setAlpha(1.0f - totalDy / DensityUtil.dpToPx(GuideInfoActivity.this, 200));
                        titleLeftIcon.setAlpha(totalDy / DensityUtil.dpToPx(GuideInfoActivity.this, 200));
                    } else if (titleContainer != null) {
                        titleContainer.setAlpha(1.0f);
                        titleRoot2.getBackground().mutate().setAlpha(255);

                        titleLeftHideIcon.setAlpha(0.0f);
                        titleLeftIcon.setAlpha(1.0f);
                    }


                    System.out.println("totalDy_debug " + totalDy);
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reserve:
                // Booking needs a positive guide id, which is passed to the calendar as GUIDE_UID.
                if (guideId > 0) {
                    Intent intent = new Intent(GuideInfoActivity.this, PlaceOrderCalendarActivity.class);
                    intent.putExtra("GUIDE_UID", guideId);
                    startActivity(intent);
                }
                break;
            case R.id.tv_contact:
                // Opens a one-to-one chat through NimUIKit, using the guide id as the account
                // string.
                NimUIKit.startP2PSession(this, guideId + "");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide_info);

        guideId = getIntent().getIntExtra("GUIDE_ID", 0);

        initTitleViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailAdapter != null) {
            detailAdapter.clearPendingMessages();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // The row comes from the adapter at the tapped position, so it carries the daily list and
        // the info bound in bindGuide.
        QuanEntity quanEntity = (QuanEntity) ((GuideDetailAdapter) adapter).getItem(position);


        switch (view.getId()) {
            // Cells 01 to 05 map to daily entries 0 to 4. A cell opens the calendar at its date
            // only when that day's order status is 1. The daily list needs an entry for every cell
            // that can be tapped.
            case R.id.ll_calender_01:
                if (quanEntity.getDaily().get(0).getOrder_status() == 1) {
                    Intent intent = new Intent(this, PlaceOrderCalendarActivity.class);
                    intent.putExtra("GUIDE_UID", quanEntity.getInfo().getUid());
                    intent.putExtra("CHECK_DATE", quanEntity.getDaily().get(0).getDate());
                    startActivity(intent);
                }
                break;
            case R.id.ll_calender_02:
                if (quanEntity.getDaily().get(1).getOrder_status() == 1) {
                    Intent intent = new Intent(this, PlaceOrderCalendarActivity.class);
                    intent.putExtra("GUIDE_UID", quanEntity.getInfo().getUid());
                    intent.putExtra("CHECK_DATE", quanEntity.getDaily().get(1).getDate());
                    startActivity(intent);
                }
                break;
            case R.id.ll_calender_03:
                if (quanEntity.getDaily().get(2).getOrder_status() == 1) {
                    Intent intent = new Intent(this, PlaceOrderCalendarActivity.class);
                    intent.putExtra("GUIDE_UID", quanEntity.getInfo().getUid());
                    intent.putExtra("CHECK_DATE", quanEntity.getDaily().get(2).getDate());
                    startActivity(intent);
                }
                break;
            case R.id.ll_calender_04:
                if (quanEntity.getDaily().get(3).getOrder_status() == 1) {
                    Intent intent = new Intent(this, PlaceOrderCalendarActivity.class);
                    intent.putExtra("GUIDE_UID", quanEntity.getInfo().getUid());
                    intent.putExtra("CHECK_DATE", quanEntity.getDaily().get(3).getDate());
                    startActivity(intent);
                }
                break;
            case R.id.ll_calender_05:
                if (quanEntity.getDaily().get(4).getOrder_status() == 1) {
                    Intent intent = new Intent(this, PlaceOrderCalendarActivity.class);
                    intent.putExtra("GUIDE_UID", quanEntity.getInfo().getUid());
                    intent.putExtra("CHECK_DATE", quanEntity.getDaily().get(4).getDate());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        QuanEntity quanEntity = (QuanEntity) adapter.getData().get(position);

        // Title rows (7) dispatch by title type. Evaluation (4) and dynamics (6) rows open the
        // same lists as their titles. Service rows (8) open service detail. Any other row type, or
        // a title type other than 4, 5 or 6, does nothing.
        switch (quanEntity.getType()) {
            case 7:
                if (quanEntity.getTitleType() == 6) {
                    Intent intent = new Intent(this, QuanListActivity.class);
                    intent.putExtra("UID", guideId);
                    startActivity(intent);
                } else if (quanEntity.getTitleType() == 4) {
                    Intent intent = new Intent(this, ServiceCommInfoListActivity.class);
                    intent.putExtra("GUIDE_ID", guideId);
                    startActivity(intent);
                } else if (quanEntity.getTitleType() == 5) {
                    Intent intent = new Intent(this, PlaceOrderCalendarActivity.class);
                    intent.putExtra("GUIDE_UID", guideId);
                    startActivity(intent);
                }
                break;
            case 4:
                Intent evalIntent = new Intent(this, ServiceCommInfoListActivity.class);
                evalIntent.putExtra("GUIDE_ID", guideId);
                startActivity(evalIntent);
                break;
            case 6:
                Intent intent = new Intent(this, QuanListActivity.class);
                intent.putExtra("UID", guideId);
                startActivity(intent);
                break;
            case 8:
                Intent serviceIntent = new Intent(this, ServiceInfoDetailActivity.class);
                serviceIntent.putExtra("SERVICE_ID", quanEntity.getService().getId());
                // This guide id comes from the row's info, not from the guideId field.
                serviceIntent.putExtra("GUIDE_ID", quanEntity.getInfo().getUid());
                startActivity(serviceIntent);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (detailAdapter != null) {
            // Auto scroll stops here and restarts in onResume, so it runs only while the activity
            // is in the foreground.
            detailAdapter.stopAutoScroll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (detailAdapter != null) {
            detailAdapter.startAutoScroll();
        }
    }
}
