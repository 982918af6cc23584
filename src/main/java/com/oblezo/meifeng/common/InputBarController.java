package com.oblezo.meifeng.common;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.oblezo.meifeng.adapter.recycleradapter.ChatListAdapter;
import com.oblezo.meifeng.view.activity.BaseChatActivity;

/**
 * 聊天输入栏控制器：持有输入栏布局、所在聊天页、消息列表和当前会话，
 * 聊天页把输入栏打开的页面返回的结果转交给它。
 */
public class InputBarController {

    private RelativeLayout inputLayout;
    private BaseChatActivity activity;
    private ChatListAdapter adapter;
    private String sessionId;
    private SessionTypeEnum sessionType;

    public InputBarController(RelativeLayout inputLayout, BaseChatActivity activity, ChatListAdapter adapter,
                              String sessionId, SessionTypeEnum sessionType) {
        this.inputLayout = inputLayout;
        this.activity = activity;
        this.adapter = adapter;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
    }

    /**
     * 输入栏自己还没有打开任何页面，这里没有要处理的结果。
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
