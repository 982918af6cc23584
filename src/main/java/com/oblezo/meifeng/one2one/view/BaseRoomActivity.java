/*
 * Runs a one-to-one call room screen on top of BaseAvChatActivity, where intent extras give the
 * peer's avatar, gender and nickname and whether to charge locally, and base-class call callbacks
 * show or hide the in-call overlay. Two tickers run side by side: one, started in loadData, ages
 * and removes chat messages; the other, started when the callee rings, counts call seconds and can
 * deduct tourHoney each minute and hang up on shortage. EventBus events handled on the main thread
 * feed server syncs, chat lines, gift counts and invitations into the same fields, so server
 * values overwrite local ones.
 */
package com.oblezo.meifeng.one2one.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.login.QqHelper;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.RoomInfoMoudle;
import com.oblezo.meifeng.one2one.adapter.RoomChatAdapter;
import com.oblezo.meifeng.one2one.room.CallFlags;
import com.oblezo.meifeng.one2one.utils.CountFormatter;
import com.oblezo.meifeng.one2one.utils.DurationFormatter;
import com.oblezo.meifeng.one2one.utils.Ticker;
import com.oblezo.meifeng.one2one.entity.IMMessageEntity;
import com.oblezo.meifeng.one2one.entity.RoomSynEntity;
import com.oblezo.meifeng.one2one.entity.SendGiftEntity;
import com.oblezo.meifeng.one2one.entity.ShareEntity;
import com.oblezo.meifeng.one2one.entity.TourismInvitation;
import com.oblezo.meifeng.one2one.entity.eventbusentity.BusChatSynEntity;
import com.oblezo.meifeng.one2one.entity.eventbusentity.BusChatTourismEntity;
import com.oblezo.meifeng.one2one.view.dialog.BaseInfoDialog;
import com.oblezo.meifeng.one2one.view.dialog.ShareDialog;
import com.oblezo.meifeng.util.GlideUtils;
import com.oblezo.meifeng.view.activity.BaseAvChatActivity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing View.OnClickListener lets one onClick switch serve the close, hang-up, beauty and
 * refuse views wired in bindListeners.
 */
public class BaseRoomActivity extends BaseAvChatActivity implements View.OnClickListener {


    /**
     * 通话相关布局
     */
    private RelativeLayout callRootView;
    private ImageView callActionView;
    private ImageView closeView;
    private ImageView avatarView;
    private ImageView genderView;
    private TextView timeText;
    protected RelativeLayout avatarContainer;
    private RecyclerView chatList;
    private ImageView likeAnimView;


    protected TextView hotText;
    /**
     * True while the like GIF plays; playLikeAnimation ignores calls until the GIF callback clears
     * it.
     */
    private boolean likeAnimating;
    private ImageView beautyButton;


    /**
     * 计时
     */

    protected boolean connected2;
    /**
     * The price ticker advances this by one per tick, and a 303 sync overwrites it with the server
     * value.
     */
    private int callSeconds = 0; // 秒数
    /**
     * priceSubscription is disposed in clearViews; timerSubscription holds the message-expiry
     * ticker, which is also handed to addDisposable.
     */
    private Disposable priceSubscription, timerSubscription; // 计时定时器
    /**
     * Written both by the local deduction at tick 55 of each minute and by 303 syncs; whichever
     * wrote last decides the hang-up check at tick 5.
     */
    protected boolean honeyShortage; // 是否虫蜜不足

    /**
     * 分享dialog
     */
    private ShareDialog shareDialog;

    private QqHelper resultDispatcher;

    private FrameLayout callViewRoot;
    private ImageView userAvatarView;
    private TextView nicknameView;
    private LinearLayout refuseView;

    protected String avatarUrl; // 头像url
    protected int gender;//性别
    private String nickname;

    /**
     * Shared by reference with chatAdapter, so every add or remove is followed by a notify call.
     */
    private List<IMMessageEntity> messages;
    private RoomChatAdapter chatAdapter;


    /**
     * 约会Dialog
     */
    private BaseInfoDialog inviteDialog, resultDialog;

