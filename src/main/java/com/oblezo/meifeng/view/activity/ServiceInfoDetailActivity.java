/*
 * Shows the detail page for one service: it fetches the service by the id in its launching intent
 * and flattens the response into typed entries for ServiceDetailInfoAdapter. serviceId and guideId
 * come from the intent in onCreate and steer later actions: hiding the bottom bar on one's own
 * service, opening a chat and starting a booking. A scroll listener fades the title bar in over
 * the first 350dp of scrolling. Item and child clicks route to the booking calendar, the guide's
 * service list or the full evaluation list, each keyed by the uid in the entry's more data.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.NimUIKit;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.ServiceDetailInfoAdapter;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.GuideServiceApi;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.entity.PublishContent;
import com.oblezo.meifeng.entity.ServiceInfoDetailModule;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ServiceInfoDetailActivity extends BaseActivity implements
        View.OnClickListener,BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemClickListener{

    /**
     * Falls back to 0 when SERVICE_ID is missing from the intent.
     */
    private int serviceId;
    /**
     * Falls back to 0 when GUIDE_ID is missing, which keeps the reserve button inert because
     * onClick requires a positive id.
     */
    private int guideId;

    private RecyclerView contentList;
    private ServiceDetailInfoAdapter adapter;
    private TextView contactView;
    private TextView reserveView;
    private LinearLayout titleRoot3;
    private ImageView titleBackIcon;
    private ImageView headerImage;
    private LinearLayout submitContainer;
    /**
     * Builds the page in a fixed order: service info, guide info, the evaluation header, an
     * optional evaluation block, the feature header, then one entry per feature item. The adapter
     * renders rows in exactly this order.
     */
    private void loadServiceDetail(int sId){
        RetrofitProvider.defaultRetrofit.create(GuideServiceApi.class).getGuideServiceInfo(sId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading("加载中");
                    }
                }).subscribe(new Observer<ServiceInfoDetailModule>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(ServiceInfoDetailModule model) {
                if(checkResponse(model)){
                    List<ServiceInfoDetailModule.ServiceInfoDetailContentEntity> data = new ArrayList<>();
                    //服务信息
                    ServiceInfoDetailModule.ServiceInfoDetailContentEntity serviceInfo = new ServiceInfoDetailModule.ServiceInfoDetailContentEntity();
                    serviceInfo.setType(7);
                    serviceInfo.setInfo(model.getData().getInfo());
                    data.add(serviceInfo);
                    //导游信息
                    ServiceInfoDetailModule.ServiceInfoDetailContentEntity guideInfo = new ServiceInfoDetailModule.ServiceInfoDetailContentEntity();
                    guideInfo.setType(3);
                    guideInfo.setTitleKey(3);
                    // The guide entry reuses the same info object as the service entry and adds
                    // the more data, which later supplies the guide uid for clicks.
                    guideInfo.setInfo(model.getData().getInfo());
                    guideInfo.setMore(model.getData().getMore());
                    data.add(guideInfo);
                    //服务评价
                    ServiceInfoDetailModule.ServiceInfoDetailContentEntity commextTitle = new ServiceInfoDetailModule.ServiceInfoDetailContentEntity();
                    commextTitle.setType(6);
                    // Title key 5 is the value onItemClick checks to open the full evaluation list
                    // from this header.
                    commextTitle.setTitleKey(5);
                    commextTitle.setMore(model.getData().getMore());
                    // The header's count falls back to "0" when the response has no evaluation
                    // block, so the subtitle always shows a number.
                    if(model.getData().getEvaluates()  != null){
                        commextTitle.setTitleSub(model.getData().getEvaluates().getTotal() + "");
                    }else{
                        commextTitle.setTitleSub("0");
                    }
                    commextTitle.setTitle("服务评价 · ");
                    commextTitle.setTitleMore("更多评价");
                    data.add(commextTitle);
                    // The evaluation entry is added when either the evaluations or the more data
                    // exist; with both null, the header appears with no row under it.
                    if((model.getData().getEvaluates() != null) || (model.getData().getMore() != null)){
                        ServiceInfoDetailModule.ServiceInfoDetailContentEntity comment = new ServiceInfoDetailModule.ServiceInfoDetailContentEntity();
                        comment.setType(5);
                        comment.setEvaluates(model.getData().getEvaluates());
                        comment.setMore(model.getData().getMore());
                        data.add(comment);
                    }

                    //特色服务
                    ServiceInfoDetailModule.ServiceInfoDetailContentEntity directtitle = new ServiceInfoDetailModule.ServiceInfoDetailContentEntity();
                    directtitle.setType(6);
                    directtitle.setTitle("特色服务");
                    data.add(directtitle);
                    // A null feature list leaves the feature header as the last row.
                    if(model.getData().getCharacter() != null){
                        for(PublishContent pc :model.getData().getCharacter()){
                            ServiceInfoDetailModule.ServiceInfoDetailContentEntity direct = new ServiceInfoDetailModule.ServiceInfoDetailContentEntity();
                            // Each feature item keeps the type it arrived with, so the adapter
                            // picks its layout from the server data.
                            direct.setType(pc.getType());
                            direct.setContent(pc);
                            data.add(direct);
                        }
                    }
                    // Replaces the empty list set up in loadData; nothing is shown until a
                    // response passes checkResponse.
                    adapter.setNewData(data);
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
        setDefaultTitle("服务");
        showBackButton();
        hideBottomGap();
        setLeftHideIcon(R.drawable.ic_info_page_back);
        titleRoot3 = (LinearLayout) findViewById(R.id.activity_title_root);
        titleBackIcon = (ImageView) findViewById(R.id.iv_activity_title_left_hide);
        contentList = (RecyclerView) findViewById(R.id.rv_content);
        contactView = (TextView) findViewById(R.id.tv_contact);
        submitContainer = (LinearLayout) findViewById(R.id.ll_submit_container);
        // Hides the submit bar when the guide id matches the signed-in user's uid; guideId must
        // already have been read from the intent for this to match.
        if(guideId == BaseApplication.selfInfo.getUid()){
            submitContainer.setVisibility(View.GONE);
        }
        reserveView = (TextView) findViewById(R.id.tv_reserve);
        headerImage = (ImageView) findViewById(R.id.iv_service_header);
    }

    @Override
    protected void bindListeners() {
        contactView.setOnClickListener(this);
        reserveView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // scrollY is a running sum of dy kept inside the listener, since RecyclerView reports
            // only deltas.
            private float scrollY = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 1.移动的距离
                scrollY += dy;
                // 2.设置 头部功能区域 背景色
                try{
                    // At or above the top, the title bar and its background are fully transparent
                    // and only the hide-style back icon is visible.
                    if (scrollY <= 0) {
                        titleBackIcon.setAlpha((float) 1);
                        // titleLeftIcon and titleContainer are not declared in this class and come
                        // from the base activity.
                        titleLeftIcon.setAlpha((float) 0);
                        titleContainer.setAlpha((float) 0);
                        // mutate() gives this view its own drawable state, so changing its alpha
                        // does not affect other views drawn from the same resource.
                        titleRoot3.getBackground().mutate().setAlpha(0);
                    } else if (scrollY < DensityUtil.dpToPx(ServiceInfoDetailActivity.this, 350)) {
                        //背景颜色渐变
                        titleContainer.setAlpha(scrollY
                                / DensityUtil.dpToPx(ServiceInfoDetailActivity.this, 350));
                        // One ratio, scrollY divided by 350dp in pixels, drives every fade. Where
                        // 350dp is 700px, scrolling 350px gives 0.5: the title and left icon go to
                        // 0.5, the back icon to 1 minus 0.5, and the background to (int)(0.5*255)
                        // = 127.
                        titleRoot3.getBackground().mutate().setAlpha((int) (scrollY
                                / DensityUtil.dpToPx(ServiceInfoDetailActivity.this, 350) * 255));
                        //图标渐变
                        titleBackIcon.setAlpha(1-(scrollY
                                / DensityUtil.dpToPx(ServiceInfoDetailActivity.this, 350)));
                        titleLeftIcon.setAlpha(scrollY
                                / DensityUtil.dpToPx(ServiceInfoDetailActivity.this, 350));

                    } else if(titleContainer != null) {
                        // Past 350dp everything is pinned to its final state, so a fling that
                        // jumps past the threshold still ends fully opaque.
                        titleContainer.setAlpha((float) 1);
                        titleRoot3.getBackground().mutate().setAlpha(255);
                        titleBackIcon.setAlpha(0f);
                        titleLeftIcon.setAlpha(1f);
                    }
                }catch(Exception e){
                }
            }
        });
        // Starts with an empty list so the adapter and its click listeners exist before the
        // request returns.
        List<ServiceInfoDetailModule.ServiceInfoDetailContentEntity> data = new ArrayList<>();
        adapter = new ServiceDetailInfoAdapter(data);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        contentList.setLayoutManager(new LinearLayoutManager(this));
        contentList.setAdapter(adapter);
        loadServiceDetail(serviceId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_contact:
                //调跳转到聊天界面,传导游ID
                NimUIKit.startP2PSession(this, guideId + "");
                break;
            case R.id.tv_reserve:
                // Reserving needs a positive guide id. The chosen service travels through the
                // application-wide selectedServiceId field, and the calendar receives only the
                // guide uid.
                if(guideId > 0){
                    BaseApplication.selectedServiceId = serviceId;
                    Intent i = new Intent(this, PlaceOrderCalendarActivity.class);
                    i.putExtra("GUIDE_UID",guideId);
                    startActivity(i);
                }
                break;
            default:break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_info_detail);
        serviceId = getIntent().getIntExtra("SERVICE_ID",0);
        guideId = getIntent().getIntExtra("GUIDE_ID",0);
        initTitleViews();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ServiceInfoDetailModule.ServiceInfoDetailContentEntity bean = ((ServiceDetailInfoAdapter)adapter).getData().get(position);
        Intent intent;
        // Child clicks on entries without more data are ignored, since both targets need the guide
        // uid taken from it.
        if(bean.getMore() == null){
            return;
        }
        switch (view.getId()){
            case R.id.ll_choice:
                intent = new Intent(this, PlaceOrderCalendarActivity.class);
                intent.putExtra("GUIDE_UID",bean.getMore().getUid());
                startActivity(intent);
                break;
            case R.id.ll_service_confirm:
                intent = new Intent(this, ServiceListActivity.class);
                // ServiceListActivity reads GUIDE_ID and lists that guide's services.
                intent.putExtra("GUIDE_ID",bean.getMore().getUid());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ServiceInfoDetailModule.ServiceInfoDetailContentEntity bean = ((ServiceDetailInfoAdapter)adapter).getData().get(position);
        Intent intent;
        // Only header rows with title key 5 react to a plain item click; other rows do nothing
        // here.
        if(bean.getItemType() == 6){
            switch (bean.getTitleKey()){
                case 5:
                    if(bean.getMore() == null){
                        break;
                    }
                    intent = new Intent(this, ServiceCommInfoListActivity.class);
                    intent.putExtra("GUIDE_ID",bean.getMore().getUid());
                    // Sends the guide uid from the entry together with this page's own service id.
                    intent.putExtra("SERVICE_ID",serviceId);
                    startActivity(intent);
                    break;
            }
        }
    }
}
