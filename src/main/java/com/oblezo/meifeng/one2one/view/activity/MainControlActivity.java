package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.common.ImObserverManager;
import com.oblezo.meifeng.storage.AppStorage;
import com.oblezo.meifeng.util.RealmHelper;
import com.oblezo.meifeng.one2one.adapter.viewpagetadapter.MainActivityPageAdapter;
import com.oblezo.meifeng.one2one.entity.IMMessageEntity;
import com.oblezo.meifeng.one2one.entity.eventbusentity.BusClearDotEntity;
import com.oblezo.meifeng.one2one.entity.eventbusentity.BusUnReadEntity;
import com.oblezo.meifeng.one2one.view.dialog.RoomEnteryDialog;
import com.oblezo.meifeng.one2one.view.fragments.MainFollowFragment;
import com.oblezo.meifeng.one2one.view.fragments.MainHomeFragment;
import com.oblezo.meifeng.one2one.view.fragments.MainMsgFragment;
import com.oblezo.meifeng.one2one.view.fragments.MainMyFragment;
import com.oblezo.meifeng.one2one.view.fragments.listener.ActivityScrollCallback;
import com.oblezo.meifeng.one2one.view.widget.MainControlViewPager;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.fragment.BaseFragment;
import com.oblezo.meifeng.view.fragment.listener.BaseFragmentListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainControlActivity extends BaseActivity implements View.OnClickListener, RoomEnteryDialog.VideoGuideListener, ActivityScrollCallback, BaseFragmentListener {
    private MainControlViewPager viewPager;
    private LinearLayout homeBtn, subBtn, myBtn;
    private ArrayList<BaseFragment> fragments;
    private MainActivityPageAdapter pageAdapter;
    private RoomEnteryDialog roomDialog;
    private LinearLayout videoBtn;
    private ImObserverManager screenKeepHelper;
    private long lastBackPressTime;
    private RelativeLayout msgBtn;
    private TextView homeText;
    private TextView msgText;
    private TextView followText;
    private TextView myText;
    private View newMsgDot;

    @Override
    protected void initView() {
        viewPager = (MainControlViewPager) findViewById(R.id.vp_main);

        homeBtn = (LinearLayout) this.findViewById(R.id.action_home);
        subBtn = (LinearLayout) this.findViewById(R.id.action_sub);
        videoBtn = (LinearLayout) this.findViewById(R.id.action_video);
        msgBtn = (RelativeLayout) this.findViewById(R.id.action_msg);
        myBtn = (LinearLayout) this.findViewById(R.id.action_my);

        newMsgDot = this.findViewById(R.id.new_msg_dot);

        homeText = (TextView) this.findViewById(R.id.tv_home);
        followText = (TextView) this.findViewById(R.id.tv_follow);
        msgText = (TextView) this.findViewById(R.id.tv_msg);
        myText = (TextView) this.findViewById(R.id.tv_my);

    }

    @Override
    protected void bindListeners() {
        videoBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
        subBtn.setOnClickListener(this);
        msgBtn.setOnClickListener(this);
        myBtn.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        fragments = new ArrayList<BaseFragment>();
        fragments.add(MainHomeFragment.newInstance());
        fragments.add(MainFollowFragment.newInstance());
        fragments.add(MainMsgFragment.newInstance());
        fragments.add(MainMyFragment.tryLazyLoad());
        pageAdapter = new MainActivityPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        try {
            IMMessageEntity entity = (IMMessageEntity) RealmHelper.getInstance(BaseApplication.realmConfig).findFirstByBoolean
                    (IMMessageEntity.class, "isRead", false);
            if (entity != null) {
                newMsgDot.setVisibility(View.VISIBLE);
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        homeText.getPaint().setFakeBoldText(true);
        homeText.setTextColor(Color.parseColor("#FFFFFFFF"));
        homeText.setTextSize(16);

    }

    private void updateTabStyle(int index) {
        switch (index) {
            case 0:
                homeText.getPaint().setFakeBoldText(true);
                homeText.setTextColor(Color.parseColor("#FFFFFFFF"));
                homeText.setTextSize(16);
                followText.setTextColor(Color.parseColor("#99FFFFFF"));
                msgText.setTextColor(Color.parseColor("#99FFFFFF"));
                myText.setTextColor(Color.parseColor("#99FFFFFF"));
                followText.getPaint().setFakeBoldText(false);
                msgText.getPaint().setFakeBoldText(false);
                myText.getPaint().setFakeBoldText(false);
                followText.setTextSize(15);
                msgText.setTextSize(15);
                myText.setTextSize(15);
                break;
            case 1:
                followText.getPaint().setFakeBoldText(true);
                followText.setTextColor(Color.parseColor("#FFFFFFFF"));
                followText.setTextSize(16);
                homeText.setTextColor(Color.parseColor("#99FFFFFF"));
                msgText.setTextColor(Color.parseColor("#99FFFFFF"));
                myText.setTextColor(Color.parseColor("#99FFFFFF"));
                homeText.getPaint().setFakeBoldText(false);
                msgText.getPaint().setFakeBoldText(false);
                myText.getPaint().setFakeBoldText(false);
                homeText.setTextSize(15);
                msgText.setTextSize(15);
                myText.setTextSize(15);
                break;
            case 3:
                msgText.getPaint().setFakeBoldText(true);
                msgText.setTextColor(Color.parseColor("#FFFFFFFF"));
                msgText.setTextSize(16);
                followText.setTextColor(Color.parseColor("#99FFFFFF"));
                homeText.setTextColor(Color.parseColor("#99FFFFFF"));
                myText.setTextColor(Color.parseColor("#99FFFFFF"));
                followText.getPaint().setFakeBoldText(false);
                homeText.getPaint().setFakeBoldText(false);
                myText.getPaint().setFakeBoldText(false);
                followText.setTextSize(15);
                homeText.setTextSize(15);
                myText.setTextSize(15);
                break;
            case 4:
                myText.getPaint().setFakeBoldText(true);
                myText.setTextColor(Color.parseColor("#FFFFFFFF"));
                myText.setTextSize(16);
                followText.setTextColor(Color.parseColor("#99FFFFFF"));
                msgText.setTextColor(Color.parseColor("#99FFFFFF"));
                homeText.setTextColor(Color.parseColor("#99FFFFFF"));
                followText.getPaint().setFakeBoldText(false);
                msgText.getPaint().setFakeBoldText(false);
                homeText.getPaint().setFakeBoldText(false);
                followText.setTextSize(15);
                msgText.setTextSize(15);
                homeText.setTextSize(15);
                break;
        }
    }

    private void showRoomDialog() {
        if (roomDialog == null) {
            roomDialog = RoomEnteryDialog.newInstance();
        }
        if (!roomDialog.isShowing()) {
            roomDialog.show(getSupportFragmentManager(), "RoomEnteryDialog");
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_home:
                updateTabStyle(0);
                viewPager.setCurrentItem(0);
                break;
            case R.id.action_sub:
                updateTabStyle(1);
                ((MainHomeFragment) fragments.get(0)).returnToGuideTab();
                viewPager.setCurrentItem(1);
                break;
            case R.id.action_video://进入直播小屋/选择直播小屋
                ((MainHomeFragment) fragments.get(0)).returnToGuideTab();
                showRoomDialog();
                break;
            case R.id.action_msg:
                updateTabStyle(3);
                ((MainHomeFragment) fragments.get(0)).returnToGuideTab();
                viewPager.setCurrentItem(2);
                break;
            case R.id.action_my:
                updateTabStyle(4);
                ((MainHomeFragment) fragments.get(0)).returnToGuideTab();
                viewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    public void selectHomeTab() {
        viewPager.setCurrentItem(0);
        homeText.getPaint().setFakeBoldText(true);
        homeText.setTextColor(Color.parseColor("#FFFFFFFF"));
        homeText.setTextSize(16);
        followText.setTextColor(Color.parseColor("#99FFFFFF"));
        msgText.setTextColor(Color.parseColor("#99FFFFFF"));
        myText.setTextColor(Color.parseColor("#99FFFFFF"));
        followText.getPaint().setFakeBoldText(false);
        msgText.getPaint().setFakeBoldText(false);
        myText.getPaint().setFakeBoldText(false);
        followText.setTextSize(15);
        msgText.setTextSize(15);
        myText.setTextSize(15);
        ((MainHomeFragment) fragments.get(0)).tryLazyLoad();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_control);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        screenKeepHelper = new ImObserverManager(this);
        screenKeepHelper.observeMessages(true);
        //获取屏幕宽和高
        WindowManager wm = this.getWindowManager();
        BaseApplication.screenWidth = wm.getDefaultDisplay().getWidth();
        BaseApplication.screenHeight = wm.getDefaultDisplay().getHeight();
        initTitleViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (screenKeepHelper != null) {
            screenKeepHelper.observeMessages(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void unReadBusEvent(BusUnReadEntity entity) {
        if (entity.getMsgEntity().getType() == 1) {
            newMsgDot.setVisibility(View.VISIBLE);
        } else {
            if (viewPager.getCurrentItem() != 2) {
                newMsgDot.setVisibility(View.VISIBLE);
            }
        }
        System.out.println(" : " + entity.getMsgEntity().getMsg().getBody());
        RealmHelper.getInstance(BaseApplication.realmConfig).deleteItem(entity.getMsgEntity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void clearDotBusEvent(BusClearDotEntity entity) {
        if (entity.getType() == 1) {
            newMsgDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoGuideSelected() {
        PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofVideo())
                .imageSpanCount(4)
                .setOutputCameraPath(AppStorage.getTempDir())
                .selectionMode(1)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(true)
                .sizeMultiplier(0.5f)
                .isZoomAnim(true)
                .enableCrop(true)
                .compress(true)
                .hideBottomControls(true)
                .isGif(true)
                .openClickSound(true)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .videoMaxSecond(20)
                .videoMinSecond(3)
                .forResult(188);
    }

    @Override
    public void onControlBarAction(int type) {

    }

    @Override
    public void onFragmentAction(int type) {

    }

    @Override
    public Object getFragmentData(int position) {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 188:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    if (media.getPictureType().contains("video")) {//如果是视频，跳转到发布页面
                        Intent publicVideo = new Intent(MainControlActivity.this, PublishVideoActivity.class);
                        publicVideo.putExtra("VIDEO_PATH", media.getPath());
                        startActivity(publicVideo);
                        break;
                    }
                }
                break;
            default:
                // QQ 分享的结果交给 QQ SDK，回调分享弹窗的监听
                Tencent.onActivityResultData(requestCode, resultCode, data, null);
                break;
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    showToast("再按一次退出程序");
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
