/*
 * Lets the user switch their live status between online and offline from a bottom sheet. A tap on
 * either option sends a status code to the home-info API on an IO thread and handles the reply on
 * the main thread. The subscription is handed to the hosting BaseActivity through addDisposable.
 * When the activity accepts the response, it is told the new status through
 * FragmentInteractionListener and the sheet closes; on an error the sheet closes without
 * notifying. The host must therefore be both a BaseActivity and a FragmentInteractionListener.
 */
package com.oblezo.meifeng.one2one.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.one2one.view.fragments.listener.FragmentInteractionListener;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 更新在线状态弹窗
 */
public class OnlineStateDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView onlineView;
    private TextView offlineView;
    private TextView cancelView;

    public static OnlineStateDialog newInstance() {
        OnlineStateDialog dialog = new OnlineStateDialog();
        return dialog;
    }

    @Override
    protected void initViews(Dialog dialog) {
        onlineView = dialog.findViewById(R.id.tv_online);
        offlineView = dialog.findViewById(R.id.tv_offline);
        cancelView = dialog.findViewById(R.id.tv_cancel);
    }

    @Override
    protected void bindData() {
        onlineView.setOnClickListener(this);
        offlineView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void refresh() {

    }

    @Override
    public void onClick(View view) {
        // Cancel closes at once; the two status options leave the sheet open until their request
        // ends.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_offline:
                // 4 表示离线
                updateState(4);
                break;
            case R.id.tv_online:
                // 1 表示在线
                updateState(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setLayoutRes(R.layout.dialog_home_online_state);
        this.setGravity(Gravity.BOTTOM);
        this.setWindowAnimation(R.style.dialogWindowAnim);
    }

    /**
     * 更新状态
     *
     * @param state 状态类型
     */
    private void updateState(final int state) {
        // Each call creates a fresh API proxy from the shared default Retrofit instance and sends
        // the state code unchanged, 1 for online and 4 for offline.
        RetrofitProvider.defaultRetrofit.create(ApiService.HomeInfoApi.class)
                .editLiveStatus(state)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        if (getActivity() != null) {
                            ((BaseActivity) getActivity()).addDisposable(d);
                        }
                    }

                    @Override
                    public void onNext(BaseModule value) {
                        // checkResponse decides whether the reply counts as success. When it does
                        // not, this observer neither notifies the host nor dismisses.
                        if (getActivity() != null
                                && ((BaseActivity) getActivity()).checkResponse(value)) {
                            notifyStateChanged(state);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the request closes the sheet; the host is not notified.
                        dismiss();
                    }

                    // Closing happens only through notifyStateChanged or onError, so completion
                    // itself does nothing.
                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 回调通知当前状态已更新
     */
    private void notifyStateChanged(int state) {
        // The cast requires the host to implement FragmentInteractionListener. The sheet closes
        // even when the fragment is detached.
        if (getActivity() != null) {
            ((FragmentInteractionListener) getActivity()).updateOnlineState(state);
        }
        dismiss();
    }
}
