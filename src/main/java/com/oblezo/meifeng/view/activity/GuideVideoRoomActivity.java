/*
 * Shows a guide's video room from room info fetched for guideId: the avatars, heat and like
 * counts, tags, distance, rank and a video player with a horizontal strip of clips. A guideId of 0
 * switches the page to the owner's controls instead of the visitor's. The view fields set by
 * initView must exist before bindListeners wires the clicks and before loadData builds the adapter
 * and sends the request. That request's reply passes through bindRoomInfo into roomInfo and
 * roomUser, which gate sharing, calling and the call request, while the like, follow and gift
 * actions post to the server and animate on success. EventBus gift messages refresh the like
 * count, and playback follows the pause, resume and destroy lifecycle.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.storage.PrefsHelper;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.util.GlideUtils;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.ApiService.LiveRoomApi;
import com.oblezo.meifeng.network.ApiService.MainApi;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.RoomInfoMoudle;
import com.oblezo.meifeng.network.module.SendGiftModule;
import com.oblezo.meifeng.one2one.room.CallFlags;
import com.oblezo.meifeng.one2one.room.LiveActionHelper;
import com.oblezo.meifeng.one2one.room.RoomLauncher;
import com.oblezo.meifeng.one2one.adapter.VideoCheckAdapter;
import com.oblezo.meifeng.one2one.utils.CountFormatter;
import com.oblezo.meifeng.one2one.utils.RequestHelper;
import com.oblezo.meifeng.one2one.entity.BaseAlertDialogItemEntity;
import com.oblezo.meifeng.one2one.entity.OutGoingCallEntity;
import com.oblezo.meifeng.one2one.entity.SendGiftEntity;
import com.oblezo.meifeng.one2one.entity.ShareEntity;
import com.oblezo.meifeng.one2one.entity.eventbusentity.BusChatSynEntity;
import com.oblezo.meifeng.one2one.view.activity.RoomInfoPerActivity;
import com.oblezo.meifeng.one2one.view.activity.UserAccountActivity;
import com.oblezo.meifeng.one2one.view.dialog.BaseAlertDialog;
import com.oblezo.meifeng.one2one.view.dialog.SendVideoTigDialog;
import com.oblezo.meifeng.one2one.view.dialog.ShareDialog;
import com.oblezo.meifeng.one2one.view.dialog.TourismListDialog;
import com.oblezo.meifeng.one2one.view.fragments.listener.FragmentInteractionListener;
import com.oblezo.meifeng.one2one.view.widget.EmptyControlVideo;
import com.oblezo.meifeng.one2one.view.widget.OnlineStateTag;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;
import com.oblezo.meifeng.view.widget.WarpLinearLayout;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.tencent.tauth.Tencent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频版房间
 */

public class GuideVideoRoomActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, SendVideoTigDialog.SendListener, FragmentInteractionListener {
    /**
     * Plays one clip at a time: bindRoomInfo starts the first clip of the room and onItemClick
     * swaps to the picked one.
     */
    private EmptyControlVideo videoPlayer;//视频播放控件
    private ImageView topPicView; //顶部图片控件
    private ImageView userAvatar; //用户头像
    private ImageView avatarImage; //头像图片
    private ImageView followIcon; //关注图标
    private TextView likeCountText; //喜欢次数
    private LinearLayout likeAction;
    private LinearLayout shareAction;
    private LinearLayout leftActionLayout;
    private ImageView tourismIcon;
    private ImageView callIcon;
    private LinearLayout actionContainer;
    private OnlineStateTag onlineStateTag;
    private WarpLinearLayout userTagContainer;
    private TextView nicknameText;
    private TextView detailText;
    private RecyclerView videoPicList;
    private ImageView closeIcon;
    private ImageView honeyRechargeIcon;
    private ImageView vipRechargeIcon;
    private RelativeLayout actionBarLayout;
    private LinearLayout setStateAction;
    private TextView roomHotText;
    private LinearLayout roomDataAction;
    private TextView imperfectTip;
    private TextView roomSortText;
    private LinearLayout freeTimeTipLayout;
    private TextView freeTimeTipText;
    /**
     * Created once in showCallDialog with the avatar and free-call count known at that moment,
     * then reused on later taps.
     */
    private SendVideoTigDialog sendVideoTipDialog;
    /**
     * Built on the first successful follow in hideFollowButton and reused for any later run.
     */
    private AnimationSet followAnimSet;
    /**
     * Created in loadData; the set-state button in onClick goes through it.
     */
    private LiveActionHelper stateController;
    private ShareDialog shareDialog;
    private BaseAlertDialog alertDialog;
    private TourismListDialog tourismDialog;
    /**
     * Room owner id taken from the GUIDE_ID extra. 0, which is also the default when the extra is
     * absent, means the viewer's own room, and the value is passed as is to the room, follow,
     * gift, tourism and call-dialog code.
     */
    private int guideId;
    /**
     * True while the like GIF is on screen. playLikeAnimation flips it on start and the GIF
     * callback flips it back, so taps during playback start no second animation.
     */
    private boolean likeAnimating;
    private ImageView likeAnim;