    // 聊天消息过期计时及每分钟扣费
    private int expireWindow = 9, expireDivisor = 3, tickCount, tourHoney;

    //是否需要本地计时扣费
    private boolean needCheckTime, priceTiming;

    @Override
    protected void initView() {
        super.initView();
        callRootView = (RelativeLayout) findViewById(R.id.call_root_view);
        callActionView = (ImageView) findViewById(R.id.iv_call_action);
        closeView = (ImageView) findViewById(R.id.iv_close);
        avatarView = (ImageView) findViewById(R.id.iv_call_in_ava);
        genderView = (ImageView) findViewById(R.id.iv_call_in_gender);
        timeText = (TextView) findViewById(R.id.tv_call_in_time_text);
        avatarContainer = (RelativeLayout) findViewById(R.id.rl_ava_container);
        chatList = (RecyclerView) findViewById(R.id.rv_cheat_list);
        likeAnimView = (ImageView) findViewById(R.id.like_anim);
        beautyButton = (ImageView) findViewById(R.id.iv_beautiful);
        hotText = (TextView) findViewById(R.id.tv_room_hot);

        callViewRoot = (FrameLayout) findViewById(R.id.fl_call_view_root);
        userAvatarView = (ImageView) findViewById(R.id.iv_call_in_user_ava);
        nicknameView = (TextView) findViewById(R.id.tv_call_view_nickname);
        refuseView = (LinearLayout) findViewById(R.id.call_view_refuse);
        // 延时启用
        refuseView.setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on, shows the window over the lock screen, turns the screen on and
        // dismisses the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // A missing NEED_CHECK_TIME disables local charging, and a missing gender gives 0, which
        // setFaceUnityVisible shows as the girl icon.
        needCheckTime = getIntent().getBooleanExtra("NEED_CHECK_TIME", false);
        avatarUrl = getIntent().getStringExtra("OUTGOING_CALL_AVA");
        gender = getIntent().getIntExtra("OUTGOING_CALL_GENDER", 0);
        nickname = getIntent().getStringExtra("OUTGOING_CALL_NICKNAME");
        // Guarded because EventBus throws when the same subscriber registers twice; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.activity_base_room);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // callAction is inherited; value 2, which onNewIntent also uses as its default, reveals
        // the call overlay with the peer's nickname and avatar.
        if (callAction == 2) {
            callViewRoot.setVisibility(View.VISIBLE);
        }

        nicknameView.setText(nickname);

        RequestOptions requestOptions = new RequestOptions()
                .transform(new RoundedCornersTransformation2(this, 23));
        Glide.with(this)
                .load(avatarUrl)
                .apply(requestOptions)
                .into(userAvatarView);
        // Every onActivityResult is forwarded to this helper, so it has to exist before any result
        // arrives.
        resultDispatcher = new QqHelper();
        resultDispatcher.init(this);

        // List and adapter are built before startCallTimeout below, whose sweep iterates the list
        // and notifies the adapter.
        messages = new ArrayList<>();
        chatAdapter = new RoomChatAdapter(R.layout.item_room_chat, messages);

        chatList.setLayoutManager(new LinearLayoutManager(this));
        chatList.setAdapter(chatAdapter);
        // Any exception along the chain, such as a null link in preloadInfo, falls back to 600
        // honey per minute.
        try {
            tourHoney = BaseApplication.preloadInfo.getData().getSetting().getTour_honey();
        } catch (Exception e) {
            tourHoney = 600;
        }

        // The expiry ticker lives for the whole activity through addDisposable, independent of
        // call state.
        startCallTimeout();

    }

