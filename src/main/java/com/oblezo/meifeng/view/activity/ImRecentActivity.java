/*
 * Shows the recent-contacts screen, which only sets its layout and a title with a back button; its
 * listener and data hooks do nothing.
 */
package com.oblezo.meifeng.view.activity;

import android.os.Bundle;

import com.oblezo.meifeng.R;

/**
 * Info:最近联系人
 */

public class ImRecentActivity extends BaseActivity {
    @Override
    protected void initView() {
        setDefaultTitle("最近联系人");
        showBackButton();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_recent);

        initTitleViews();
    }
}
