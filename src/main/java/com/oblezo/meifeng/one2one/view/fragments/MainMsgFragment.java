package com.oblezo.meifeng.one2one.view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.adapter.MainMsgListAdapter;
import com.oblezo.meifeng.one2one.entity.IMMessageEntity;
import com.oblezo.meifeng.one2one.entity.OutGoingCallEntity;
import com.oblezo.meifeng.one2one.entity.SysMsgEntity;
import com.oblezo.meifeng.one2one.entity.eventbusentity.BusClearDotEntity;
import com.oblezo.meifeng.one2one.entity.eventbusentity.BusUnReadEntity;
import com.oblezo.meifeng.one2one.room.RoomLauncher;
import com.oblezo.meifeng.util.RealmHelper;
import com.oblezo.meifeng.view.activity.SysMsgActivity;
import com.oblezo.meifeng.view.fragment.BaseFragment;

import io.realm.RealmModel;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * 主页-消息
 *
 */

public class MainMsgFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    private TextView newSysText;
    private LinearLayout sysMsgContainer;
    private RecyclerView msgRecyclerView;
    private MainMsgListAdapter adapter;
    private ArrayList<IMMessageEntity> msgList;
    private View newSysDot;

    public static MainMsgFragment newInstance() {
        return new MainMsgFragment();
    }


    @Override
    public View createView() {
        View view = View.inflate(getActivity(), R.layout.layout_main_msg_fragment, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_container);
        tvTitle.setText("消息");
        sysMsgContainer = (LinearLayout) view.findViewById(R.id.sys_msg_container);
        newSysDot = view.findViewById(R.id.new_sys_dot);
        msgRecyclerView = (RecyclerView) view.findViewById(R.id.rv_msg_list);
        newSysText = (TextView) view.findViewById(R.id.tv_new_sys);
        return view;
    }

    @Override
    public void initData() {
        sysMsgContainer.setOnClickListener(this);
        msgRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        msgList = new ArrayList<>();
        adapter = new MainMsgListAdapter(R.layout.item_o2o_msg, msgList);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        adapter.setEmptyView(View.inflate(getActivity(), R.layout.layout_msg_empty, null));
        msgRecyclerView.setAdapter(adapter);

        // All steps share one try. With no type 1 message the latest-notice text is left as it is
        // and the conversation list below is still filled.
        try {
            //查询最新消息
            IMMessageEntity tmp = (IMMessageEntity) RealmHelper.getInstance(BaseApplication.realmConfig).findLatest(IMMessageEntity.class, "type", 1);
            if (tmp != null) {
                SysMsgEntity tmpEntity = new Gson().fromJson(tmp.getMsg().getBody(), SysMsgEntity.class);
                newSysText.setText(tmpEntity.getMsg());
            }
            // Type 1 marks system messages, as in onLazyLoad and unReadBusEvent.
            RealmModel unreadList = RealmHelper.getInstance(BaseApplication.realmConfig).findFirstUnread(IMMessageEntity.class, "type", 1);
            RealmResults list = RealmHelper.getInstance(BaseApplication.realmConfig).findAllSortedSecondary(IMMessageEntity.class, "type", 1);
            msgList.addAll(list);
            adapter.notifyDataSetChanged();
            if (unreadList != null) {
                newSysDot.setVisibility(View.VISIBLE);
            } else {
                // With no unread system message, other subscribers are told to clear dot type 1;
                // this fragment's own handler reacts only to type 3.
                EventBus.getDefault().post(new BusClearDotEntity(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void clearDotBusEvent(BusClearDotEntity entity) {
        // Only type 3 hides this fragment's system dot.
        if (entity.getType() == 3) {
            newSysDot.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        if (getActivity() != null) {
            try {
                //设置所有系统消息为已读
                RealmHelper.getInstance(BaseApplication.realmConfig).setAllReadStatus(IMMessageEntity.class, "type", 1, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sys_msg_container:
                startActivity(new Intent(getActivity(), SysMsgActivity.class));
                // The dot is hidden locally as soon as the system message page is opened.
                newSysDot.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lives from onCreate to onDestroy and must stay paired; EventBus throws if
        // the same object is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (getActivity() == null) {
            return;
        }
        IMMessageEntity tmp = msgList.get(position);
        // user_type and uid arrive as strings; a non-numeric value throws NumberFormatException
        // here.
        if (Integer.parseInt(tmp.getSend().getUser_type()) == 2 && BaseApplication.selfInfo.getUser_type() == 2) {
            // Both sender and self of type 2 open the guide video room; every other pairing places
            // an outgoing call to the sender.
            RoomLauncher.openGuideVideoRoom(getActivity(), Integer.parseInt(tmp.getSend().getUid()));
        } else {
            final OutGoingCallEntity entity = new OutGoingCallEntity();
            entity.setUserAva(BaseApplication.selfInfo.getAvatar());
            entity.setNickName(BaseApplication.selfInfo.getNickname());
            entity.setGender(BaseApplication.selfInfo.getGender());
            entity.setTitle("邀请你视频聊天");
            RoomLauncher.openRoomGuide(getActivity(), Integer.parseInt(tmp.getSend().getUid()), tmp.getSend().getAvatar(), tmp.getSend().getNickname(), entity);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        IMMessageEntity tmp = msgList.get(position);
        int sendType = tmp.getMsg().getType();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 10)
    public void unReadBusEvent(BusUnReadEntity entity) {
        // System messages only raise the dot; all others are appended to the end of the list with
        // no duplicate check.
        if (entity.getMsgEntity().getType() == 1) {
            newSysDot.setVisibility(View.VISIBLE);
        } else {
            msgList.add(entity.getMsgEntity());
            adapter.notifyDataSetChanged();
        }
    }

}
