/*
 * Shows an audience member's view of another user's room. That user's id comes from the OTHER_ID
 * extra, or during a call from the caller's account string. The id drives room-info loading,
 * following, sending likes, recharge, the tour list and the share card. onRoomInfoLoaded draws the
 * host header and tags, keeps the info in roomInfo and copies honey and give_calls into the cached
 * self profile. Call hooks from BaseRoomActivity switch the video tip, large preview and local
 * camera preview. The follow request uses RxJava and hands its subscription to addDisposable.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.RoomInfoMoudle;
import com.oblezo.meifeng.network.module.SendGiftModule;
import com.oblezo.meifeng.one2one.utils.CountFormatter;
import com.oblezo.meifeng.one2one.entity.ShareEntity;
import com.oblezo.meifeng.one2one.room.LiveActionHelper;
import com.oblezo.meifeng.one2one.view.BaseRoomActivity;
import com.oblezo.meifeng.one2one.view.dialog.SendVideoTigDialog;
import com.oblezo.meifeng.one2one.view.dialog.TourismListDialog;
import com.oblezo.meifeng.one2one.view.widget.OnlineStateTag;
import com.oblezo.meifeng.util.ViewFactory;
import com.oblezo.meifeng.view.activity.O2OVipActivity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;
import com.oblezo.meifeng.view.widget.WarpLinearLayout;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import me.grantland.widget.AutofitHelper;

/**
 * 群众（Audience）的界面
 */

public class RoomUserActivity extends BaseRoomActivity implements View.OnClickListener{

    private TextView nicknameText;
    private TextView userDetailText;
    private TextView distanceText;
    private OnlineStateTag onlineStateTag;
    private WarpLinearLayout userTagContainer;
    private ImageView bgImage;//背景图
    private ImageView avatarImage;//头像
    private RelativeLayout avatarContainer2;
    private RelativeLayout freeTipLayout;//空闲、被动接听提示界面

    private ImageView followButton;//关注主播
    private AnimationSet followAnimation;
    private LinearLayout likeAction;
    private ImageView rechargeIcon;
    private LinearLayout tourismAction;
    private ImageView tourismIcon;
    private LinearLayout changeCameraAction;
    private ImageView cameraIcon;
    private LinearLayout shareAction;
    private ImageView rechargeVipIcon;
    private LinearLayout sendVideoItem;

    private boolean pendingAccountLoad;
    /**
     * Host avatar URL from the last room-info load, used by the share card; null until a load
     * succeeds.
     */
    private String avatarUrl2;

