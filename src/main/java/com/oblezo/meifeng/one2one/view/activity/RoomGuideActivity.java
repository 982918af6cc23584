/*
 * Shows the room owner's own room page and keeps the cached self profile in step with it. The
 * BaseRoomActivity hooks are overridden here: initView finds the header views, bindListeners wires
 * the clicks, and loadData calls loadRoomInfo(0). onRoomInfoLoaded draws the background, rounded
 * avatar, nickname, online state, popularity, rank, completion tip, title, distance and tag chips,
 * then copies the same fields into BaseApplication.selfInfo. Tapping the room-data row opens
 * RoomInfoPerActivity with request 23, and a 1002 result reloads the room info. The state view
 * toggles OnlineStateDialog, and each call-ending hook hides the large preview.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.entity.SelfInfoEntity;
import com.oblezo.meifeng.network.module.RoomInfoMoudle;
import com.oblezo.meifeng.one2one.utils.CountFormatter;
import com.oblezo.meifeng.one2one.view.BaseRoomActivity;
import com.oblezo.meifeng.one2one.view.dialog.OnlineStateDialog;
import com.oblezo.meifeng.one2one.view.fragments.listener.FragmentInteractionListener;
import com.oblezo.meifeng.one2one.view.widget.OnlineStateTag;
import com.oblezo.meifeng.util.ViewFactory;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;
import com.oblezo.meifeng.view.widget.WarpLinearLayout;

/**
 * 向导（Guide）、主播（Anchor）的界面
 */

public class RoomGuideActivity extends BaseRoomActivity implements View.OnClickListener, FragmentInteractionListener {

