/*
 * Runs Weibo sign-in and turns the granted token into an app account. init must run first with an
 * Activity: it installs the SDK with the key, redirect URL and scope, then creates the SSO and
 * share handlers. login starts authorization, and the host activity must forward onActivityResult
 * so the SDK can deliver the result. On a valid token, the listener saves it, fetches the Weibo
 * profile, copies nickname, avatar and gender into BaseApplication statics, calls the app's signup
 * endpoint and hands the reply to handleLoginResult. The stored context is cast to BaseActivity
 * for loading dialogs, toasts and navigation.
 */
package com.oblezo.meifeng.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.UserApi;
import com.oblezo.meifeng.network.ApiService.WeiboApi;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.BaseSelfModule;
import com.oblezo.meifeng.network.module.WeiboUserModule;
import com.oblezo.meifeng.storage.PrefsHelper;
import com.oblezo.meifeng.util.AppConfigLoader;
import com.oblezo.meifeng.util.DeviceInfo;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Predicate;

public class WeiboLoginHelper {
    /**
     * Created in init, and login dereferences it without a check, so init must run before login.
     */
    public SsoHandler ssoHandler;

    private Context context;
    private WbShareHandler shareHandler;

    /* App Key */
    public static String appKey = "YOUR_WEIBO_APP_KEY";
    /* 接口地址 */
    public static String apiUrl = "https://api.weibo.com";
    /* 回调页面 */
    public static String redirectUrl = "http://api.weibo.com/oauth2/default.html";
    /* 权限范围 */
    public static String scope =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog,invitation_write";

    /**
     * Receives the SDK's authorization outcome; only onSuccess acts, while onFailure and cancel do
     * nothing.
     */
    private class WeiboAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(Oauth2AccessToken token) {

            String accessToken;

            // An invalid session returns before any request or dialog, so the user gets no
            // feedback.
            if (token.isSessionValid()) {
                accessToken = token.getToken();
                // The uid stored here is read back below as an argument of the profile request.
                BaseApplication.userId =  token.getUid();

                // Saves the token through the SDK's keeper so later SDK calls can reuse it.
                AccessTokenKeeper.writeAccessToken(context.getApplicationContext(), token);
            }
            else {
                return;
            }

            // The profile request uses a one-off Retrofit built on apiUrl instead of
            // defaultRetrofit, runs on the IO scheduler and delivers on the main thread.
            RetrofitProvider.createBuilder()
                    .baseUrl(apiUrl)
                    .build()
                    .create(WeiboApi.class)
                    .getWeiboUser(appKey, accessToken, BaseApplication.userId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doOnSubscribe(new io.reactivex.functions.Consumer<io.reactivex.disposables.Disposable>() {
                        // The loading dialog opens on subscribe, and the observer's onComplete and
                        // onError both dismiss it.
                        @Override
                        public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                            ((BaseActivity) context).showLoading("登录中");
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .filter(new Predicate<WeiboUserModule>() {
                        @Override
                        public boolean test(WeiboUserModule userModule) throws Exception {
                            // A null profile is dropped, so the chain completes without calling
                            // signup and onComplete still closes the dialog.
                            return userModule != null;
                        }
                    })
                    .flatMap(new io.reactivex.functions.Function<WeiboUserModule, Observable<BaseSelfModule>>() {
                        @Override
                        public Observable<BaseSelfModule> apply(WeiboUserModule module) throws Exception {
                            BaseApplication.nickname = module.getScreen_name();
                            // Keeps only the first 8 characters; for example, a 10-character name
                            // keeps characters 0 to 7.
                            if (BaseApplication.nickname.length() > 8){
                                BaseApplication.nickname = BaseApplication.nickname.substring(0,8);
                            }
                            BaseApplication.avatarUrl = module.getAvatar_hd();
                            // Any gender value other than "m" maps to 2.
                            if (module.getGender().equals("m")){
                                BaseApplication.gender = 1;
                            }else{
                                BaseApplication.gender = 2;
                            }
                            // Signup goes through defaultRetrofit with the Weibo access token,
                            // platform, OS version, loaded config, gender, location and the
                            // profile fields just stored.
                            return RetrofitProvider.defaultRetrofit
                                    .create(UserApi.class)
                                    .signup("Android", DeviceInfo.getOsVersion(), AppConfigLoader.load(context),
                                            BaseApplication.gender, BaseApplication.latitude,
                                            BaseApplication.longitude, 3, accessToken,
                                            BaseApplication.nickname, BaseApplication.avatarUrl, "", "")
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                        }

                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseSelfModule>() {
                        // The disposable is not kept, so nothing here cancels the chain.
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                        }

                        @Override
                        public void onComplete() {
                            ((BaseActivity) context).dismissLoadingDialog();
                        }

                        // A failure in the profile fetch, the flatMap or signup ends up here and
                        // shows the failure toast.
                        @Override
                        public void onError(Throwable e) {
                            ((BaseActivity) context).dismissLoadingDialog();
                            ((BaseActivity) context).showToast("登录失败");
                        }

                        @Override
                        public void onNext(BaseSelfModule module) {
                            handleLoginResult(module);
                        }
                    });
        }

        /**
         * Does nothing unless context is a BaseActivity. It clears the static user fields and the
         * stored open id before checking the response, so they are empty afterwards on both
         * branches.
         */
        private void handleLoginResult(BaseSelfModule result) {
            if (context instanceof BaseActivity) {
                BaseActivity activity = (BaseActivity) context;

                //清空用户信息
                BaseApplication.userToken = "";
                BaseApplication.userName = "";
                BaseApplication.avatarUrl = "";
                BaseApplication.nickname = "";
                BaseApplication.userId = "";
                PrefsHelper.putString("oauth_open_id", null);

                System.out.println("login_debug uid "+result.getData().getSelf().getUid());

                // Navigation happens only when checkResponse accepts the reply.
                if (activity.checkResponse((BaseModule) result)) {
                    // is_signup true passes 7; otherwise 5 is passed and Des_LoginActivity is
                    // closed.
                    if (result.getData().getIs_signup()) {
                        activity.onLoginSuccess(7, result);
                    } else {
                        activity.onLoginSuccess(5, result);
                        // After code 5, asks BaseApplication to finish the activity registered
                        // under this name.
                        BaseApplication.finishActivity("Des_LoginActivity");
                    }
                }
            }
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {

        }

        @Override public void cancel() {

        }
    }

    /**
     * Each call authorizes with a new listener instance.
     */
    public void login() {
        ssoHandler.authorize(new WeiboAuthListener());
    }

    /**
     * Must be called from the host activity's onActivityResult; before init the result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * The context is cast to Activity here, and the listener later casts it to BaseActivity, so it
     * must be both.
     */
    public void init(final Context context) {
        this.context = context;

        // The SDK is installed with AuthInfo before the handlers that depend on it are built.
        WbSdk.install(context, new AuthInfo(context, appKey, redirectUrl, scope));

        ssoHandler = new SsoHandler((Activity) context);
        shareHandler = new WbShareHandler((Activity) context);
        shareHandler.registerApp();
    }
}