    private SendVideoTigDialog sendVideoTipDialog;
    private TextView tipText;
    private RoomInfoMoudle.DataBean.InfoBean roomInfo;
    private RelativeLayout videoTipContainer;
    private WarpLinearLayout warpLayout;
    private int avatarRadius = 8;
    /**
     * Id of the user whose room is shown. It starts from the OTHER_ID extra and is replaced by the
     * parsed account in onCallStateChanged.
     */
    protected int otherUserId;
    private TourismListDialog tourismListDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_room_user);

        // A missing extra gives 0, which loadData still passes to loadRoomInfo and which
        // followUser's >= 0 check accepts.
        otherUserId = getIntent().getIntExtra("OTHER_ID", 0);
        //初始化title视图
        initTitleViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears any running follow animation before the result is set to 1002, the same change
        // code RoomInfoPerActivity uses.
        if (followButton != null) {
            followButton.clearAnimation();
        }
        setResult(1002);


    }

    @Override
    protected void initView() {
        super.initView();

        onlineStateTag = (OnlineStateTag) findViewById(R.id.online_state_tag);
        warpLayout = (WarpLinearLayout) findViewById(R.id.warpLinearLayout);
        tipText = (TextView) findViewById(R.id.tv_tip);
        //发送一段视频
        sendVideoItem = (LinearLayout) findViewById(R.id.ll_send_video);
        //空闲、被动接听提示界面
        freeTipLayout = (RelativeLayout) findViewById(R.id.free_tig);
        nicknameText = (TextView) findViewById(R.id.tv_nickname);
        userDetailText = (TextView) findViewById(R.id.tv_user_detail);
        distanceText = (TextView) findViewById(R.id.tv_distance);
        userTagContainer = (WarpLinearLayout) findViewById(R.id.user_tag_container);
        bgImage = (ImageView) findViewById(R.id.iv_bg);
        //圆角头像
        avatarImage = (ImageView) findViewById(R.id.iv_user_ava);
        // 送花
        likeAction = (LinearLayout) findViewById(R.id.action_like);
        //充值
        rechargeIcon = (ImageView) findViewById(R.id.action_recharge);
        //旅拍动态
        tourismAction = (LinearLayout) findViewById(R.id.action_tourism);
        //关注
        followButton = (ImageView) findViewById(R.id.iv_add_follow);
        videoTipContainer = (RelativeLayout) findViewById(R.id.rl_video_tip_container);

        changeCameraAction = (LinearLayout) findViewById(R.id.action_change_camera);
        cameraIcon = (ImageView) findViewById(R.id.iv_camera);

        shareAction = (LinearLayout) findViewById(R.id.action_share);
        rechargeVipIcon = (ImageView) findViewById(R.id.action_recharge_vip);
        tourismIcon=(ImageView)findViewById(R.id.iv_action_tourism);
        avatarContainer2 = (RelativeLayout) findViewById(R.id.rl_ava_container);
        // The second avatar container starts hidden and is not shown again in this class.
        avatarContainer2.setVisibility(View.GONE);
    }

    @Override
    protected void onCallAccepted(AVChatData chatData) {
        super.onCallAccepted(chatData);
        // The video tip hides once a call is accepted and comes back in onCallFinished.
        videoTipContainer.setVisibility(View.GONE);
    }

    //关注主播
    private void followUser() {
        // The button is disabled for the life of the request so repeated taps do not send
        // duplicate follows. It is enabled again in onError or onComplete, and on success it also
        // animates away.
        if (otherUserId >= 0) {
            followButton.setEnabled(false);
            Observable<BaseModule> observable = RetrofitProvider.defaultRetrofit
                    .create(ApiService.MainApi.class).followUser(otherUserId);
            // The request runs on the io scheduler, and the callbacks that touch followButton run
            // on the main thread.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModule>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                            // Handing the subscription to the base class through addDisposable.
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(BaseModule baseModule) {
                            // Only a response that passes checkResponse shows the toast and the
                            // animation. Otherwise no message appears, and onComplete re-enables
                            // the button.
                            if (checkResponse(baseModule)) {
                                showToast("关注成功!");
                                startFollowAnimation();
                            }
                        }


                        @Override
                        public void onError(Throwable e) {
                            showToast("关注失败!");
                            followButton.setEnabled(true);
                        }


                        @Override
                        public void onComplete() {
                            followButton.setEnabled(true);
                        }
                    });
        }
    }

    private void startFollowAnimation() {
        if (followButton != null) {
            // Built once and reused: an 800 ms 360° spin and an 800 ms shrink from full size to 0,
            // both around the view's centre, with a shared interpolator.
            if (followAnimation == null) {
                RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(800);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(800);
                followAnimation = new AnimationSet(true);
                followAnimation.addAnimation(rotateAnimation);
                followAnimation.addAnimation(scaleAnimation);
            }
            followButton.startAnimation(followAnimation);
            // GONE is set right after the animation starts. The button only returns when a later
            // room-info load reports is_follow false.
            followButton.setVisibility(View.GONE);
        }
    }

    //加载主播的详细信息
    @Override
    protected void onRoomInfoLoaded(RoomInfoMoudle roomInfoMoudle) {
        // Unlike the guide screen, this also requires room_user. A missing data, info or room_user
        // leaves every view and the cached profile unchanged.
        if (roomInfoMoudle.getData() == null || roomInfoMoudle.getData().getInfo() == null || roomInfoMoudle.getData().getRoom_user() == null) {
            return;
        }
        //主播的头像
        avatarUrl2 = roomInfoMoudle.getData().getInfo().getAvatar();
        // selfInfo must be present here, since honey and give_calls are written onto it without a
        // null check.
        BaseApplication.selfInfo.setHoney(roomInfoMoudle.getData().getRoom_user().getHoney());
        BaseApplication.selfInfo.setGive_calls(roomInfoMoudle.getData().getRoom_user().getGive_calls());
        roomInfo = roomInfoMoudle.getData().getInfo();
        //是否已关注
        followButton.setVisibility(roomInfoMoudle.getData().isIs_follow() ? View.GONE : View.VISIBLE);
        //主播的背景图
        if (!TextUtils.isEmpty(roomInfo.getPic())) {
            Glide.with(this).load(roomInfo.getPic()).into(bgImage);
            Glide.with(this).load(roomInfo.getPic()).into(largePreview);
        }
        //主播的头像
        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCornersTransformation2(this, 8));
        Glide.with(this).load(roomInfo.getAvatar()).apply(requestOptions).into(avatarImage);
        //主播的昵称
        nicknameText.setText(roomInfo.getNickname());
        //主播的在线状态
        onlineStateTag.setOnlineState(roomInfo.getStatus());
        //主播的人气热度
        hotText.setText(CountFormatter.format(roomInfo.getCredits()));
        if (!TextUtils.isEmpty(roomInfo.getTitle())) {
            //用户签名
            userDetailText.setText(roomInfo.getTitle());
        }
        if (!TextUtils.isEmpty(roomInfo.getDistance())) {
            //用户距离
            distanceText.setText(roomInfo.getDistance());
        }

        // Old chips are cleared before rebuilding, so reloads after a call change do not stack
        // tags. Each tag uses the same text size, padding and zero margin as the guide screen.
        if (roomInfo.getTag_list() != null && userTagContainer != null) {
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
            for (String tag : roomInfo.getTag_list()) {
                tagView = ViewFactory.createSolidTag(this, tag, 12,
                        R.color.white_alpha80, R.drawable.shape_o2o_user_tag_bg, textPadding, viewMargin);
                userTagContainer.addView(tagView);
            }
        }
    }


    @Override
    protected void onCallStateChanged(String account) {
        // account must be a decimal integer string, because parseInt throws NumberFormatException
        // otherwise. otherUserId is set before loadRoomInfo so the header reloads for the new
        // caller.
        otherUserId = Integer.parseInt(account);
        super.onCallStateChanged(account);
        setOtherAccount(account);
        //加载主播信息
        loadRoomInfo(otherUserId);
    }


    @Override
    protected void bindListeners() {
        super.bindListeners();
        sendVideoItem.setOnClickListener(this);
        likeAction.setOnClickListener(this);
        rechargeIcon.setOnClickListener(this);
        tourismAction.setOnClickListener(this);
        followButton.setOnClickListener(this);
        changeCameraAction.setOnClickListener(this);
        shareAction.setOnClickListener(this);
        rechargeVipIcon.setOnClickListener(this);
        tourismIcon.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The avatar container and free tip are hidden, and tipText is fitted to its width, before
        // the first room-info load.
        avatarContainer.setVisibility(View.GONE);
        freeTipLayout.setVisibility(View.GONE);
        //自动缩放完整的使单行TextView适合其可用宽度
        AutofitHelper.create(tipText);
        //主播信息
        loadRoomInfo(otherUserId);
    }

    @Override
    protected void initRingtone() {
        super.initRingtone();
        // A send-video tip dialog still open when the ringtone is set up is dismissed.
        if (sendVideoTipDialog != null) {
            if (sendVideoTipDialog.isShowing()) {
                sendVideoTipDialog.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With callAction 1 and chatData present, the caller's account goes through
        // onCallStateChanged, which switches otherUserId and reloads the room.
        if (callAction == 1 && chatData != null) {

            pendingAccountLoad = true;
            onCallStateChanged(chatData.getAccount());
        }
    }

    @Override
    protected void onCallEnded(){
        super.onCallEnded();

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
        //显示视频提示
        videoTipContainer.setVisibility(View.VISIBLE);
        // Unlike the guide screen, finishing a call brings back the video tip container.
        largePreview.setVisibility(View.GONE);

    }

    //允许或禁止“我”能操作自己的摄像头
    @Override
    protected void toggleMuteVideo() {
        super.toggleMuteVideo();
        // The icon and small preview follow the mute state read after the base toggle. Android
        // refuses to add a view that still has a parent, so removeAllViews on mute is what lets
        // the later addView of localRenderer succeed.
        if (cameraCapturer != null) {
            if (isVideoMuted()) {
                cameraIcon.setBackgroundResource(R.drawable.ic_user_camera);
                if (smallContainer != null) {
                    smallContainer.setVisibility(View.GONE);
                    smallContainer.removeAllViews();
                }

            } else {
                cameraIcon.setBackgroundResource(R.drawable.ic_video_white_shadow);
                if (smallContainer != null && localRenderer != null) {
                    smallContainer.setVisibility(View.VISIBLE);
                    //显示本地预览画面
                    smallContainer.addView(localRenderer);

                }

            }
        }

    }

    private void showTourismListDialog() {
        // Taps are ignored unless connected. The dialog is created again with the otherUserId
        // current at that moment whenever it is not already showing.
        if (connected2) {
            if (tourismListDialog == null || !tourismListDialog.isShowing()) {
                tourismListDialog = TourismListDialog.newInstance(otherUserId);
            }
            if (!tourismListDialog.isShowing()) {
                tourismListDialog.show(getSupportFragmentManager(), "TourismListDialog");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_change_camera:{
                toggleMuteVideo();
                break;
            }
            case R.id.action_like: { // 送花
                // The like animation plays only on onGiftSuccess; the onGiftError callback has an
                // empty body.
                new LiveActionHelper(this).confirmConsume(otherUserId, new LiveActionHelper.GiftCallback() {
                    @Override
                    public void onGiftError() {

                    }

                    @Override
                    public void onGiftSuccess(SendGiftModule data) {
                        playLikeAnimation();
                    }
                });
                break;
            }
            case R.id.action_recharge: //充值
                Intent it = new Intent(RoomUserActivity.this, UserAccountActivity.class);
                // The recharge screen receives the host id under the GUIDE_ID extra.
                it.putExtra("GUIDE_ID", otherUserId);
                startActivity(it);
                break;
            case R.id.action_recharge_vip:
                startActivity(new Intent(RoomUserActivity.this,O2OVipActivity.class));
                break;


            case R.id.action_share: //分享
                ShareEntity info = new ShareEntity();
                // avatarUrl2 is still null if no room-info load has succeeded yet.
                info.setAvatar(avatarUrl2);
                // preloadInfo and its share_live settings must be loaded. Every "_uid_" in the
                // configured URL is replaced by the other user's id, so with id 42 each "_uid_"
                // becomes "42".
                info.setDescription(BaseApplication.preloadInfo.getData().getShare_format().getShare_live().getContent());
                info.setUrl(BaseApplication.preloadInfo.getData().getShare_format().getShare_live().getUrl().replace("_uid_", otherUserId + ""));
                info.setTitle(BaseApplication.preloadInfo.getData().getShare_format().getShare_live().getTitle());
                showShareDialog(info);
                break;

            case R.id.action_tourism: //打开旅拍列表

                showTourismListDialog();
                break;
            // Both the tourism row and its icon open the same dialog through
            // showTourismListDialog.
            case R.id.iv_action_tourism://打开旅拍列表
                showTourismListDialog();
                break;
            case R.id.iv_add_follow: //关注主播
                followUser();
                break;
            default:
                break;
        }
    }

}
