/*
 * A JUnit rule that gives each test a fresh backend server on a free local port. before starts the
 * server, points the app's address fields and the sign-in helpers at it, and rebuilds the shared
 * Retrofit instance. after stops the server. Inside a test, logIn can then make the app act as a
 * given user.
 */
package com.oblezo.meifeng;

import com.oblezo.meifeng.common.WeiboLoginHelper;
import com.oblezo.meifeng.login.WeChatHelper;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.storage.AppConfig;
import com.oblezo.meifeng.storage.PrefsHelper;

import org.junit.rules.ExternalResource;

import backend.BackendServer;

/**
 * Starts the backend stand-in on a free local port and points the app at it, as the start class does:
 * the app's server, and the Weibo and WeChat sign-in calls that the stand-in also serves.
 */
public class BackendRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system pick a free port, which getPort reads back afterwards.
        server = new BackendServer(0);
        server.start();
        AppConfig.baseUrl = "http://127.0.0.1";
        AppConfig.port = String.valueOf(server.getPort());
        WeiboLoginHelper.apiUrl = server.getBaseUrl();
        WeChatHelper.apiUrl = server.getBaseUrl();
        // The rebuild comes after the fields are set, so the new Retrofit instance is built with
        // the new address.
        RetrofitProvider.rebuildRetrofit();
    }

    /**
     * Leaves the app logged in as this user, as a login does: the token stored and sent, and the
     * user's own profile in BaseApplication.selfInfo.
     */
    public BackendServer.User logIn(BackendServer.User user) {
        PrefsHelper.putString("user_token", user.token);
        PrefsHelper.putInt("user_uid", user.uid);
        // Rebuilt after storing the token so that requests from the new instance carry it;
        // ApiServiceTest shows the old instance does not.
        RetrofitProvider.rebuildRetrofit();
        // blockingFirst waits for the backend's answer and rethrows a failed request here, so
        // selfInfo is never left silently unset.
        BaseApplication.selfInfo = RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                .getSelfUser("").blockingFirst().getData().getSelf();
        return user;
    }

    @Override
    protected void after() {
        server.stop();
    }
}
