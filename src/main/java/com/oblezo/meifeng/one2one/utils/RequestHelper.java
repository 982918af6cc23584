/*
 * Wraps the checkLiveChat call for a destination uid. The request runs on an io thread, and its
 * result comes back on the main thread. The subscription is handed to the activity through
 * addDisposable, onSuccess runs when the activity's checkResponse accepts the response, and
 * onFailure runs when the stream reports an error.
 */
package com.oblezo.meifeng.one2one.utils;

import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.MainApi;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.view.activity.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class RequestHelper {

    /**
     *  请求接口，校验通过时执行onSuccess，出错时执行onFailure
     * @param onSuccess
     * @param onFailure
     */
    public static void requestWithCallbacks(final BaseActivity activity, int dest_uid, final Runnable onSuccess, final Runnable onFailure) {
        RetrofitProvider.defaultRetrofit.create(MainApi.class).checkLiveChat(dest_uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Registering the Disposable with the activity lets it cancel the request
                        // along with its other subscriptions.
                        activity.addDisposable(disposable);
                    }

                    @Override
                    public void onNext(BaseModule baseModule) {
                        handleResponse(baseModule);
                    }

                    private void handleResponse(BaseModule baseModule) {
                        // When checkResponse returns false, neither runnable runs; only an error
                        // reaches onFailure.
                        if (activity.checkResponse(baseModule)) {
                            onSuccess.run();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFailure.run();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
