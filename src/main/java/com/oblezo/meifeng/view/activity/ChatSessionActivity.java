/*
 * Lists recent conversations from the IM message service, leaving out the entry whose contact id
 * is the own account id. A tapped P2P entry opens P2PChatActivity with its contact id under
 * SESSION_ID. The query runs in loadData and runs again in every onResume once loadData has set
 * recyclerView; each result replaces the adapter.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.adapter.recycleradapter.ChatSessionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息会话界面
 */
public class ChatSessionActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {

    private RecyclerView recyclerView;

    private ChatSessionAdapter adapter;

    @Override
    protected void initView() {
        showBackButton();
        setDefaultTitle(getString(R.string.chat_session_activity_title));
        defaultTitleIcon.setVisibility(View.GONE);
        titleRightIcon.setVisibility(View.GONE);
        titleRightText.setVisibility(View.GONE);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void loadData() {
        // Looked up here rather than in initView; onResume treats a non-null value as proof that
        // loadData has run.
        recyclerView = (RecyclerView) findViewById(R.id.rv_chat_session);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int i, List<RecentContact> recentContacts, Throwable throwable) {
                        // A null result keeps the current adapter; the result code and throwable
                        // are not inspected.
                        if (recentContacts != null) {
                            List<RecentContact> recentContactList = new ArrayList<>();
                            for (RecentContact contact : recentContacts) {
                                // Drops the conversation with the own account from the shown list.
                                if (!contact.getContactId().equals(BaseApplication.accountId)) {
                                    recentContactList.add(contact);
                                }
                            }
                            // A new adapter replaces the old one each time, so the click listener
                            // is bound again to it.
                            adapter = new ChatSessionAdapter(R.layout.item_chat_session, recentContactList);
                            recyclerView.setAdapter(adapter);
                            adapter.setOnItemClickListener(ChatSessionActivity.this);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_session);
        initTitleViews();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        RecentContact contact = ((RecentContact) baseQuickAdapter.getItem(i));

        // Only P2P sessions navigate; taps on any other session type are ignored.
        switch (contact.getSessionType()) {
            case P2P:
                Intent intent = new Intent(ChatSessionActivity.this, P2PChatActivity.class);
                intent.putExtra("SESSION_ID", contact.getContactId());
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (recyclerView != null) {
            // Repeats loadData's query so that changes made while the screen was away show up on
            // return.
            NIMClient.getService(MsgService.class).queryRecentContacts()
                    .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                        @Override
                        public void onResult(int i, List<RecentContact> recentContacts, Throwable throwable) {
                            if (recentContacts != null) {
                                List<RecentContact> recentContactList = new ArrayList<>();
                                for (RecentContact contact : recentContacts) {
                                    if (!contact.getContactId().equals(BaseApplication.accountId)) {
                                        recentContactList.add(contact);
                                    }
                                }
                                adapter = new ChatSessionAdapter(R.layout.item_chat_session, recentContactList);
                                recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener(ChatSessionActivity.this);
                            }
                        }
                    });
        }
    }
}