    /**
     * Both stay null until the first room response that passes checkResponse and carries data and
     * info; share, the call dialog and the call request check them before use.
     */
    private RoomInfoMoudle.DataBean.RoomUserBean roomUser;
    private RoomInfoMoudle.DataBean.InfoBean roomInfo;

    /**
     * Fills the page from a room response. A response without data or info leaves every view and
     * both room fields as they were. Both avatar views load the same avatar URL through one shared
     * rounded-corner transformation.
     */
    private void bindRoomInfo(RoomInfoMoudle roomInfoModule) {
        if (roomInfoModule.getData() != null && roomInfoModule.getData().getInfo() != null) {
            RoomInfoMoudle.DataBean dataBean = roomInfoModule.getData();
            roomInfo = dataBean.getInfo();
            roomUser = dataBean.getRoom_user();
            RequestOptions requestOptions = new RequestOptions()
                    .transform(new RoundedCornersTransformation2(this, 8));

            Glide.with(this)
                    .load(dataBean.getInfo().getAvatar())
                    .apply(requestOptions)
                    .into(userAvatar);
            Glide.with(this)
                    .load(dataBean.getInfo().getAvatar())
                    .apply(requestOptions)
                    .into(avatarImage);

            // The heat text and the like count both show the room's credits, formatted by
            // CountFormatter.
            roomHotText.setText(CountFormatter.format(dataBean.getInfo().getCredits()));

            // The incomplete-room tip is hidden only when room_status and person_status are both 1
            // and tour_status is positive; nothing in this method makes it visible again.
            if (dataBean.getInfo().getRoom_status() == 1 && dataBean.getInfo().getPerson_status() == 1 && dataBean.getInfo().getTour_status() > 0) {
                imperfectTip.setVisibility(View.INVISIBLE);
            }

            // The runnable reads roomUser, set just above, and compares guideId with the uid in
            // BaseApplication.selfInfo, so it relies on selfInfo being present when it runs.
            loadSelfInfo(false, new Runnable() {
                @Override
                public void run() {
                    // 仅在查看自己的房间且有赠送通话时显示免费时长提示
                    if (roomUser.getGive_calls() > 0 && guideId != 0 && guideId == BaseApplication.selfInfo.getUid()) {
                        freeTimeTipLayout.setVisibility(View.VISIBLE);
                        showFreeTimeTip();
                    } else {
                        freeTimeTipLayout.setVisibility(View.GONE);
                    }
                    // Stores the room user's free-call count on the app-wide self info, where
                    // showFreeTimeTip reads it.
                    BaseApplication.selfInfo.setGive_calls(roomUser.getGive_calls());
                }
            });

            // The nickname is shown with an "@" prefix, so nickname "lin" appears as "@lin".
            nicknameText.setText("@" + dataBean.getInfo().getNickname());
            detailText.setText(dataBean.getInfo().getTitle());
            likeCountText.setText(CountFormatter.format(dataBean.getInfo().getCredits()));
            onlineStateTag.setOnlineState(dataBean.getInfo().getStatus());
            // Clearing first keeps a reload after onActivityResult from doubling the tags. Each
            // tag becomes one inflated cell with the same icon, and one distance cell is always
            // appended last, even when the tag list is empty or null.
            userTagContainer.removeAllViews();
            if (dataBean.getInfo().getTag_list() != null && dataBean.getInfo().getTag_list().size() > 0) {
                for (String tagName : dataBean.getInfo().getTag_list()) {
                    View cell = View.inflate(this, R.layout.tag_main_home_guide, null);
                    ((ImageView) cell.findViewById(R.id.iv_tag_ico)).setBackgroundResource(R.drawable.ic_well);
                    ((TextView) cell.findViewById(R.id.tv_tag_title)).setText(tagName);
                    userTagContainer.addView(cell);
                }
            }
            View cell2 = View.inflate(this, R.layout.tag_distance, null);
            ((TextView) cell2.findViewById(R.id.tv_distance)).setText(dataBean.getInfo().getDistance());
            userTagContainer.addView(cell2);
            // With two or more clips the picker strip is shown and refilled. With exactly one clip
            // only the player is set up and the strip keeps the visibility it had. In both cases
            // the first clip's URL starts playing, and with no clips nothing plays.
            if (dataBean.getVedio_list() != null && dataBean.getVedio_list().size() > 1) {
                videoPicList.setVisibility(View.VISIBLE);
                videoList.clear();
                videoList.addAll(dataBean.getVedio_list());
                videoCheckAdapter.notifyDataSetChanged();
                videoPlayer.setUp(dataBean.getVedio_list().get(0).getUrl(), true);
                videoPlayer.startPlayLogic();
            } else if (dataBean.getVedio_list() != null && dataBean.getVedio_list().size() > 0) {
                videoPlayer.setUp(dataBean.getVedio_list().get(0).getUrl(), true);
                videoPlayer.startPlayLogic();
            }
            // A positive sort shows the rank as NO' followed by the number, so sort 3 reads NO'3.
            // Otherwise the view keeps the GONE state that loadData set.
            if (dataBean.getInfo().getSort() > 0) {
                roomSortText.setText("NO'" + dataBean.getInfo().getSort());
                roomSortText.setVisibility(View.VISIBLE);
            }
            // The follow icon is shown only while the viewer does not yet follow this room.
            if (dataBean.isIs_follow()) {
                followIcon.setVisibility(View.GONE);
            } else {
                followIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Switches between the two control sets. The own-room page shows the top action bar and the
     * set-state button and hides the visitor action container and both recharge icons; the visitor
     * page does the reverse.
     */
    private void setActionsVisible(boolean isSelfPage) {
        if (isSelfPage) {
            actionContainer.setVisibility(View.GONE);
            actionBarLayout.setVisibility(View.VISIBLE);
            setStateAction.setVisibility(View.VISIBLE);
            honeyRechargeIcon.setVisibility(View.GONE);
            vipRechargeIcon.setVisibility(View.GONE);
        } else {
            actionContainer.setVisibility(View.VISIBLE);
            actionBarLayout.setVisibility(View.GONE);
            setStateAction.setVisibility(View.GONE);
            honeyRechargeIcon.setVisibility(View.VISIBLE);
            vipRechargeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both are created in loadData. onItemClick indexes videoList with the adapter position, so
     * the adapter and this field must keep sharing the same list.
     */
    private VideoCheckAdapter videoCheckAdapter;
    private ArrayList<RoomInfoMoudle.DataBean.VedioListBean> videoList;

    /**
     * Looks up every view the class uses. bindListeners, loadData and all click handlers
     * dereference these fields, so this has to run before them.
     */
    @Override
    protected void initView() {
        videoPlayer = findViewById(R.id.player);
        topPicView = findViewById(R.id.iv_pic_top);
        userAvatar = findViewById(R.id.user_ava);
        avatarImage = findViewById(R.id.iv_user_ava);
        followIcon = findViewById(R.id.iv_follow);
        likeCountText = findViewById(R.id.tv_like_count);
        likeAction = findViewById(R.id.action_like);
        likeAnim = findViewById(R.id.like_anim);
        shareAction = findViewById(R.id.action_share);
        leftActionLayout = findViewById(R.id.ll_left_action);
        tourismIcon = findViewById(R.id.iv_action_tourism);
        callIcon = findViewById(R.id.iv_action_call);
        actionContainer = findViewById(R.id.action_container);
        onlineStateTag = findViewById(R.id.tag_online_state);
        userTagContainer = findViewById(R.id.user_tag_container);
        nicknameText = findViewById(R.id.tv_nickname);
        detailText = findViewById(R.id.tv_detail);
        videoPicList = findViewById(R.id.rv_video_pic);
        closeIcon = findViewById(R.id.iv_close);
        honeyRechargeIcon = findViewById(R.id.iv_recharge_honey);
        vipRechargeIcon = findViewById(R.id.iv_vip_recharge);
        actionBarLayout = findViewById(R.id.rl_action_container);
        setStateAction = findViewById(R.id.iv_set_state);
        roomHotText = findViewById(R.id.tv_room_hot);
        roomDataAction = findViewById(R.id.action_room_data);
        imperfectTip = findViewById(R.id.room_imperfect);
        shareAction = findViewById(R.id.action_share);
        roomSortText = findViewById(R.id.tv_room_sort);
        freeTimeTipLayout = findViewById(R.id.ll_user_free_time_tip);
        freeTimeTipText = findViewById(R.id.tv_free_time_tip);
    }

    /**
     * Routes each button through onClick, which dispatches on view id; taps on the clip strip are
     * wired separately in loadData.
     */
    @Override
    protected void bindListeners() {
        closeIcon.setOnClickListener(this);
        honeyRechargeIcon.setOnClickListener(this);
        vipRechargeIcon.setOnClickListener(this);
        roomDataAction.setOnClickListener(this);
        callIcon.setOnClickListener(this);
        followIcon.setOnClickListener(this);
        likeAction.setOnClickListener(this);
        shareAction.setOnClickListener(this);
        tourismIcon.setOnClickListener(this);
        setStateAction.setOnClickListener(this);
        freeTimeTipLayout.setOnClickListener(this);
    }

    /**
     * The adapter holds videoList itself, so bindRoomInfo only has to clear, addAll and notify. Sort and
     * free-time views are hidden here so that binding only ever needs to reveal them. The request
     * starts last, once the adapter and views exist.
     */
    @Override
    protected void loadData() {
        roomSortText.setVisibility(View.GONE);
        freeTimeTipLayout.setVisibility(View.GONE);
        stateController = new LiveActionHelper(this);
        // Clip thumbnails scroll horizontally, not reversed.
        videoPicList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoList = new ArrayList<>();
        videoCheckAdapter = new VideoCheckAdapter(R.layout.item_check_video, videoList);
        videoCheckAdapter.setOnItemClickListener(this);
        videoPicList.setAdapter(videoCheckAdapter);
        loadRoomInfo();

    }

    /**
     * Picks the control set from guideId, then fetches the room. It is called from loadData and
     * again after a result code of 1002. Only replies that pass checkResponse are bound, and its
     * disposable is handed to addDisposable.
     */
    private void loadRoomInfo() {
        // guideId 为 0 时表示查看自己的房间
        if (guideId == 0) {
            setActionsVisible(true);
        } else {
            setActionsVisible(false);
        }
        // The request runs on the IO scheduler and is delivered on the main thread, since
        // bindRoomInfo touches views.
        RetrofitProvider.defaultRetrofit.create(LiveRoomApi.class)
                .getLiveRoomInfo(guideId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RoomInfoMoudle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RoomInfoMoudle roomInfoMoudle) {
                        if (checkResponse(roomInfoMoudle)) {
                            bindRoomInfo(roomInfoMoudle);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the like GIF through GlideUtils with high priority, centre crop and a system error
     * icon as fallback. When the GIF has played, the callback hides the view again and clears the
     * flag.
     */
    protected void playLikeAnimation() {
        if (!likeAnimating) {
            likeAnim.setVisibility(View.VISIBLE);
            // Toggling works as setting true here, because this branch runs only while the flag is
            // false.
            likeAnimating = !likeAnimating;
            GlideUtils.loadGif(this, new RequestOptions()
                    .centerCrop()
                    .error(android.R.drawable.stat_notify_error)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC), R.drawable.anim_like, likeAnim, new GlideUtils.GifPlayCallback() {
                @Override
                public void onGifPlayed() {
                    likeAnim.setVisibility(View.GONE);
                    likeAnimating = !likeAnimating;
                }
            });
        }
    }

    /**
     * Dispatcher for every button registered in bindListeners; an id not listed matches no case
     * and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            //设置状态弹窗
            case R.id.iv_set_state:
                stateController.toggleOnlineStateDialog();
                break;
            case R.id.action_room_data:
                // The room data screen opens with request code 23. onActivityResult reloads the
                // room on result code 1002 whatever the request code was.
                startActivityForResult(new Intent(GuideVideoRoomActivity.this, RoomInfoPerActivity.class), 23);
                break;
            case R.id.iv_recharge_honey:
                Intent rhIntent = new Intent(GuideVideoRoomActivity.this, UserAccountActivity.class);
                // The recharge screen gets the same GUIDE_ID extra name that this activity reads
                // in onCreate.
                rhIntent.putExtra("GUIDE_ID", guideId);
                startActivity(rhIntent);
                break;
            case R.id.iv_vip_recharge:
                startActivity(new Intent(GuideVideoRoomActivity.this, O2OVipActivity.class));
                break;
            case R.id.iv_action_call:
                showCallDialog();
                break;
            case R.id.action_share:
                // Sharing needs loaded room info, so before the first bound response the tap does
                // nothing. Title, description and URL template all come from the preload settings
                // held on BaseApplication.
                if (roomInfo != null) {
                    ShareEntity shareEntity = new ShareEntity();
                    shareEntity.setAvatar(roomInfo.getAvatar());
                    shareEntity.setDescription(BaseApplication.preloadInfo.getData().getShare_format().getShare_live().getContent());
                    String url = BaseApplication.preloadInfo.getData().getShare_format().getShare_live().getUrl();
                    // The share URL from preload settings carries a "_uid_" placeholder. With
                    // room uid 42, a template ending "/_uid_" becomes "/42", on the own-room page
                    // (guideId 0) too.
                    url = url.replace("_uid_", roomInfo.getUid() + "");
                    shareEntity.setUrl(url);
                    shareEntity.setTitle(BaseApplication.preloadInfo.getData().getShare_format().getShare_live().getTitle());
                    showShareDialog(shareEntity);
                }
                break;
            case R.id.action_like:
                // A like sends gift 1 to guideId in amount 1, with free flag 1 when
                // CallFlags.freeCallEnabled is set and 0 otherwise. The first dialog option stores
                // the preference so later taps skip the dialog; the second option sends without
                // storing it.
                if (PrefsHelper.getBoolean("dont_show_consume_tip", false)) {
                    sendGift(1, guideId, 1, CallFlags.freeCallEnabled ? 1 : 0);
                } else {
                    final ArrayList<BaseAlertDialogItemEntity> dialogItemEntities = new ArrayList<>();
                    dialogItemEntities.add(new BaseAlertDialogItemEntity("确认，以后不再提醒", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            PrefsHelper.putBoolean("dont_show_consume_tip", true);
                            sendGift(1, guideId, 1, CallFlags.freeCallEnabled ? 1 : 0);
                            dialog.dismiss();
                        }
                    }));
                    dialogItemEntities.add(new BaseAlertDialogItemEntity("确认，每次消费提醒我", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            sendGift(1, guideId, 1, CallFlags.freeCallEnabled ? 1 : 0);
                            dialog.dismiss();
                        }
                    }));
                    // The dialog's cancel button sends nothing; the gift goes out only from the
                    // two item listeners above.
                    showConsumeDialog(dialogItemEntities, 1, guideId, 1, CallFlags.freeCallEnabled ? 1 : 0);
                }
                break;
            case R.id.iv_follow:
                followRoom();
                break;

            case R.id.iv_action_tourism:
                showTourismList();
                break;
            case R.id.ll_user_free_time_tip:
                hideFreeTimeTip();
                break;
        }
    }

    /**
     * Creates the tourism list dialog once for this guideId and reuses it; a tap while it is
     * already showing is ignored.
     */
    private void showTourismList() {
        if (tourismDialog == null) {
            tourismDialog = TourismListDialog.newInstance(guideId);
        }
        if (!tourismDialog.isShowing()) {
            tourismDialog.show(getSupportFragmentManager(), "TourismListDialog");
        }
    }

    /**
     * Shows the free-minute count, so 3 reads "3分钟免费机会". The x values are offsets from the layout
     * position: the tip starts one screen width to the right and settles at 145dp, overshooting a
     * little, over one second, while the y offset stays at the current translationY. Nothing
     * happens when selfInfo holds no free calls.
     */
    private void showFreeTimeTip() {
        if (BaseApplication.selfInfo.getGive_calls() > 0) {
            freeTimeTipText.setText(BaseApplication.selfInfo.getGive_calls() + "分钟免费机会");
            TranslateAnimation animation = new TranslateAnimation(BaseApplication.screenWidth + 0.0f, DensityUtil.dpToPx(this, 145.0f), freeTimeTipLayout.getTranslationY(), freeTimeTipLayout.getTranslationY());
            animation.setDuration(1000);
            animation.setInterpolator(new OvershootInterpolator());
            freeTimeTipLayout.startAnimation(animation);
        }
    }

    /**
     * Runs the reverse slide, from 145dp back out to one screen width, and marks the tip GONE in
     * the same call. Tapping the tip is what reaches this.
     */
    private void hideFreeTimeTip() {
        TranslateAnimation animation = new TranslateAnimation(DensityUtil.dpToPx(this, 145.0f), BaseApplication.screenWidth + 0.0f, freeTimeTipLayout.getTranslationY(), freeTimeTipLayout.getTranslationY());
        animation.setDuration(1000);
        animation.setInterpolator(new OvershootInterpolator());
        freeTimeTipLayout.startAnimation(animation);
        freeTimeTipLayout.setVisibility(View.GONE);
    }

    /**
     * Any non-negative guideId, 0 included, is sent to followUser. The icon is disabled while the
     * request runs so repeat taps cannot send a second follow. It is enabled again on error or
     * completion, and on a checked success hideFollowButton animates it away.
     */
    private void followRoom() {
        if (guideId >= 0) {
            followIcon.setEnabled(false);
            RetrofitProvider.defaultRetrofit.create(MainApi.class)
                    .followUser(guideId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<BaseModule>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(BaseModule baseModule) {
                            if (GuideVideoRoomActivity.this.checkResponse(baseModule)) {
                                GuideVideoRoomActivity.this.showToast("关注成功!");
                                hideFollowButton();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            showToast("关注失败!");
                            followIcon.setEnabled(true);
                        }

                        @Override
                        public void onComplete() {
                            followIcon.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Spins the icon a full turn while shrinking it to zero around its centre, both over 800 ms.
     * The set is built with a shared interpolator, created once and reused, and the icon is then
     * set GONE.
     */
    private void hideFollowButton() {
        if (followIcon != null) {
            if (followAnimSet == null) {
                RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setDuration(800);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0, 1.0f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(800);
                followAnimSet = new AnimationSet(true);
                followAnimSet.addAnimation(rotateAnimation);
                followAnimSet.addAnimation(scaleAnimation);
            }
            followIcon.startAnimation(followAnimSet);
            followIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a gift and plays the like animation once checkResponse accepts the reply; no other
     * outcome changes the screen. The like button calls it with giftId 1 and amount 1.
     */
    protected void sendGift(final int giftId, int targetId, int amount, int free) {
        RetrofitProvider.defaultRetrofit.create(MainApi.class)
                .sendGift(giftId, targetId, amount, free)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendGiftModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SendGiftModule sendGiftModule) {
                        if (GuideVideoRoomActivity.this.checkResponse(sendGiftModule)) {
                            playLikeAnimation();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Reuses one share dialog, created on the first share, and ignores a tap while it is already
     * open.
     */
    protected void showShareDialog(ShareEntity shareEntity) {
        if (shareDialog == null) {
            shareDialog = ShareDialog.newInstance();
            shareDialog.setShareEntity(shareEntity);
        }
        if (!shareDialog.isShowing()) {
            shareDialog.show(getSupportFragmentManager(), "ShareDialog");
        }
    }

    /**
     * Builds the confirm dialog once, with a fixed 10-honey message, a cancel button that only
     * dismisses, and one button per given item. Later calls show that same dialog again.
     */
    protected void showConsumeDialog(ArrayList<BaseAlertDialogItemEntity> items, int giftId, int targetId, int amount, int free) {
        if (alertDialog == null) {
            alertDialog = BaseAlertDialog.newInstance()
                    .setContent("本次需要消费10蜂蜜，确认消费吗？")
                    .setTitle("提示")
                    .setCancelButton("取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
            if (items != null) {
                for (BaseAlertDialogItemEntity item : items) {
                    alertDialog.addItem(this, item.getTitle(), item.getListener());
                }
            }
        }
        alertDialog.show(getSupportFragmentManager(), "BaseAlertDialog");
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * Switching clips: marks the tapped thumbnail selected, scrolls it into view, releases every
     * player so the previous clip stops, then plays the picked clip. position indexes videoList,
     * which is the adapter's data.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        videoCheckAdapter.setSelectedPosition(position);
        videoPicList.smoothScrollToPosition(position);
        GSYVideoPlayer.releaseAllVideos();
        videoPlayer.setUp(videoList.get(position).getUrl(), true);
        videoPlayer.startPlayLogic();
    }

    /**
     * Applies a new online state to the same tag that bindRoomInfo fills from the room data.
     */
    @Override
    public void updateOnlineState(int state) {
        onlineStateTag.setOnlineState(state);
    }

    /**
     * Needs both room fields, so before the first bound response the tap does nothing. A tap while
     * the dialog is already showing is ignored.
     */
    public void showCallDialog() {
        if (roomInfo != null && roomUser != null) {
            if (sendVideoTipDialog == null) {
                sendVideoTipDialog = SendVideoTigDialog.newInstance(roomInfo.getAvatar(), roomUser.getGive_calls(), guideId);
                sendVideoTipDialog.setListener(this);
            }
            if (!sendVideoTipDialog.isShowing()) {
                sendVideoTipDialog.show(getSupportFragmentManager(), "SendVideoTigDialog");
            }
        }
    }

    /**
     * Invoked by the call dialog's send listener. RequestHelper.requestWithCallbacks gets the room
     * uid, a success runnable and a failure runnable that shows a toast.
     */
    @Override
    public void onSendClick() {
        if (roomInfo != null && roomInfo.getUid() >= 0) {
            if (roomUser != null && roomInfo != null) {
                RequestHelper.requestWithCallbacks(this, roomInfo.getUid(), new Runnable() {
                    @Override
                    public void run() {
                        if (roomUser != null && roomInfo != null) {
                            // Builds the outgoing call card from the viewer's own avatar, nickname
                            // and gender, then opens the call room for the room's uid, avatar and
                            // nickname.
                            OutGoingCallEntity addon = new OutGoingCallEntity();
                            addon.setUserAva(BaseApplication.selfInfo.getAvatar());
                            addon.setNickName(BaseApplication.selfInfo.getNickname());
                            addon.setGender(BaseApplication.selfInfo.getGender());
                            addon.setTitle("邀请你视频聊天");
                            // The per-minute price comes from the preload settings, so a
                            // vedio_honey value of 20 reads 每分钟付给你20蜂蜜.
                            addon.setTip("每分钟付给你" + BaseApplication.preloadInfo.getData().getSetting().getVedio_honey() + "蜂蜜");
                            // The free-call line is added only when the room user still has free
                            // calls.
                            if (roomUser.getGive_calls() > 0) {
                                addon.setTipSub("Ta使用了1次1分钟免费视频通话机会");
                            }
                            RoomLauncher.openRoomUser(GuideVideoRoomActivity.this, roomInfo.getUid(), roomInfo.getAvatar(), roomInfo.getNickname(), addon);
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        showToast("视频请求失败");
                    }
                });
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1002 from any launched screen reloads the room and rebinds the page; every
        // result still passes on to the QQ SDK below.
        if (resultCode == 1002) {
            loadRoomInfo();
        }
        // A QQ share's result goes to the QQ SDK, which answers the share dialog's listener.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_video_room);
        // guideId is read before any request can use it; a missing extra gives 0, the own-room
        // page.
        guideId = getIntent().getIntExtra("GUIDE_ID", 0);
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initTitleViews();
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs with the registration in onCreate, and releasing all players stops
        // playback along with the screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        GSYVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        // Pauses the current clip while the screen is hidden; onResume continues it.
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    /**
     * Delivered on the main thread because it sets a TextView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unReadBusEvent(BusChatSynEntity entity) {
        // 306: 送礼消息，刷新喜欢次数
        if (entity.getMsgObj().getMsg().getType() == 306) {
            // The message body is JSON. Gson maps it to SendGiftEntity, and its credits replace
            // the like count, formatted as in bindRoomInfo. The null check covers an event that
            // arrives before initView has set the field.
            Gson gson = new Gson();
            SendGiftEntity sendGiftEntity = gson.fromJson(entity.getMsgObj().getMsg().getBody(), SendGiftEntity.class);
            if (likeCountText != null) {
                likeCountText.setText(CountFormatter.format(sendGiftEntity.getCredits()));
            }
        }
    }
}
