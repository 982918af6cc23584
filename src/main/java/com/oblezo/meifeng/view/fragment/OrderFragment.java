/*
 * Shows one tab of orders in a pull-to-refresh list and runs the per-row actions on them.
 * Arguments from newInstance are read in onCreate, before initData builds the adapter, and the
 * first request runs on lazy load. Refresh and load-more reuse loadOrders, which replaces the
 * whole adapter data on each accepted reply. Row clicks branch on the adapter's status and mine
 * flags to confirm, remind, cancel, delete, dial or open the comments screen. Cancel, delete and
 * confirm, like a 1002 result from the detail or comments screen, reload PAGE_SIZE rows and report
 * the tab key through selectTab.
 */
package com.oblezo.meifeng.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.OrderAdapter;
import com.oblezo.meifeng.util.PhoneUtils;
import com.oblezo.meifeng.entity.OrderEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.OrderListModule;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.OrderDetailActivity;
import com.oblezo.meifeng.view.activity.SendCommentsActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * Handles child-view clicks of rows itself; initData points the adapter at this fragment.
 */
public class OrderFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener{

    private OrderAdapter adapter;
    /**
     * Chooses the guide or user list endpoint in loadOrders and is handed to the adapter; set only
     * from arguments in onCreate.
     */
    private boolean isGuide;

    private RecyclerView recyclerView;
    private EasyRefreshLayout refreshLayout;
    /**
     * Number of orders last shown. A load-more asks for this plus PAGE_SIZE, and a reply of the
     * same size means nothing new came back. Starts at 0 and is replaced, not added to, on each
     * accepted reply.
     */
    private int loadedCount;
    /**
     * Count asked for on first load and refresh, and the step added on each load-more.
     */
    private final int PAGE_SIZE = 20;

    public OrderFragment() {
        // Required empty public constructor
    }

