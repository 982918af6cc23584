/*
 * Shows the VIP payment screen by inflating its layout; the activity adds no behaviour of its own
 * beyond that.
 */
package com.oblezo.meifeng.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.oblezo.meifeng.R;

public class PayVIPActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_vip);
    }
}
