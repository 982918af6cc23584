/*
 * Shows a bottom dialog that lists one guide's tours and lets the user open a tour's details or
 * send an invitation for it. The guide id comes from the fragment arguments. bindData builds the
 * list and adapter over the views found in initViews and starts the first load. Pull to refresh
 * and load more call loadTourismList again. Each accepted response replaces the whole shared
 * tourismList and stores its size in loadedCount, which the next load more uses to size its
 * request and to detect that nothing new arrived. Tapping a row swaps this dialog for a
 * TourismInfoDialog, and tapping the invitation button posts the tour id.
 */
package com.oblezo.meifeng.one2one.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.ajguan.library.EasyRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.TourismAuditList;
import com.oblezo.meifeng.one2one.adapter.TourismListDialogAdapter;
import com.oblezo.meifeng.one2one.entity.TourismListEntity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class TourismListDialog extends BaseDialogFragment implements BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {

    private EasyRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private ImageView closeButton;

    /**
     * Guide whose tours are listed. It is -1 when the arguments lack the key, and then
     * loadTourismList sends no request.
     */
    private int guideId;

    /**
     * Backing list given to the adapter in bindData. It is cleared and refilled in place, and the
     * positions passed to the click callbacks index into it.
     */
    private ArrayList<TourismListEntity> tourismList;

    private TourismListDialogAdapter adapter;

    /**
     * Kept between taps so that a tap while the info dialog is on screen does not create a second
     * one.
     */
    private TourismInfoDialog infoDialog;

    /**
     * Size of the last list accepted from the server. Load more asks for this plus 20 and treats
     * an unchanged size as the end of the data.
     */
    private int loadedCount;

    /**
     * Only the initial load reads this field. Refresh and load more use the literal 20, which has
     * the same value.
     */
    private int pageSize = 20;

    /**
     * Stores the guide id in the arguments, where onCreate reads it back.
     */
    public static TourismListDialog newInstance(int guideId) {
        TourismListDialog dialog = new TourismListDialog();
        final Bundle bundle = new Bundle();
        bundle.putInt("GUIDE_ID", guideId);
        dialog.setArguments(bundle);
        return dialog;
    }

    // mode: 1 = refresh, 2 = load more, 3 = initial load
    private void loadTourismList(int page, final int mode) {
        // Callers pass a running row count as page: 20 for the first load and for refresh, and
        // loadedCount + 20 for load more. Each response replaces the whole list, so the list grows
        // as a window from the start. The request runs on the io scheduler, and its results arrive
        // on the main thread, where the views can be touched.
        if (guideId != -1) {
            RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class).getTourList(1, 1, page, guideId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TourismAuditList>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // The disposable is handed to the hosting BaseActivity's addDisposable. This
                    // step is skipped once the dialog is no longer attached.
                    if (getActivity() != null) {
                        ((BaseActivity) getActivity()).addDisposable(d);
                    }
                }

                @Override
                public void onNext(TourismAuditList tourismAuditList) {
                    handleList(tourismAuditList);
                }

                @Override
                public void onError(Throwable e) {
                    // Both spinners stop, whichever mode started the request, and the list stays
                    // as it was.
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                }

                @Override
                public void onComplete() {
                    // onComplete follows onNext, so the spinners stop only after the list has been
                    // updated.
                    if (refreshLayout != null) {
                        refreshLayout.refreshComplete();
                        refreshLayout.loadMoreComplete();
                    }
                }

                protected void handleList(TourismAuditList tourismAuditList) {
                    if (getActivity() != null) {
                        // A response that checkResponse rejects leaves both the list and
                        // loadedCount untouched.
                        if (!((BaseActivity) getActivity()).checkResponse(tourismAuditList)) {
                            return;
                        }

                        if (tourismAuditList.getData() != null && tourismAuditList.getData().getList() != null) {
                            // End-of-data check: with 20 rows loaded, load more asks for 40. If
                            // the reply still has 20 rows, the sizes match, a toast is shown and
                            // nothing changes. Refresh and the initial load skip this check and
                            // always replace the list.
                            if (loadedCount == tourismAuditList.getData().getList().size() && mode == 2) {
                                ((BaseActivity) getActivity()).showToast("没有更多了~");
                            } else {
                                // Refresh and every other mode take the same steps: record the new
                                // size, replace the rows in place, then redraw the whole list.
                                if (mode == 1) {
                                    loadedCount = tourismAuditList.getData().getList().size();
                                    tourismList.clear();
                                    tourismList.addAll(tourismAuditList.getData().getList());
                                    adapter.notifyDataSetChanged();
                                } else {
                                    loadedCount = tourismAuditList.getData().getList().size();
                                    tourismList.clear();
                                    tourismList.addAll(tourismAuditList.getData().getList());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Opens the tapped tour's details in a separate dialog and closes this list first.
     */
    private void showTourismInfo(int tourismId) {

        // Created for the tapped tour whenever the info dialog is not on screen.
        if (infoDialog == null || !infoDialog.isShowing()) {
            infoDialog = TourismInfoDialog.newInstance(tourismId);
        }

        // The info dialog is shown only when it is not already on screen and an activity is
        // present. This list dialog is dismissed first, then the info dialog is shown through the
        // activity's fragment manager.
        if (!infoDialog.isShowing() && getActivity() != null) {
            dismiss();
            infoDialog.show(getActivity().getSupportFragmentManager(), "TourismInfoDialog");
        }
    }

    /**
     * Posts the chosen tour id and reports the outcome with a toast. A tour id of zero or below
     * sends nothing.
     */
    private void inviteGuide(int tourismId) {
        if (tourismId > 0) {
            RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class).addUserTour(tourismId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModule>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).addDisposable(d);
                            }
                        }

                        @Override
                        public void onNext(BaseModule baseModule) {
                            handleModule(baseModule);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request shows the failure toast. The success toast appears
                            // only when checkResponse passes, and a rejected response gets no
                            // toast from this code.
                            if (getActivity() != null) {
                                ((BaseActivity) getActivity()).showToast("邀请失败");
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        private void handleModule(BaseModule baseModule) {
                            if (getActivity() != null) {
                                if (((BaseActivity) getActivity()).checkResponse(baseModule)) {
                                    ((BaseActivity) getActivity()).showToast("邀请成功");
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Finds the dialog's views and wires the refresh events, and bindData relies on these fields
     * being set. Pull to refresh asks again for the first 20 rows. Load more asks for loadedCount
     * + 20, so with 20 rows shown it requests 40.
     */
    @Override
    protected void initViews(Dialog dialog) {
        recyclerView = dialog.findViewById(R.id.rv_content);
        closeButton = dialog.findViewById(R.id.iv_close);
        refreshLayout = dialog.findViewById(R.id.easyRefreshLayout);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadTourismList(loadedCount + 20, 2);
            }

            @Override
            public void onRefreshing() {
                loadTourismList(20, 1);
            }
        });
    }

    /**
     * Creates the shared list and adapter, and registers this dialog for row, child and close
     * clicks, all before the first load.
     */
    @Override
    protected void bindData() {
        closeButton.setOnClickListener(this);
        tourismList = new ArrayList<>();
        adapter = new TourismListDialogAdapter(R.layout.item_tourism_list_dialog, tourismList);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        // Views come from initViews, which must have run first. Without an activity nothing is set
        // up or loaded.
        if (getActivity() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            // Mode 3 skips the end-of-data check and replaces the list the same way refresh does.
            loadTourismList(pageSize, 3);
        }
    }

    @Override
    protected void refresh() {

    }

    @Override
    public void onClick(View v) {
        // Only the close button is routed here, and it just dismisses the dialog.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * Reads the guide id, then passes the theme, layout, bottom gravity and window animation to
     * the base class setters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without any arguments, guideId keeps the int default 0, so the -1 guard does not apply.
        if (getArguments() != null) {
            guideId = getArguments().getInt("GUIDE_ID", -1);
        }

        setDialogTheme(R.style.dialog_fragment_base);
        setLayoutRes(R.layout.dialog_tourism_list);
        setGravity(Gravity.BOTTOM);
        setWindowAnimation(R.style.dialogWindowAnim);
    }

    /**
     * Only the invitation button inside a row is handled, and it invites with that row's tour id.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.tv_invitation:
                inviteGuide(tourismList.get(position).getId());
                break;
        }
    }

    /**
     * A tap on the row itself opens the tour details, which also dismisses this list.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        showTourismInfo(tourismList.get(position).getId());
    }
}
