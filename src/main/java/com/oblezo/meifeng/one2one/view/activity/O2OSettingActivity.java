/*
 * Settings screen that shows the app version and offers sign-out plus two web pages. The about and
 * agreement rows open WebActivity with a "WEB_URL" extra, taken from entries 0 and 1 of the H5
 * list in the shared BaseApplication.preloadInfo. initView must find the views before
 * bindListeners and loadData use them.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.util.VersionUtils;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.WebActivity;

public class O2OSettingActivity extends BaseActivity implements View.OnClickListener{

    private TextView signOutView, versionText;
    private LinearLayout aboutLayout, agreementLayout;

    @Override
    protected void initView() {
        setDefaultTitle("设置");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        signOutView = findViewById(R.id.sign_out);
        versionText = findViewById(R.id.tv_app_ver);
        aboutLayout = findViewById(R.id.action_about_mf);
        agreementLayout = findViewById(R.id.action_agree_mf);
    }

    @Override
    protected void bindListeners() {
        signOutView.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        agreementLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The version label is filled once, when data loads, and is not refreshed afterwards.
        versionText.setText(VersionUtils.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        // Both web cases share this intent; the sign-out case never builds one.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.sign_out:
                // logout runs before finish, so sign-out happens before this screen closes.
                logout();
                finish();
                break;
            case R.id.action_about_mf:
                // loadPreloadInfo(false) is called before BaseApplication.preloadInfo is read, as
                // every reader in these screens does.
                loadPreloadInfo(false);
                intent = new Intent(O2OSettingActivity.this, WebActivity.class);
                // The about row uses entry 0 of the H5 list and the agreement row uses entry 1, so
                // the list needs at least two entries.
                intent.putExtra("WEB_URL", BaseApplication.preloadInfo.getData().getH5().get(0).getUrl());
                startActivity(intent);
                break;
            case R.id.action_agree_mf:
                loadPreloadInfo(false);
                intent = new Intent(O2OSettingActivity.this, WebActivity.class);
                intent.putExtra("WEB_URL", BaseApplication.preloadInfo.getData().getH5().get(1).getUrl());
                startActivity(intent);
                break;

        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2_osetting);
        initTitleViews();
    }
}