    private LinearLayout actionRoomData;//房间基本资料
    private LinearLayout actionMsgData;//消息资料
    private ImageView avatarImage;//头像
    private ImageView bgImage;//背景图
    /**
     * Created on the first toggle and kept afterwards, so later taps test the same instance's
     * showing state.
     */
    private OnlineStateDialog onlineStateDialog;//修改在线状态
    private OnlineStateTag onlineStateTag;
    private TextView roomSortText;//房间排名
    private TextView nicknameText;//昵称
    private TextView userDetailText;//用户描述
    private TextView distanceText;//用户距离
    private WarpLinearLayout userTagContainer;//用户标签容器
    private TextView roomImperfectTip;//房间未完善提示
    /**
     * Row that opens or closes the online state dialog through onClick.
     */
    private LinearLayout setStateView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_guide);
        //初始化自己的title
        initTitleViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void initView() {
        super.initView();
        //房间资料
        actionRoomData = (LinearLayout) findViewById(R.id.action_room_data);
        //信息资料
        actionMsgData = (LinearLayout) findViewById(R.id.action_msg_data);
        //房间未完善
        roomImperfectTip = (TextView) findViewById(R.id.room_imperfect);
        //房间主页背景
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        // 圆角头像
        avatarImage = (ImageView) findViewById(R.id.iv_user_ava);
        //用户标签 ：在线/离线状态
        onlineStateTag = (OnlineStateTag) findViewById(R.id.online_state_tag);
        //房间排名
        roomSortText = (TextView) findViewById(R.id.tv_room_sort);
        //房间名字
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        //用户描述
        userDetailText = (TextView) findViewById(R.id.tv_user_detail);
        //房间距离
        distanceText = (TextView) findViewById(R.id.tv_distance);
        //房间标签
        userTagContainer = (WarpLinearLayout) findViewById(R.id.user_tag_container);
        //在线状态
        setStateView = (LinearLayout) findViewById(R.id.iv_set_state);
    }

    @Override
    protected void onCallEnded(){
        super.onCallEnded();

        // onRoomInfoLoaded fills the large preview with the room picture, and it is hidden here
        // after a call ends. resetCallState and onCallFinished below do the same after their base
        // calls.
        largePreview.setVisibility(View.GONE);

    }

    @Override
    protected void resetCallState() {
        super.resetCallState();

        largePreview.setVisibility(View.GONE);




    }
    @Override
    protected void onCallFinished(){
        super.onCallFinished();

        largePreview.setVisibility(View.GONE);

    }



    //把房间信息同步到当前用户的缓存资料中
    private void saveUserLiveInfo(RoomInfoMoudle.DataBean.InfoBean infoBean) {
        // With no cached self profile this does nothing. Otherwise user_live is created when
        // absent so the setters below cannot hit null. Then statuses, level, credits, sort, tags,
        // media and title go into user_live, and nickname, gender, avatar and birthday go onto the
        // profile itself. RoomInfoPerActivity later reads room_status, person_status and
        // tour_status from this cache.
        if (BaseApplication.selfInfo != null) {
            if (BaseApplication.selfInfo.getUser_live() == null) {
                BaseApplication.selfInfo.setUser_live(new SelfInfoEntity.UserLiveBean());
            }

            BaseApplication.selfInfo.getUser_live().setStatus(infoBean.getStatus());
            BaseApplication.selfInfo.getUser_live().setTour_status(infoBean.getTour_status());
            BaseApplication.selfInfo.getUser_live().setPerson_status(infoBean.getPerson_status());
            BaseApplication.selfInfo.getUser_live().setRoom_status(infoBean.getRoom_status());
            BaseApplication.selfInfo.getUser_live().setLevel(infoBean.getLevel());
            BaseApplication.selfInfo.getUser_live().setCredits(infoBean.getCredits());
            BaseApplication.selfInfo.getUser_live().setSort(infoBean.getSort());
            BaseApplication.selfInfo.getUser_live().setTag_list(infoBean.getTag_list());
            BaseApplication.selfInfo.getUser_live().setVedio(infoBean.getVedio());
            BaseApplication.selfInfo.getUser_live().setPic(infoBean.getPic());
            BaseApplication.selfInfo.getUser_live().setTitle(infoBean.getTitle());
            BaseApplication.selfInfo.setNickname(infoBean.getNickname());
            BaseApplication.selfInfo.setGender(infoBean.getGender());
            BaseApplication.selfInfo.setAvatar(infoBean.getAvatar());
            BaseApplication.selfInfo.setBday(infoBean.getBday());
        }
    }


    @Override
    public void updateOnlineState(int state) {
        // Only the tag is redrawn here; the cached profile's status is left as it was.
        onlineStateTag.setOnlineState(state);
    }

    //切换在线状态弹窗
    private void toggleOnlineStateDialog() {
        // The dialog is built once, and each later call flips it between shown and dismissed.
        if (onlineStateDialog == null) {
            onlineStateDialog = OnlineStateDialog.newInstance();
        }
        if (onlineStateDialog.isShowing()) {
            onlineStateDialog.dismiss();
        } else {
            onlineStateDialog.show(getSupportFragmentManager(), "showOnlineStateDialog");
        }
    }

    @Override
    protected void onRoomInfoLoaded(RoomInfoMoudle roomInfoMoudle) {
        // Missing data or info returns early, leaving every view and the cached profile untouched.
        if (roomInfoMoudle.getData() == null || roomInfoMoudle.getData().getInfo() == null) {
            return;
        }
        RoomInfoMoudle.DataBean.InfoBean infoBean = roomInfoMoudle.getData().getInfo();
        //顶部背景
        if (!TextUtils.isEmpty(infoBean.getPic())) {
            // One picture feeds both the header background and the large preview. An empty pic
            // leaves both showing whatever they had.
            Glide.with(this).load(infoBean.getPic()).into(bgImage);
            Glide.with(this).load(infoBean.getPic()).into(largePreview);
        }
        //设置圆角头像
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCornersTransformation2(this, 8));
        // The avatar is drawn with a rounded-corners transform of radius 8. Unlike pic, it is
        // loaded even when empty.
        Glide.with(this).load(infoBean.getAvatar()).apply(requestOptions).into(avatarImage);
        //房间昵称
        nicknameText.setText(infoBean.getNickname());
        //房间在线/上线状态
        onlineStateTag.setOnlineState(infoBean.getStatus());
        //房间人气
        hotText.setText(CountFormatter.format(infoBean.getCredits()));
        //房间排名
        roomSortText.setText("NO'" + infoBean.getSort());
        //房间信息、用户信息均已完善（1）且已有旅拍信息（tour_status>0）
        if (infoBean.getRoom_status() == 1 && infoBean.getPerson_status() == 1 && infoBean.getTour_status() > 0) {
            //房间未完善的文字隐藏掉
            roomImperfectTip.setVisibility(View.INVISIBLE);
        }

        // Title and distance are written only when non-empty, so an empty value keeps the text
        // from the layout or from an earlier load.
        if (!TextUtils.isEmpty(infoBean.getTitle())) {
            //用户详情描述
            userDetailText.setText(infoBean.getTitle());
        }

        if (!TextUtils.isEmpty(infoBean.getDistance())) {
            //用户距离
            distanceText.setText(infoBean.getDistance());
        }

        if (infoBean.getTag_list() != null && userTagContainer != null) {
            // Old chips are removed first, so a reload after request 23 does not duplicate tags.
            // Each tag becomes one chip with text size 12, padding 6/2/6/2 and zero margin.
            userTagContainer.removeAllViews();
            Rect textPadding = new Rect();
            textPadding.left = 6;
            textPadding.top = 2;
            textPadding.right = 6;
            textPadding.bottom = 2;
            Rect viewMargin = new Rect();
            viewMargin.left = 0;
            viewMargin.top = 0;
            viewMargin.right = 0;
            viewMargin.bottom = 0;
            View tagView;
            for (String tag : infoBean.getTag_list()) {
                tagView = ViewFactory.createSolidTag(this, tag, 12, R.color.white_alpha80, R.drawable.shape_o2o_user_tag_bg, textPadding, viewMargin);
                userTagContainer.addView(tagView);
            }
        }
        // Runs after the views are filled, so the cached profile holds the same values the page
        // shows.
        saveUserLiveInfo(infoBean);

    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        actionRoomData.setOnClickListener(this);
        actionMsgData.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        setStateView.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The room info is requested with argument 0 right after the base data load.
        loadRoomInfo(0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 23 is the RoomInfoPerActivity launch in onClick. Result 1002 is what that
        // activity sets after one of its editors reports a change.
        switch (requestCode) {
            case 23:
                if (resultCode == 1002) {
                    loadRoomInfo(0);//房间资料有更新，刷新界面
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // avatarImage and actionMsgData also get this listener, but only the room-data row and the
        // state view have cases here; everything else goes only to the base handler.
        switch (v.getId()) {
            case R.id.action_room_data:
                Intent intent = new Intent(this, RoomInfoPerActivity.class);
                startActivityForResult(intent, 23);
                break;
            case R.id.iv_set_state:
                toggleOnlineStateDialog();
            default:
                break;
        }
    }
}
