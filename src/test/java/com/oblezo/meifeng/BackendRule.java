package com.oblezo.meifeng;

import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.storage.AppConfig;

import org.junit.rules.ExternalResource;

import backend.BackendServer;

/**
 * Starts the backend stand-in on a free local port and points the app at it, as the start class does.
 */
public class BackendRule extends ExternalResource {
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        server = new BackendServer(0);
        server.start();
        AppConfig.baseUrl = "http://127.0.0.1";
        AppConfig.port = String.valueOf(server.getPort());
        RetrofitProvider.rebuildRetrofit();
    }

    @Override
    protected void after() {
        server.stop();
    }
}
