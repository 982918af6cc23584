package com.oblezo.meifeng.view.activity;

import android.os.Bundle;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.oblezo.meifeng.R;

/**
 * 单聊界面，SESSION_ID 为对方的云信账号
 */
public class P2PChatActivity extends BaseChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p2p_chat);
        setSessionId(getIntent().getStringExtra("SESSION_ID"));
        setSessionType(SessionTypeEnum.P2P);
        initTitleViews();
    }
}
