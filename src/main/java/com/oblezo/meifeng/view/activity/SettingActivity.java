/*
 * Settings screen that shows the app version and the size of the temporary storage directory, and
 * logs the user out from the logout button.
 */
package com.oblezo.meifeng.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.storage.AppStorage;
import com.oblezo.meifeng.util.FileUtils;
import com.oblezo.meifeng.util.VersionUtils;

import java.io.File;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView versionView;
    private LinearLayout versionLayout;
    private TextView cacheView;
    private Button logoutButton;

    @Override
    protected void initView() {
        versionView = (TextView) findViewById(R.id.tv_version);
        cacheView = (TextView) findViewById(R.id.tv_cache);
        versionLayout = (LinearLayout) findViewById(R.id.ll_version);
        logoutButton = (Button) findViewById(R.id.btn_logout);
    }

    @Override
    protected void bindListeners() {
        versionLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        versionView.setText(VersionUtils.getVersionName(this));
        // The cache figure is the total size of AppStorage's temp directory, measured once when
        // the data loads and formatted for display, so it does not change while the screen stays
        // open.
        cacheView.setText(FileUtils.formatSize(FileUtils.getDirectorySize(new File(AppStorage.getTempDir()))));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                // logout() is not declared here and comes from the base activity.
                logout();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitleViews();
    }
}
