/*
 * Lists system messages, those with type 1, from the local Realm store and keeps the list current
 * as new ones arrive over EventBus. loadData passes the type 1 filter to the helper's
 * setReadStatus and findAllSorted calls. It copies the results into the adapter's list, then posts
 * two BusClearDotEntity events with codes 3 and 1. The activity registers for events in onCreate
 * and unregisters in onDestroy.
 */
package com.oblezo.meifeng.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.adapter.SysMsgAdapter;
import com.oblezo.meifeng.one2one.entity.IMMessageEntity;
import com.oblezo.meifeng.one2one.entity.eventbusentity.BusClearDotEntity;
import com.oblezo.meifeng.one2one.entity.eventbusentity.BusUnReadEntity;
import com.oblezo.meifeng.util.RealmHelper;

import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SysMsgActivity extends BaseActivity {
   
    private RecyclerView msgList;
    private SysMsgAdapter adapter;
    private ArrayList<IMMessageEntity> messages;
   

    @Override
    protected void initView() {
        setDefaultTitle("系统消息");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        msgList = (RecyclerView)findViewById(R.id.rv_msg_list);
        msgList.setLayoutManager(new LinearLayoutManager(this));
    
    }

    @Override
    protected void bindListeners() {
       

    }

    @Override
    protected void loadData() {
        try {
            // Failures here are printed and ignored, so the list is still built even if the read
            // status could not be set.
            RealmHelper.getInstance(BaseApplication.realmConfig)
                    .setReadStatus(IMMessageEntity.class, "type", 1, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        messages = new ArrayList<IMMessageEntity>();
        adapter = new SysMsgAdapter(R.layout.item_sys_msg, messages);
        msgList.setAdapter(adapter);
        try {
            RealmResults<IMMessageEntity> results = (RealmResults<IMMessageEntity>)
                    RealmHelper.getInstance(BaseApplication.realmConfig)
                            .findAllSorted(IMMessageEntity.class, "type", 1);
            // The results are copied into the ArrayList the adapter was built with, so later
            // inserts by unReadBusEvent go into the same list.
            messages.addAll(results);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().post(new BusClearDotEntity(3));
        EventBus.getDefault().post(new BusClearDotEntity(1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_msg);
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        initTitleViews();

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unReadBusEvent(BusUnReadEntity eventEntity) {
        // Only type 1 messages are shown here; each new one goes to the top of the list.
        if (eventEntity.getMsgEntity().getType() == 1) {
            messages.add(0, eventEntity.getMsgEntity());
            adapter.notifyDataSetChanged();
        }
    }

}
