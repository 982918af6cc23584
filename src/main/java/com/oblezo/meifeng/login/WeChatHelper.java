/*
 * Handles WeChat sign-in and web-page sharing through the WeChat open SDK, then signs in to the
 * app's server with the WeChat profile. init must run before login or loginWithCode: it stores the
 * activity used for UI feedback and creates and registers the shared static IWXAPI. login only
 * sends the authorization request, and the code it yields must be passed to loginWithCode.
 * loginWithCode chains three requests: it exchanges the code for a token, fetches the profile,
 * then calls signup. Along the way it updates BaseApplication's static fields, and it reports the
 * outcome to the activity.
 */
package com.oblezo.meifeng.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseSelfModule;
import com.oblezo.meifeng.network.module.WeixinTokenModule;
import com.oblezo.meifeng.network.module.WeixinUserInfoModule;
import com.oblezo.meifeng.util.AppConfigLoader;
import com.oblezo.meifeng.util.DeviceInfo;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class WeChatHelper {
    /**
     * The token exchange sends appId and appSecret together with the authorization code; init also
     * uses appId to register with the SDK.
     */
    public static String appId = "YOUR_WECHAT_APP_ID";
    public static String appSecret = "YOUR_WECHAT_APP_SECRET";
    /**
     * Base URL for both WeChat API requests; a new Retrofit instance is built for each request.
     */
    public static String apiUrl = "https://api.weixin.qq.com";

    public static String partnerId = "YOUR_WECHAT_PARTNER_ID";
    public static String apiSecret = "YOUR_WECHAT_API_KEY";

    /**
     * Static, so every WeChatHelper shares one instance and each init replaces it.
     */
    public static IWXAPI api;
    /**
     * Set by init. It receives the loading dialog, toast and login-result calls.
     */
    public BaseActivity activity;

    /**
     * flag 0 sends to a chat session and any other value to the timeline. The thumbnail is always
     * the launcher icon, and the transaction id is the current time in milliseconds, so two
     * requests in the same millisecond share an id.
     */
    public static void shareToWeixin(Context cxt, int flag, IWXAPI weixinApi, String url, String title, String description) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(cxt.getResources(), R.mipmap.ic_launcher);
        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        weixinApi.sendReq(req);
    }


    /**
     * Shows a toast and sends nothing when WeChat is not installed. Otherwise it requests the
     * snsapi_userinfo scope with a fixed state string; the result does not return here, so its
     * code must be passed to loginWithCode.
     */
    public void login() {
        if (!api.isWXAppInstalled()) {
            activity.showToast("您还未安装微信客户端");
        } else {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "meifeng_wx_login";
            api.sendReq(req);
        }
    }

    public void init(BaseActivity activity) {
        this.activity = activity;
        api = WXAPIFactory.createWXAPI(activity, appId, false);
        api.registerApp(appId);
    }


    /**
     * Exchanges the WeChat auth code for a token, fetches the user's profile
     * and signs in to the app server with it.
     *
     * @param code
     */
    public void loginWithCode(String code) {
        // Points a new Retrofit at apiUrl instead of using defaultRetrofit, because these calls go
        // to WeChat rather than the app server.
        ApiService.WeixinApi apiService = RetrofitProvider.createBuilder()
                .baseUrl(apiUrl).build()
                .create(ApiService.WeixinApi.class);

        // Exchanges the code using the authorization_code grant type. Nothing in the chain,
        // including the profile and signup requests, runs until subscribe is called at the end.
        apiService.getWeixinAccessToken(appId, appSecret, code, "authorization_code")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shows the loading dialog when the chain is subscribed; onNext and
                        // onError dismiss it.
                        activity.showLoading("登录中");
                    }
                })
                .filter(new Predicate<WeixinTokenModule>() {
                    @Override
                    public boolean test(WeixinTokenModule weixinTokenModule) throws Exception {
                        // A token with an empty openId is dropped, which ends the stream without
                        // reaching onNext or onError. A null openId throws here instead and
                        // arrives in onError.
                        if (weixinTokenModule.getOpenId().isEmpty()) {
                            return false;
                        }
                        return true;
                    }
                })
                .flatMap(new Function<WeixinTokenModule, ObservableSource<WeixinUserInfoModule>>() {
                    @Override
                    public ObservableSource<WeixinUserInfoModule> apply(WeixinTokenModule weixinTokenModule) throws Exception {
                        // BaseApplication.accessToken receives the WeChat openId, not the access
                        // token, and signup later sends that value.
                        BaseApplication.accessToken = weixinTokenModule.getOpenId();
                        System.out.println("BaseApplication.mOpenid " + weixinTokenModule.getOpenId());
                        // Fetches the profile with the openId and access token from the exchange,
                        // on its own io subscription.
                        return RetrofitProvider.createBuilder()
                                .baseUrl(apiUrl).build()
                                .create(ApiService.WeixinApi.class)
                                .getWeixinUserInfo(weixinTokenModule.getOpenId(), weixinTokenModule.getAccess_token())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .filter(new Predicate<WeixinUserInfoModule>() {
                                    @Override
                                    public boolean test(WeixinUserInfoModule weixinUserInfoModule) throws Exception {
                                        if (weixinUserInfoModule == null) {
                                            return false;
                                        }
                                        return true;
                                    }
                                });
                    }
                })
                .flatMap(new Function<WeixinUserInfoModule, Observable<BaseSelfModule>>() {
                    @Override
                    public Observable<BaseSelfModule> apply(WeixinUserInfoModule weixinUserInfoModule) throws Exception {
                        // Caps the nickname at 8 characters, e.g. a 10-character nickname keeps
                        // its first 8. A null nickname throws NullPointerException at the length
                        // check and ends in onError.
                        BaseApplication.nickname = weixinUserInfoModule.getNickname();
                        if (BaseApplication.nickname.length() > 8) {
                            //切片不能大于昵称长度 如小于8样会出现IndexOutOfBoundsExceptio
                            BaseApplication.nickname = BaseApplication.nickname.substring(0, 8);
                        }
                        BaseApplication.avatarUrl = weixinUserInfoModule.getHeadimgurl();
                        ApiService.UserApi userApi = RetrofitProvider.defaultRetrofit.create(ApiService.UserApi.class);
                        // Unlike the QQ path, no gender is read from the profile: signup sends
                        // whatever BaseApplication.gender already holds, with 2 where QqHelper
                        // passes 1.
                        return userApi.signup("Android", DeviceInfo.getOsVersion(),
                                AppConfigLoader.load(activity), BaseApplication.gender,
                                BaseApplication.latitude, BaseApplication.longitude, 2, BaseApplication.accessToken,
                                BaseApplication.nickname, BaseApplication.avatarUrl, "", "")
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseSelfModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseSelfModule module) {
                        // Dismisses the loading dialog shown at subscribe before the result is
                        // handled.
                        activity.dismissLoadingDialog();
                        BaseActivity activity = WeChatHelper.this.activity;
                        System.out.println("login_debug uid " + module.getData().getSelf().getUid());
                        // Same branching as QqHelper: an accepted response calls onLoginSuccess(7)
                        // when is_signup is true, otherwise onLoginSuccess(5) and finishes
                        // Des_LoginActivity.
                        if (activity.checkResponse(module)) {
                            if (module.getData().getIs_signup()) {
                                activity.onLoginSuccess(7, module);
                            } else {
                                activity.onLoginSuccess(5, module);
                                BaseApplication.finishActivity("Des_LoginActivity");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure in any of the three chained requests, or an exception in the
                        // mapping steps, ends here.
                        activity.dismissLoadingDialog();
                        activity.showToast("登录失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