    @Override
    protected void initRingtone() {
        super.initRingtone();
        // The refuse button, disabled in initView, takes taps only 1100 ms after initRingtone
        // runs.
        refuseView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refuseView.setEnabled(true);
            }
        }, 1100);
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        closeView.setOnClickListener(this);
        callActionView.setOnClickListener(this);
        beautyButton.setOnClickListener(this);
        refuseView.setOnClickListener(this);
    }


    @Override
    protected void onCallFinished() {
        // Clears connected2, hides the in-call overlay and stops the price ticker; clearViews also
        // zeroes the duration counter and the shortage flag.
        super.onCallFinished();
        connected2 = false;
        setFaceUnityVisible(false);
        clearViews();
    }


    @Override
    protected void resetCallState() {
        super.resetCallState();
        // Finishing here means a call-state reset always closes this room screen.
        finish();
    }

    @Override
    protected void onCallAccepted(AVChatData item) {
        super.onCallAccepted(item);
        setFaceUnityVisible(true);

    }


    @Override
    protected void onCalleeRinging() {
        super.onCalleeRinging();
        // In-call state and the price ticker start when the callee rings, not on accept; the
        // priceTiming guard in initFaceUnity keeps a second ring from starting another ticker.
        connected2 = true;
        setFaceUnityVisible(true);
        initFaceUnity();
        callViewRoot.setVisibility(View.GONE);
    }


    /**
     * 切换美颜开关并更新按钮图标
     */
    @Override
    protected boolean setFilterPaused(boolean initialized) {
        // The argument picks the icon, with true showing the off icon; the returned value is the
        // inherited filterPaused as left by the super call, not the argument.
        super.setFilterPaused(initialized);
        if (initialized) {
            beautyButton.setBackgroundResource(R.drawable.ic_beautiful_off);
        } else {
            beautyButton.setBackgroundResource(R.drawable.ic_beautiful_on);
        }
        return filterPaused;
    }

    @Override
    protected void openSettleActivity() {
        super.openSettleActivity();
    }

    @Override
    protected void onCallEnded() {
        super.onCallEnded();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        resultDispatcher.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.call_view_refuse:
                // Refuse closes the activity without calling hangUpCall.
                finish();
                break;
            case R.id.iv_call_action:
                //挂断
                hangUpCall();
                break;
            case R.id.iv_beautiful:
                // 开启或关闭美颜
                boolean initialized = !filterPaused;
                setFilterPaused(initialized);
                break;
            case R.id.iv_close:
                // Leaving needs confirmation; only the positive button finishes the activity.
                new AlertDialog.Builder(BaseRoomActivity.this)
                        .setTitle("提示")
                        .setMessage("是否要退出房间?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        }).show();
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This static flag outlives the activity, so every destroy resets it.
        CallFlags.freeCallEnabled = false;
        // Pairs with the register in onCreate; clearViews then disposes the price ticker, which is
        // not passed to addDisposable.
        EventBus.getDefault().unregister(this);
        clearViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        //拿到来电状态
        callAction = getIntent().getIntExtra("CALL_ACTION", 2);
        if (callAction == 1) {
            //接收方拿到服务器返回的呼叫数据
            chatData = (AVChatData) intent.getSerializableExtra("CHAT_DATA");
            // Without CHAT_DATA the new intent is stored but nothing is accepted.
            if (chatData == null) {
                return;
            }
            //先停止对上次数据的监听
            AVChatManager.getInstance().observeAVChatState(this, false);
            AVChatManager.getInstance().observeAVChatState(this, true);
            // The peer account is taken from the new chat data before acceptIncomingCall runs.
            setOtherAccount(chatData.getAccount());
            //接听
            acceptIncomingCall();
        }
    }

    protected void setFaceUnityVisible(boolean visible) {
        // The null check lets this run before initView has bound the views.
        if (callRootView != null) {
            if (visible) {
                callRootView.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = RequestOptions.circleCropTransform();
                Glide.with(this).load(avatarUrl).apply(requestOptions).into(avatarView);
                // Only gender 1 gets the boy icon; 0 and any other value get the girl icon.
                if (gender == 1) {
                    genderView.setBackgroundResource(R.drawable.ic_boy);
                } else {
                    genderView.setBackgroundResource(R.drawable.ic_girl);
                }
            } else {
                callRootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Overwrites the local counter, so the next price tick continues counting from the server's
     * value.
     */
    private void setCallSeconds(int seconds) {
        callSeconds = seconds;
        timeText.setText("通话时长" + DurationFormatter.format(callSeconds));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 播放点赞动画
     */
    protected void playLikeAnimation() {
        // A like that arrives while the GIF plays is dropped rather than queued.
        if (!likeAnimating) {
            likeAnimView.setVisibility(View.VISIBLE);
            // Toggled, so onGifPlayed flips it back to false; the flag clears only when that
            // callback runs.
            likeAnimating = !likeAnimating;
            GlideUtils.loadGif(this, new RequestOptions().centerCrop()
                            .error(android.R.drawable.stat_notify_error).priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC), R.drawable.anim_like,
                    likeAnimView, new GlideUtils.GifPlayCallback() {
                        @Override
                        public void onGifPlayed() {
                            likeAnimView.setVisibility(View.GONE);
                            likeAnimating = !likeAnimating;
                        }
                    });
        }
    }

    /**
     * Empty hook for subclasses, called on the main thread only when loadRoomInfo's response
     * passes checkResponse.
     */
    protected void onRoomInfoLoaded(RoomInfoMoudle roomInfo) {

    }


    /**
     * Fetches on the io scheduler and delivers on the main thread; errors are dropped, so a failed
     * request never reaches onRoomInfoLoaded.
     */
    protected void loadRoomInfo(int roomId) {
        RetrofitProvider.defaultRetrofit
                .create(ApiService.LiveRoomApi.class)
                .getLiveRoomInfo(roomId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) //在子线程执行
                .observeOn(AndroidSchedulers.mainThread()) //在主线程执行
                .subscribe(new Observer<RoomInfoMoudle>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(RoomInfoMoudle response) {
                        if (checkResponse(response)) {
                            onRoomInfoLoaded(response);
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
     * Runs on the main thread, so each case may touch views directly; the switch reads the wrapped
     * message's type code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatSynMessageEvent(BusChatSynEntity busChatEntity) {
        RoomSynEntity roomSynEntity;
        switch (busChatEntity.getMsgObj().getMsg().getType()) {
            case 303:
                System.out.println("onChatSynMessageEvent: " + busChatEntity.getMsgObj().getMsg().getBody());
                // Gson returns null for a null or empty body, which the check below skips.
                roomSynEntity = new Gson().fromJson(busChatEntity.getMsgObj().getMsg().getBody(), RoomSynEntity.class);
                if (roomSynEntity != null) {
                    setCallSeconds(roomSynEntity.getSeconds());
                    // Sync type 2 marks a failed server deduction; any other type clears the
                    // shortage, overriding the local result from the price ticker.
                    if (roomSynEntity.getType() == 2) {
                        honeyShortage = true;
                        System.out.println("realTimePrice_debug 服务器扣费失败 " + BaseApplication.selfInfo.getHoney());
                    } else {
                        honeyShortage = false;
                        System.out.println("realTimePrice_debug 服务器扣费成功 " + BaseApplication.selfInfo.getHoney());
                    }
                    // Server values overwrite the global profile, replacing any local deduction
                    // made at tick 55.
                    BaseApplication.selfInfo.setHoney(roomSynEntity.getHoney());
                    BaseApplication.selfInfo.setGive_calls(roomSynEntity.getGive_calls());
                }
                break;
            case 304:
                // Type 304 ends the call at once.
                hangUpCall();
                break;
            case 305:
                // Empty chat bodies are dropped before they reach the list.
                if (TextUtils.isEmpty(busChatEntity.getMsgObj().getMsg().getBody())) return;
                messages.add(busChatEntity.getMsgObj());
                chatAdapter.notifyDataSetChanged();
                // Scrolls to the message just appended, at index size minus one.
                chatList.scrollToPosition(messages.size() - 1);
                break;
            case 306:
                try {
                    // The catch swallows a malformed body or a null parse result, leaving the hot
                    // count unchanged.
                    SendGiftEntity giftEntity = new Gson().fromJson(busChatEntity.getMsgObj().getMsg().getBody(), SendGiftEntity.class);
                    if (hotText != null) {
                        hotText.setText(CountFormatter.format(giftEntity.getCredits()));
                    }
                } catch (Exception ignored) {
                }
                break;
            case 101:
                System.out.println("onChatVIPMessageEvent: " + busChatEntity.getMsgObj().getMsg().getBody());
                roomSynEntity = new Gson().fromJson(busChatEntity.getMsgObj().getMsg().getBody(), RoomSynEntity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatTourismMessageEvent(BusChatTourismEntity busChatEntity) {
        TourismInvitation tourismInvitation;
        // Only type 401 is handled; the status in its body picks between a new invitation and a
        // reply.
        switch (busChatEntity.getMsgEntity().getMsg().getType()) {
            case 401:
                tourismInvitation = new Gson().fromJson(busChatEntity.getMsgEntity().getMsg().getBody(), TourismInvitation.class);
                switch (tourismInvitation.getStatus()) {
                    case 1:  // 约会邀请
                        IMMessageEntity messageEntity = busChatEntity.getMsgEntity();
                        // The message id must parse as an int; it becomes the invitation id sent
                        // back in respondInvitation.
                        showInvitationDialog(
                                Integer.parseInt(messageEntity.getMsg().getId()),
                                messageEntity.getSend().getAvatar(),
                                messageEntity.getSend().getNickname(),
                                tourismInvitation.getContent()
                        );
                        break;
                    case -1: //拒绝约会邀请 (showDialog)
                    case 2: //同意约会邀请 (showDialog)
                        // Refusal and acceptance share one dialog, and the status picks its
                        // message and colour.
                        showInvitationResult(
                                busChatEntity.getMsgEntity().getSend().getAvatar(),
                                busChatEntity.getMsgEntity().getSend().getNickname(),
                                tourismInvitation.getContent(),
                                tourismInvitation.getStatus());
                        break;
                }
                break;
        }
    }

    private void clearViews() {
        // Resetting priceTiming lets a later initFaceUnity start a fresh ticker; disposing stops
        // onTick from running after the call ends.
        priceTiming = false;
        if (priceSubscription != null) {
            priceSubscription.dispose();
        }
        honeyShortage = false;
        callSeconds = 0;
    }

    private void initFaceUnity() {
        // Repeated ringing callbacks start only one price ticker.
        if (!priceTiming) {
            Ticker.ticks().doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    // doOnSubscribe stores the handle before the first tick, so clearViews can
                    // stop it.
                    priceSubscription = disposable;
                    priceTiming = true;
                }
            }).subscribe(new Observer<Integer>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(Integer response) {
                    onTick(response);
                }

                private void onTick(Integer integer) {
                    if (needCheckTime) {
                        System.out.println("realTimePrice_debug :integer " + integer);
                        // Local charge at tick 55 of each minute (55, 115, 175, ...), where honey
                        // must strictly exceed tourHoney: with honey 1000 and price 600, tick 55
                        // leaves 400 and tick 115 sets honeyShortage.
                        if (integer % 60 == 55) {
                            if (BaseApplication.selfInfo.getHoney() > tourHoney) {
                                BaseApplication.selfInfo.setHoney(BaseApplication.selfInfo.getHoney() - tourHoney);
                                System.out.println("realTimePrice_debug 本地扣费成功 " + BaseApplication.selfInfo.getHoney());
                                honeyShortage = false;
                            } else {
                                honeyShortage = true;
                                System.out.println("realTimePrice_debug 本地扣费失败 " + BaseApplication.selfInfo.getHoney());
                            }
                        }
                        // Ten ticks after each charge check (65, 125, ...), a standing shortage
                        // hangs up; integer > 5 skips tick 5 of the first minute, before any
                        // charge, and a 303 sync in between can clear the flag and keep the call.
                        if (integer > 5 && integer % 60 == 5 && honeyShortage) {
                            hangUpCall();
                        }
                    }
                    // Post-increment shows the current value, then advances it, so with
                    // callSeconds 0 the first tick formats 0 and leaves 1.
                    timeText.setText("通话时长" + DurationFormatter.format(callSeconds++));
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void startCallTimeout() {
        // Every step ticks, each chat message ages by step and is removed once it would reach
        // expireWindow.
        Ticker.ticks().doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                timerSubscription = disposable;
            }
        }).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(Integer response) {
                onTick(response);
            }

            private void onTick(Integer integer) {
                tickCount++;
                // With 9 and 3, step is 3, so the sweep runs at tickCount 3, 6, 9 and so on.
                int step = expireWindow / expireDivisor;
                if (tickCount % step == 0) {
                    // Iterator.remove drops entries during the walk without a
                    // ConcurrentModificationException.
                    Iterator<IMMessageEntity> iterator = messages.iterator();
                    while (iterator.hasNext()) {
                        IMMessageEntity msg = iterator.next();
                        // A message starting at deadline 0 becomes 3, then 6, and is removed at
                        // the third sweep because 6 + 3 >= 9, between seven and nine ticks after
                        // it arrived.
                        if (msg.getDeadLine() + (step) >= expireWindow) {
                            iterator.remove();
                        } else {
                            msg.setDeadLine(msg.getDeadLine() + step);
                        }
                    }
                    // Notifies on every sweep, even with no removals, because the surviving
                    // deadlines changed.
                    chatAdapter.notifyDataSetChanged();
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
     * Builds a new dialog on each call and stores it so the OK listener can dismiss it; statuses
     * other than -1 and 2 show no message line.
     */
    private void showInvitationResult(String pic, String name, String content, final int status) {
        resultDialog = BaseInfoDialog.newInstance()
                .setAvatarUrl(pic).setTitle(name)
                .setTitleTip(content).setOkButton("确认",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                resultDialog.dismiss();
                            }
                        });
        switch (status) {
            case -1:
                resultDialog.setMessageWithColor("房主拒绝了邀请", Color.parseColor("#FFFF4040"));
                break;
            case 2:
                resultDialog.setMessageWithColor("房主已确认邀请", Color.parseColor("#FF3499FF"));
                break;
        }
        resultDialog.show(getSupportFragmentManager(), "BaseAlertDialog_InvitationDialog");
    }

    /**
     * Accept sends status 1 and refuse sends 0 for the same invitation id, and both then dismiss
     * the stored inviteDialog.
     */
    private void showInvitationDialog(final int id, String pic, String name, String content) {
        inviteDialog = BaseInfoDialog.newInstance()
                .setAvatarUrl(pic).setTitle(name)
                .setMessageWithColor("邀请你", Color.parseColor("#FF3499FF"))
                .setTitleTip(content).setOkButton("接受邀请",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                respondInvitation(id, 1);
                                inviteDialog.dismiss();
                            }
                        }).setCancelButton("拒绝", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        respondInvitation(id, 0);
                        inviteDialog.dismiss();
                    }
                });
        // Uses the same fragment tag as the result dialog.
        inviteDialog.show(getSupportFragmentManager(), "BaseAlertDialog_InvitationDialog");
    }

    /**
     * Sends the reply through dealUserTour; the response only passes through checkResponse and
     * errors are dropped, so the dialog closes whatever the server returns.
     */
    private void respondInvitation(int id, int status) {
        RetrofitProvider.defaultRetrofit
                .create(ApiService.MainApi.class)
                .dealUserTour(id, status)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseModule response) {
                        if (checkResponse(response)) {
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

    protected void showShareDialog(ShareEntity shareEntity) {
        // The dialog is built only once and shareEntity is set only then, so later calls with
        // another entity still share the first one.
        if (shareDialog == null) {
            shareDialog = ShareDialog.newInstance();
            shareDialog.setShareEntity(shareEntity);
        }
        // Skips show while the dialog is already visible, so repeated taps don't stack the
        // fragment.
        if (!shareDialog.isShowing()) {
            shareDialog.show(getSupportFragmentManager(), "ShareDialog");
        }
    }
}
