/*
 * Confirms a finished payment. On load it asks BaseApplication to destroy the registered order
 * screens and posts an UpdateGoldEvent on the default EventBus so subscribers can refresh the
 * balance.
 */
package com.oblezo.meifeng.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.busevent.UpdateGoldEvent;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView shareButton;

    @Override
    protected void initView() {
        shareButton = (TextView)findViewById(R.id.tv_share_trip);
    }

    @Override
    protected void bindListeners() {
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Called from loadData, so the activities registered by the order and pay screens are
        // cleared as soon as this screen is set up.
        BaseApplication.destroyActivities();
        // The event has no payload; subscribers refetch or reread the gold value themselves.
        EventBus.getDefault().post(new UpdateGoldEvent());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        initTitleViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_share_trip:
                // The share button only closes this screen.
                finish();
            break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
