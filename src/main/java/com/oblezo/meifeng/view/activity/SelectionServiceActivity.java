/*
 * Lists the services a guide offers on a chosen date, lets the user pick one and set adult and
 * child counts, then opens OrderFillingActivity with the order details. onCreate reads GUIDE_UID
 * and CHECKED_DATE, and loadData installs an empty adapter and calls requestServices. The response
 * fills the adapter, preselects the row matching BaseApplication.selectedServiceId and sets
 * mustNum, the adult cap. Outside order mode, tapping a row moves the selection and resets the
 * counts, and the plus and minus icons change the counts within their bounds. The purchase button
 * stays disabled until a response arrives, then reads the selected row from the adapter.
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
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.SelectServiceAdapter;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.ServicesInDateModule;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class SelectionServiceActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private SelectServiceAdapter serviceAdapter;

    private int guideUid;
    /**
     * onCreate replaces this empty default with the CHECKED_DATE extra, which is null when absent;
     * the value is sent with the request and joined into ORDER_DATE.
     */
    private String checkedDate="";
    private RecyclerView serviceRecycler;
    private LinearLayout groupPriceLayout;

    private LinearLayout purchaseLayout;

    private ImageView adultSubtrImage;
    private TextView adultNumText;
    private ImageView adultAdditionImage;

    private ImageView childrenSubtrImage;
    private TextView childrenNumText;
    private ImageView childrenAdditionImage;
    private TextView surplusText;

    private int adultNum=1;// 成人人数
    private int childrenNum;// 儿童人数

    /**
     * Upper bound for adultNum, taken from the selected row's must_num and shown through
     * surplus_hint; it stays 0 until the first response.
     */
    private int mustNum=0;

    /**
     * Adds num and keeps the result between 1 and mustNum. With mustNum 3, going from 3 by +1
     * gives 4, which is clamped back to 3; going from 1 by -1 gives 0, which is reset to 1. The
     * label is written only when no clamping happened.
     */
    private void changeAdultNum(int num){
        adultNum+=num;
        if(adultNum> mustNum){
            adultNum= mustNum;
        }else if(adultNum<=0){
            adultNum=1;
        }else {
            adultNumText.setText(adultNum+"");
        }
    }

    /**
     * Refused with a toast when adultNum is 0. Otherwise adds num with a floor of 0 and no upper
     * bound; from 0, -1 gives -1, which is reset to 0 without touching the label.
     */
    private void changeChildrenNum(int num){
        if(adultNum==0){
            showToast("儿童至少需要一位成人陪同");
        }else {
            childrenNum+=num;
            if(childrenNum<0){
                childrenNum=0;
            }else {
                childrenNumText.setText(childrenNum+"");
            }
        }
    }

    @Override
    protected void initView() {
        showBackButton();
        defaultTitleIcon.setVisibility(View.GONE);
        titleRightIcon.setVisibility(View.GONE);
        titleRightText.setVisibility(View.GONE);
        setDefaultTitle(getString(R.string.text_select_service));
        serviceRecycler=findViewById(R.id.rv_select_service);
        groupPriceLayout=findViewById(R.id.ll_group_price);
        serviceRecycler.setLayoutManager(new LinearLayoutManager(this));
        purchaseLayout=findViewById(R.id.ll_purchase);
        adultSubtrImage=findViewById(R.id.adult_subtr);
        adultNumText=findViewById(R.id.tv_adult_num);
        surplusText=findViewById(R.id.tv_surplus);
        adultAdditionImage=findViewById(R.id.adult_addition);
        childrenSubtrImage=findViewById(R.id.children_subtr);
        childrenNumText=findViewById(R.id.tv_children_num);
        childrenAdditionImage=findViewById(R.id.children_addition);
    }

    @Override
    protected void bindListeners() {
        purchaseLayout.setOnClickListener(this);
        adultSubtrImage.setOnClickListener(this);
        adultAdditionImage.setOnClickListener(this);
        childrenSubtrImage.setOnClickListener(this);
        childrenAdditionImage.setOnClickListener(this);
    }

    /**
     * Runs the request on the IO scheduler and handles it on the main thread. The loading dialog
     * opens at subscription and closes in either onComplete or onError.
     */
    private void requestServices() {
       RetrofitProvider.defaultRetrofit.create(ApiService.GuideServiceApi.class)
                .getServicesDaily(guideUid, checkedDate)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading("加载中");
                    }
                })
                .subscribe(new Observer<ServicesInDateModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ServicesInDateModule bean) {
                        // Enabled on any response that arrives, before checkResponse is consulted;
                        // after onError it stays disabled as loadData left it.
                        purchaseLayout.setEnabled(true);
                        if(checkResponse(bean)){
                            // is_order drives both the group price row and the adapter's order
                            // mode, which onItemClick checks before allowing a new selection.
                            if(bean.getData().isIs_order()){
                                groupPriceLayout.setVisibility(View.VISIBLE);
                            }else {
                                groupPriceLayout.setVisibility(View.GONE);
                            }
                            serviceAdapter.setOrderMode(bean.getData().isIs_order());

                            // Selects the row matching BaseApplication.selectedServiceId before
                            // setNewData, so the first bind already shows it. The first match
                            // wins, and with no match the adapter keeps its previous selected
                            // position.
                            for(int i=0;i<bean.getData().getList().size();i++ ){
                                if(bean.getData().getList().get(i).getId()== BaseApplication.selectedServiceId){
                                    serviceAdapter.setSelectedPosition(i);
                                    break;
                                }
                            }
                            serviceAdapter.setNewData(bean.getData().getList());
                            // The adult count and cap are reset for the new list, with mustNum
                            // read from whichever row is selected.
                            adultNum=1;
                            mustNum=bean.getData().getList().get(serviceAdapter.getSelectedPosition()).getMust_num();
                            surplusText.setText(getString(R.string.surplus_hint,mustNum));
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
    protected void loadData() {
        // Purchase is disabled here and re-enabled only in onNext.
        purchaseLayout.setEnabled(false);

        List<ServicesInDateModule.DataBean.ListBean> services=new ArrayList<>();
        // The adapter starts empty and is filled by setNewData in requestServices.
        serviceAdapter=new SelectServiceAdapter(R.layout.item_service_select, services,false);

        serviceAdapter.setOnItemClickListener(this);

        serviceRecycler.setAdapter(serviceAdapter);

        requestServices();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.adult_subtr:
                changeAdultNum(-1);
                break;
            case R.id.adult_addition:
                changeAdultNum(1);
                break;
            case R.id.children_subtr:
                changeChildrenNum(-1);
                break;
            case R.id.children_addition:
                changeChildrenNum(1);
                break;
            case R.id.ll_purchase:
                // Every order extra comes from the adapter's selected row plus the counts chosen
                // on this screen.
                ServicesInDateModule.DataBean.ListBean inner=serviceAdapter.getData().get(serviceAdapter.getSelectedPosition());
                Intent intent=new Intent(this, OrderFillingActivity.class);
                intent.putExtra("ORDER_ISORDER",serviceAdapter.isOrderMode());
                intent.putExtra("ORDER_ID",inner.getId());
                intent.putExtra("ORDER_TITLE",inner.getTitle());
                // ORDER_DES carries the service's city.
                intent.putExtra("ORDER_DES",inner.getCity());
                intent.putExtra("ORDER_TOTAL_PRICE",inner.getPrice());
                // Joins the checked date and the service length; for a day value of 3 this gives
                // the date followed by ",3天".
                intent.putExtra("ORDER_DATE",checkedDate+","+inner.getDay()+"天");
                intent.putExtra("ORDER_ADULT_NUM",adultNum);
                // The ORDER_CURRENT_* extras pass the row's own adults and childrens values next
                // to the chosen counts.
                intent.putExtra("ORDER_CURRENT_ADULT_NUM",inner.getAdults());
                intent.putExtra("ORDER_CHILDREN_NUM",childrenNum);
                intent.putExtra("ORDER_CURRENT_CHILDREN_NUM",inner.getChildrens());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_service);
        // Defaults to 0 when GUIDE_UID is missing; the value goes straight into the service
        // request.
        guideUid=getIntent().getIntExtra("GUIDE_UID",0);
        checkedDate=getIntent().getStringExtra("CHECKED_DATE");
        BaseApplication.addDestroyActivity(this, "Des_SelectionServiceActivity");
        initTitleViews();

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SelectServiceAdapter inner= (SelectServiceAdapter) adapter;
        // In order mode taps are ignored, and the selection stays as the response set it.
        if(!inner.isOrderMode()){
            List<ServicesInDateModule.DataBean.ListBean> services=inner.getData();
            if(inner.getSelectedPosition()>=0){
                // The old row is rebound before the position changes and the new row after, so
                // both redraw with the updated selection.
                inner.notifyItemChanged(inner.getSelectedPosition());
            }
            inner.setSelectedPosition(position);
            inner.notifyItemChanged(position);
            // Another service brings another adult cap, so the counts go back to 1 adult and 0
            // children and both labels are rewritten to match.
            mustNum=services.get(position).getMust_num();
            surplusText.setText(String.format(getString(R.string.surplus_hint),mustNum));
            adultNum=1;
            adultNumText.setText("1");
            childrenNum=0;
            childrenNumText.setText("0");
        }
    }
}
