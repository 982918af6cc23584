/*
 * Shows a titled message screen with a back icon and a vertical RecyclerView bound to an adapter
 * over an initially empty message list. An inflated empty-state layout is given to the adapter to
 * show while the list holds no entries.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.adapter.O2OMsgListAdapter;
import com.oblezo.meifeng.one2one.entity.O2OMsgEntity;
import com.oblezo.meifeng.view.activity.BaseActivity;

import java.util.ArrayList;

public class O2OMessageListActivity extends BaseActivity implements View.OnClickListener{
    private O2OMsgListAdapter adapter;
    private RecyclerView messageList;
    private ArrayList<O2OMsgEntity> messages;

    @Override
    protected void initView() {
        setDefaultTitle("消息");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        messageList = (RecyclerView) findViewById(R.id.rv_msg_list);
    }

    @Override
    protected void bindListeners() {
        // The layout manager is attached before loadData sets the adapter; without one the
        // RecyclerView cannot lay out its rows.
        messageList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void loadData() {
        // The adapter is built on this list, so entries added to it later are what the adapter
        // renders.
        messages = new ArrayList<>();
        adapter = new O2OMsgListAdapter(R.layout.item_o2o_msg, messages);
        // Inflated with a null parent because the adapter takes ownership of this view as its
        // empty view.
        View view = View.inflate(this, R.layout.layout_msg_empty, null);
        adapter.setEmptyView(view);
        messageList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2_omessage_list);
        initTitleViews();
    }
}
