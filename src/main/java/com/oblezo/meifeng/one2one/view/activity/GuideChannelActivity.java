/*
 * Shows a guide web page along with an enter button for joining video. loadData calls initWebView,
 * which loads the H5 entry at index 2 of the preload info into a WebView. That WebView keeps all
 * link navigation inside itself. The enter button opens RoomInfoPerActivity and closes this
 * screen.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.view.activity.BaseActivity;

public class GuideChannelActivity extends BaseActivity implements View.OnClickListener {
    private TextView enterButton;

    private void initWebView() {
        WebView mWebView = (WebView) findViewById(R.id.web_view);
        loadPreloadInfo(false);

        // The H5 list in preloadInfo must hold at least three entries for index 2 to exist.
        mWebView.loadUrl(BaseApplication.preloadInfo.getData().getH5().get(2).getUrl());
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url){
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Cached content is used whenever present, even if expired, and the network only when
        // nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }
        });
    }

    @Override
    protected void initView() {
        setDefaultTitle("加入视频向导");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);

        enterButton = (TextView) findViewById(R.id.tv_entery);
    }

    @Override
    protected void bindListeners() {
        enterButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        initWebView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_entery:
                startActivity(new Intent(GuideChannelActivity.this, RoomInfoPerActivity.class));
                // Finishing after the start removes the guide from the back stack, so going back
                // from the room info screen skips it.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_channel);
        initTitleViews();
    }
}
