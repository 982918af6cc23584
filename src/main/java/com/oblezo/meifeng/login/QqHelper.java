/*
 * Drives QQ sign-in through the Tencent SDK and passes the resulting profile to the app's own
 * signup endpoint, and also offers static helpers for sharing to QQ and Qzone. init must run
 * first: it stores the context and creates the Tencent instance and LoginListener that login,
 * onActivityResult and logout use. login starts SDK authorization, and the hosting activity hands
 * the result back through onActivityResult to LoginListener. On success the token is stored and
 * the QQ profile is copied into BaseApplication's static fields. loginToServer then submits them
 * and reports to the context, which must be a BaseActivity.
 */
package com.oblezo.meifeng.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.mabeijianxi.smallvideorecord2.Log;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.entity.QqLoginEntity;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseSelfModule;
import com.oblezo.meifeng.util.AppConfigLoader;
import com.oblezo.meifeng.util.DeviceInfo;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QqHelper {
    /**
     * Set by init. It is the Android context for UserInfo and logout, and login and loginToServer
     * cast it to BaseActivity, so it must be one for those calls.
     */
    private Context context;
    private Tencent tencent;
    private LoginListener listener;
    private String openId;
    private String accessToken;
    /**
     * Token lifetime read from expires_in in the login response, handed to the SDK as a decimal
     * string.
     */
    private int expiresIn;

    /**
     * Public and mutable, and read each time a Tencent instance is created, so a change affects
     * only instances created afterward.
     */
    public static String APP_ID = "YOUR_QQ_APP_ID";

    /**
     * Creates its own Tencent instance on each call instead of using init's, so sharing works on a
     * helper that was never initialized. The values go under the bundle keys title, summary,
     * targetUrl and imageUrl, and results go to the caller's listener.
     */
    public static void shareToQQ(Activity activity, String title, String summary, String targetUrl, String imageUrl,
                                 IUiListener listener) {
        Tencent tencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", imageUrl);
        tencent.shareToQQ(activity, params, listener);
    }

    /**
     * Differs from shareToQQ in putting imageUrl as a string list, so several images can be
     * passed.
     */
    public static void shareToQzone(Activity activity, String title, String summary, ArrayList<String> imageUrls, String targetUrl, IUiListener listener) {
        Tencent tencent = Tencent.createInstance(APP_ID, activity.getApplicationContext());
        final Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        tencent.shareToQzone(activity, params, listener);
    }

    /**
     * Receives the login result routed through onActivityResult. Only a completed login continues:
     * the token is stored first so that fetchUserInfo can read it back from the SDK.
     */
    private class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // The cast throws ClassCastException if the SDK delivers anything other than a
            // JSONObject.
            JSONObject jsonResponse = (JSONObject) o;
            saveTokenResponse(jsonResponse);
            fetchUserInfo();
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Reads openid, access_token and expires_in in that order. A missing or mistyped key throws
     * JSONException, which is caught and logged; fields read before it keep their new values,
     * later ones are left unchanged, and the caller still goes on to fetchUserInfo.
     */
    private void saveTokenResponse(JSONObject jsonResponse) {
        try {
            openId = jsonResponse.getString("openid");
            System.out.println("qqLoginDebug_ openid ------------------------->         " + openId);
            accessToken = jsonResponse.getString("access_token");
            expiresIn = jsonResponse.getInt("expires_in");
            System.out.println("qqLoginDebug_ expires ------------------------->         " + expiresIn);
            // Publishes the QQ access token app-wide; loginToServer later sends it to the server.
            BaseApplication.accessToken = accessToken;

            // Gives the token back to the SDK so that getQQToken in fetchUserInfo carries it.
            // expiresIn becomes a string by concatenation, e.g. 3600 becomes "3600".
            tencent.setAccessToken(accessToken, expiresIn + "");
            tencent.setOpenId(openId);
        } catch (JSONException e) {
            e.printStackTrace();
            System.out.println("qqLoginDebug_ ------------------------->        " + e.getMessage());
        }
    }


    /**
     * Requests the QQ profile with the SDK's current token. On success it maps the JSON with Gson
     * into QqLoginEntity, copies the nickname, the figureurl_qq_2 avatar and the gender into
     * BaseApplication, then calls loginToServer.
     */
    private void fetchUserInfo() {
        QQToken qqToken = tencent.getQQToken();
        UserInfo userInfo = new UserInfo(context, qqToken);
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                JSONObject data = ((JSONObject) o);
                QqLoginEntity entity = new Gson().fromJson(data.toString(), QqLoginEntity.class);
                BaseApplication.nickname = entity.getNickname();
                BaseApplication.avatarUrl = entity.getFigureurl_qq_2();
                // Gender becomes 1 only when the profile's gender equals the literal "男"; any
                // other value, null included, gives 0.
                BaseApplication.gender = "男".equals(entity.getGender()) ? 1 : 0;
                loginToServer();
            }

            @Override
            public void onError(UiError uiError) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Logs out any current session first, so each call starts a new authorization with scope
     * "all". tencent is dereferenced here without a check, so init must have run.
     */
    public void login() {
        logout();
        if (!tencent.isSessionValid()) {
            tencent.login((BaseActivity) context, "all", listener);
        }
    }

    /**
     * Must be called from the hosting activity's onActivityResult so that the SDK can deliver the
     * login result to LoginListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /**
     * Builds the Tencent instance from the application context but keeps the given context for UI
     * calls.
     */
    public void init(Context context) {
        this.context = context;
        tencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
        listener = new LoginListener();
    }

    /**
     * No-op listener for callers that need an IUiListener before init has created LoginListener.
     */
    public static class EmptyUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
        }

        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Before init, each call returns a new EmptyUiListener, so results routed through it are
     * discarded.
     */
    public IUiListener getListener() {
        return listener == null ? new EmptyUiListener() : listener;
    }

    /**
     * The null check makes this a no-op before init, which lets login call it unconditionally.
     */
    public void logout() {
        if (tencent != null) {
            tencent.logout(context);
        }
    }


    /**
     * Signs in to the app server with the profile fetched from QQ.
     */
    public void loginToServer() {
        // Sends the QQ data gathered in BaseApplication: the access token, nickname and avatar,
        // and 1 in the position where WeChatHelper passes 2. The request runs on an io thread and
        // results arrive on the main thread.
        ApiService.UserApi userApi = RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class);
        userApi.signup("Android", DeviceInfo.getOsVersion(),
                AppConfigLoader.load(context), BaseApplication.gender,
                BaseApplication.latitude, BaseApplication.longitude, 1, BaseApplication.accessToken,
                BaseApplication.nickname, BaseApplication.avatarUrl, "", "")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // Shows the loading dialog when the request is subscribed; onNext, onError and
                    // onComplete each dismiss it.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        ((BaseActivity) context).showLoading("登录中");
                    }
                })
                .subscribe(new Observer<BaseSelfModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d("QQhelper_log " + "onSubscribe");
                    }

                    @Override
                    public void onNext(BaseSelfModule module) {
                        ((BaseActivity) context).dismissLoadingDialog();
                        BaseActivity activity = (BaseActivity) context;
                        // Only a response that checkResponse accepts goes on. If is_signup is
                        // true, onLoginSuccess(7) is called; otherwise onLoginSuccess(5) is called
                        // and the activity registered as Des_LoginActivity is finished.
                        if (activity.checkResponse(module)) {
                            if (module.getData().getIs_signup()) {
                                activity.onLoginSuccess(7, module);
                            } else {
                                activity.onLoginSuccess(5, module);
                                BaseApplication.finishActivity("Des_LoginActivity");
                            }
                        }
                    }

                    // A network or parsing failure only dismisses the dialog and shows a toast,
                    // leaving the stored BaseApplication values as they are.
                    @Override
                    public void onError(Throwable e) {
                        ((BaseActivity) context).dismissLoadingDialog();
                        ((BaseActivity) context).showToast("登录失败");
                    }

                    @Override
                    public void onComplete() {
                        ((BaseActivity) context).dismissLoadingDialog();
                    }
                });

    }

}