    /**
     * The argument keys must stay in step with those read in onCreate; orderType serves both as
     * the list filter and as the tab key.
     */
    public static OrderFragment newInstance(boolean isGuide, String title, int orderType) {
        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putBoolean("IS_GUIDE", isGuide);
        args.putString("PAGE_TITLE", title);
        args.putInt("ORDER_TYPE", orderType);
        // getPageTitleKey() reads this when the key is -1 (the cancelled tab), -1 meaning "unset" there.
        args.putInt("PAGE_TITLE_KEY", orderType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Forwards the tab key to the listener held by BaseFragment, so the host can react after an
     * order changes.
     */
    public void selectTab(int type) {
        listener.onPageSelected(type);
    }

    @Override
    public View createView() {
        View view = View.inflate(getActivity(), R.layout.fragment_order, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_order_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easyRefreshLayout);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // Example: with 20 shown, this asks for 40 in one request rather than for the next
                // 20; handleOrders then replaces the list with whatever returns.
                loadOrders(loadedCount + PAGE_SIZE, 2);
            }

            @Override
            public void onRefreshing() {
                // Refresh drops back to the first PAGE_SIZE, so loadedCount shrinks again after
                // several load-mores.
                loadOrders(PAGE_SIZE, 1);
            }
        });
        return view;
    }

    @Override
    public void initData() {
        ArrayList<OrderEntity> orderEntities = new ArrayList<>();
        // Starts empty; rows appear only after the first loadOrders reply. isGuide and
        // pageTitleKey must already be set by onCreate.
        adapter = new OrderAdapter(R.layout.item_order, orderEntities, isGuide, pageTitleKey);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(this);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Type 3 marks the first load; handleOrders treats it like any non-refresh reply, and it
        // never shows the no-more toast, since that needs type 2.
        loadOrders(PAGE_SIZE, 3);
    }

    /**
     * page is a row count, not a page index: the request always sends 1 as the second argument and
     * page as the third. type is 1 for refresh, 2 for load-more and 3 for the first load, and only
     * handleOrders reads it.
     */
    private void loadOrders(int page, final int type) {
        (isGuide
                ? RetrofitProvider
                        .defaultRetrofit
                        .create(ApiService.OrderApi.class)
                        .getGuideOrderList(getPageTitleKey(), 1, page)
                : RetrofitProvider
                        .defaultRetrofit
                        .create(ApiService.OrderApi.class)
                        .getUserOrderList(getPageTitleKey(), 1, page))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderListModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // When the fragment is detached the subscription is not registered with
                        // the host activity.
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(OrderListModule orderListModule) {
                        // Only replies that reach here change the list; errors and rejected
                        // replies leave loadedCount and the rows as they were.
                        handleOrders(orderListModule);
                    }

                    @Override
                    public void onComplete() {
                        // Both indicators are finished whichever gesture started the request,
                        // since type is not checked here.
                        if (refreshLayout != null) {
                            refreshLayout.loadMoreComplete();
                            refreshLayout.refreshComplete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed list load only ends the spinners; no message is shown.
                        if (refreshLayout != null) {
                            refreshLayout.loadMoreComplete();
                            refreshLayout.refreshComplete();
                        }
                    }

                    private void handleOrders(OrderListModule orderListModule) {
                        // The activity must still be attached and accept the reply through
                        // checkResponse; otherwise the reply is dropped.
                        if (
                                getActivity() != null
                                        && ((BaseActivity) getActivity()).checkResponse(orderListModule)
                                ) {

                            // 加载更多时，如果总条数和已加载条数一样，就不返回结果
                            if (loadedCount == orderListModule.getData().getList().size()
                                    && type == 2) {
                                ((BaseActivity)getActivity()).showToast("没有更多了~");
                            } else {
                                // Both branches store the reply size and replace all rows, so
                                // refresh, first load and load-more differ only in how many rows
                                // were asked for. Example: a load-more asking 40 that returns 35
                                // sets loadedCount to 35, and the next load-more asks for 55.
                                if (type == 1) {
                                    // 下拉刷新
                                    loadedCount = orderListModule.getData().getList().size();
                                    adapter.setNewData(orderListModule.getData().getList());
                                } else {
                                    // 刚进来或加载更多
                                    loadedCount = orderListModule.getData().getList().size();
                                    adapter.setNewData(orderListModule.getData().getList());
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData passes isGuide and pageTitleKey to the adapter, so they must be read here first.
        // The keys must match those written in newInstance.
        if (getArguments() != null) {
            isGuide = getArguments().getBoolean("IS_GUIDE");
            // pageTitleKey, a BaseFragment field, takes ORDER_TYPE rather than PAGE_TITLE_KEY;
            // newInstance writes the same number to both.
            pageTitleKey = getArguments().getInt("ORDER_TYPE");
            setTitle(getArguments().getString("PAGE_TITLE"));
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // status and mine are read from the adapter with no row position, so which action a button
        // triggers does not depend on the row; only the OrderEntity is taken per row.
        OrderAdapter orderAdapter = (OrderAdapter)adapter;
        int status = orderAdapter.getStatus();
        boolean mine = orderAdapter.getMine();
        switch (view.getId()) {
            case R.id.tv_right_light:
                // 确认/跟单/评论
                dispatchPrimaryAction(status, mine, (OrderEntity) orderAdapter.getData().get(position));
                break;
            case R.id.tv_left_gray:
                // 取消/拨号
                dispatchSecondaryAction(status, mine, (OrderEntity) orderAdapter.getData().get(position));
                break;
            case R.id.ll_see_order_detail:
                // 订单详情
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                // The detail screen gets the list status under ORDER_TYPE and mine under IS_GUIDE;
                // request code 10 lets onActivityResult refresh when it returns 1002.
                intent.putExtra("ORDER_TYPE", status);
                intent.putExtra("IS_GUIDE", orderAdapter.getMine());
                intent.putExtra("ORDER_ID", ((OrderEntity) orderAdapter.getData().get(position)).getId());
                intent.putExtra("ORDER_NUM", ((OrderEntity) orderAdapter.getData().get(position)).getOrder_num());
                startActivityForResult(intent,10);
                break;
            default:
                break;
        }
    }

    /**
     * Right-hand button: when mine is true, status 1 confirms and 2 reminds; otherwise 1 dials the
     * order's mobile and 2 opens the comment form. Any other status does nothing.
     */
    private void dispatchPrimaryAction(int status, boolean mine, OrderEntity entity) {
        if (mine) {
            switch (status) {
                case 1:
                    // 确认
                    confirmOrder(entity.getOrder_num());
                    break;
                case 2:
                    // 跟单
                    notifyOrder(entity.getOrder_num());
                    break;
                default:
                    break;
            }
        } else {
            switch (status) {
                case 1:
                    // 拨号
                    callMobile(entity.getMobile());
                    break;
                case 2:
                    // 评论
                    openSendComments(entity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Copies the order's fields into the comment screen; request code 11 brings a refresh when it
     * returns 1002.
     */
    private void openSendComments(OrderEntity entity) {
        Intent intent = new Intent(getActivity(), SendCommentsActivity.class);
        intent.putExtra("ORDER_ID", entity.getId());
        intent.putExtra("SERVICE_ID", entity.getService_id());
        intent.putExtra("PRICE", entity.getPrice());
        intent.putExtra("TITLE", entity.getTitle());
        intent.putExtra("CITY",entity.getCity());
        intent.putExtra("TIME",entity.getDay());
        startActivityForResult(intent, 11);
    }

    /**
     * Left-hand button: status -1 deletes and 1 cancels whatever mine is; status 2 dials only when
     * mine is true. Other statuses do nothing.
     */
    private void dispatchSecondaryAction(int status, boolean mine, OrderEntity entity) {
        if (mine) {
            switch (status) {
                case -1:
                    // 删除
                    deleteOrder(entity.getOrder_num());
                    break;
                case 1:
                    // 取消
                    cancelOrder(entity.getOrder_num());
                    break;
                case 2:
                    callMobile(entity.getMobile());
                    break;
                default:
                    break;
            }
        } else {
            switch (status) {
                case -1:
                    // 删除
                    deleteOrder(entity.getOrder_num());
                    break;
                case 1:
                    // 取消
                    cancelOrder(entity.getOrder_num());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Cancels by order number. An accepted reply toasts, reloads PAGE_SIZE rows and reports this
     * tab; a network error only toasts.
     */
    private void cancelOrder(String orderNum) {
        RetrofitProvider.defaultRetrofit.create(ApiService.OrderApi.class).cancelServiceOrder(orderNum)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(BaseModule baseModule) {
                        handleResult(baseModule);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).showToast("订单取消失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // A reply that checkResponse rejects gives no toast and no reload here.
                    private void handleResult(BaseModule baseModule) {
                        if (getActivity() != null
                                && ((BaseActivity) getActivity()).checkResponse(baseModule)) {
                            ((BaseActivity)getActivity()).showToast("订单取消成功");
                            // refresh page data
                            loadOrders(PAGE_SIZE, 1);
                            // Reports this list's own tab key, not any new status of the changed
                            // order.
                            selectTab(getPageTitleKey());
                        }
                    }
                });
    }

    /**
     * Dialing is left to PhoneUtils with the host activity.
     */
    private void callMobile(String mobile) {
        PhoneUtils.dialPhone(getActivity(), mobile);
    }

    /**
     * Same flow as cancelOrder against the delete endpoint, reached from status -1 rows.
     */
    private void deleteOrder(String orderNum) {
        RetrofitProvider.defaultRetrofit.create(ApiService.OrderApi.class).deleteServiceOrder(orderNum)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(BaseModule baseModule) {
                        handleResult(baseModule);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).showToast("订单删除失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleResult(BaseModule baseModule) {
                        if (getActivity() != null
                                && ((BaseActivity) getActivity()).checkResponse(baseModule)) {
                            ((BaseActivity)getActivity()).showToast("订单已删除");
                            // refresh page data
                            loadOrders(PAGE_SIZE, 1);
                            selectTab(getPageTitleKey());
                        }
                    }
                });
    }

    /**
     * Confirms a status 1 order when mine is true, following the cancelOrder flow with its own
     * messages.
     */
    private void confirmOrder(String orderNum) {
        RetrofitProvider.defaultRetrofit.create(ApiService.OrderApi.class).dealGuideOrder(orderNum)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(BaseModule baseModule) {
                        handleResult(baseModule);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).showToast("订单确认失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleResult(BaseModule baseModule) {
                        if (getActivity() != null
                                && ((BaseActivity) getActivity()).checkResponse(baseModule)) {
                            ((BaseActivity)getActivity()).showToast("订单已确认");
                            // refresh page data
                            loadOrders(PAGE_SIZE, 1);
                            selectTab(getPageTitleKey());
                        }
                    }
                });
    }

    /**
     * Sends a reminder for a status 2 order. Unlike the other actions, success only toasts, with
     * no reload and no selectTab.
     */
    private void notifyOrder(String orderNum) {
        RetrofitProvider.defaultRetrofit.create(ApiService.OrderApi.class).remindGuideOrder(orderNum)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(BaseModule baseModule) {
                        handleResult(baseModule);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (getActivity() != null) {
                            ((BaseActivity)getActivity()).showToast("通知失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleResult(BaseModule baseModule) {
                        if (getActivity() != null
                                && ((BaseActivity) getActivity()).checkResponse(baseModule)) {
                            ((BaseActivity)getActivity()).showToast("通知成功");
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 10 and 11 match the detail and comment launches; only result 1002 refreshes, and
        // other results are ignored.
        switch (requestCode) {
            case 10:
                if (resultCode == 1002) {
                    // refresh page data
                    loadOrders(PAGE_SIZE, 1);
                    selectTab(getPageTitleKey());
                }
                break;
            case 11:
                if (resultCode == 1002) {
                    // refresh page data
                    loadOrders(PAGE_SIZE, 1);
                    selectTab(getPageTitleKey());
                }
            // Case 11 falls through to here, which only breaks, so it acts as if it ended with its
            // own break.
            default:
                break;
        }
    }
}
