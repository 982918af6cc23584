/*
 * Opens the page named by the WEB_URL extra in an in-app WebView. onCreate stores the URL.
 * loadData triggers loadWebPage, which calls loadPreloadInfo(false), starts loading the URL and
 * configures the view.
 */
package com.oblezo.meifeng.view.activity;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblezo.meifeng.R;

public class WebActivity extends BaseActivity{
    /**
     * web网址
     */
    private String url;

    /**
     * 加载网页
     */
    private void loadWebPage() {
        WebView webView = (WebView) findViewById(R.id.web_view);
        loadPreloadInfo(false);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Serves cached resources whenever any exist, even expired ones, and goes to the network
        // only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        loadWebPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        url = getIntent().getStringExtra("WEB_URL");
        initTitleViews();
    }
}
