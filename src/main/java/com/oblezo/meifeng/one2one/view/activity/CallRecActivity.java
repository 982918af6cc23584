/*
 * Shows an incoming call and lets the user answer or refuse it. onCreate makes the window appear
 * over the lock screen. It also reads the call's AVChatData and an optional JSON caller
 * description from the intent. loadData makes sure selfInfo is present, then setupCallView fills
 * in the caller, listens for a remote hang-up, rings and starts a countdown. Refusing or running
 * out the countdown hangs up; answering opens a room activity and closes this screen; a remote
 * hang-up just closes it, and onDestroy unregisters the observer, releases the ringer and disposes
 * the countdown.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.utils.RequestHelper;
import com.oblezo.meifeng.one2one.utils.SoundPlayer;
import com.oblezo.meifeng.one2one.utils.Ticker;
import com.oblezo.meifeng.one2one.entity.OutGoingCallEntity;
import com.oblezo.meifeng.one2one.room.CallFlags;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * 来电显示
 */
public class CallRecActivity extends BaseActivity implements View.OnClickListener, AVChatStateObserverLite {
    private ImageView avatarView;
    private LinearLayout refuseButton, answerButton;
    private TextView tipView, tipSubView, nicknameView, titleView;
    private SoundPlayer ringPlayer;
    /**
     * Comes from the CHAT_DATA extra and may be null; its account string is parsed as the caller's
     * int uid.
     */
    private AVChatData chatData;
    /**
     * Parsed from the EXTEND_MSG JSON; stays null when that extra is empty, and then caller
     * details and the avatar and gender extras are skipped.
     */
    private OutGoingCallEntity outgoingCall;
    /**
     * Kept so onDestroy can unregister the same observer instance that setupCallView registered.
     */
    private Observer<AVChatCommonEvent> hangUpObserver;
    /**
     * Captured in doOnSubscribe so both the tick handler and cancelCountdown can stop the same
     * countdown.
     */
    private Disposable countdownDisposable;
    /**
     * Number of countdown emissions to wait before hanging up an unanswered call.
     */
    private int callTimeoutSeconds = 30;
    /**
     * Reset from callTimeoutSeconds on each start and decremented once per emission.
     */
    private int remainingSeconds;


    /**
     * Passes the caller's uid to RequestHelper; the first callback opens the ordinary user room
     * and the second only closes this screen.
     */
    private void acceptCall(int toUid) {
        RequestHelper.requestWithCallbacks(this, toUid, new Runnable() {
            @Override
            public void run() {
                openRoom(false);
            }
        }, new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * Requires a non-null chatData, because its account is parsed for OTHER_ID; both paths in
     * onClick check this before calling.
     */
    private void openRoom(boolean isTrainingRoom) {
        Intent intent;
        // The training room goes to RoomGuideActivity, and the user room goes to RoomUserActivity,
        // which alone gets NEED_CHECK_TIME.
        if (isTrainingRoom) {
            intent = new Intent(this, RoomGuideActivity.class);
        } else {
            intent = new Intent(this, RoomUserActivity.class);
            intent.putExtra("NEED_CHECK_TIME", true);
        }

        // finish only marks this screen for closing, so the lines below still build and start the
        // intent.
        finish();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("CHAT_DATA", chatData);
        // The account must be a decimal integer string; anything else throws NumberFormatException
        // before the room opens.
        intent.putExtra("OTHER_ID", Integer.parseInt(chatData.getAccount()));
        intent.putExtra("CALL_ACTION", 1);

        // Avatar and gender are passed on only when EXTEND_MSG supplied a caller description.
        if (outgoingCall != null) {
            intent.putExtra("OUTGOING_CALL_AVA", outgoingCall.getUserAva());
            intent.putExtra("OUTGOING_CALL_GENDER", outgoingCall.getGender());
        }

        intent.putExtra("IS_ANSWER", true);

        startActivity(intent);
    }


    /**
     * Fills in caller details, listens for a remote hang-up, starts the ring and starts the
     * timeout. loadData calls it only once selfInfo exists, because the branches below read it.
     */
    private void setupCallView() {
        if (outgoingCall != null) {
            RequestOptions options = new RequestOptions()
                    .transform(new RoundedCornersTransformation2(this, 23));
            Glide.with(this)
                    .load(outgoingCall.getUserAva())
                    .apply(options)
                    .into(avatarView);
            nicknameView.setText(outgoingCall.getNickName());
            titleView.setText(outgoingCall.getTitle());
            // User type 2 sees the two tip texts from the caller description. Other users see the
            // per-minute honey price from preloadInfo and, when give_calls is positive, their free
            // minutes; for example, give_calls 3 gives "您还有3分钟免费视频通话机会". With give_calls 0 the
            // sub-tip keeps its previous text.
            if (BaseApplication.selfInfo.getUser_type() == 2) {
                tipView.setText(outgoingCall.getTip());
                tipSubView.setText(outgoingCall.getTipSub());
            } else {
                tipView.setText("每分钟付给他/她" + BaseApplication.preloadInfo.getData().getSetting().getVedio_honey() + "蜂蜜");
                if (BaseApplication.selfInfo.getGive_calls() > 0)
                    tipSubView.setText("您还有" + BaseApplication.selfInfo.getGive_calls() + "分钟免费视频通话机会");
            }
        }

        // A remote hang-up clears the free-call flag and closes the screen; onDestroy then does
        // the remaining cleanup.
        hangUpObserver = new Observer<AVChatCommonEvent>() {
            @Override
            public void onEvent(AVChatCommonEvent data) {
                CallFlags.freeCallEnabled = false;

                finish();
            }
        };
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, true);

        ringPlayer = new SoundPlayer(this, AudioManager.STREAM_RING);
        // The sound is loaded and played under the same key 0, so both calls must agree on it.
        ringPlayer.load(0, R.raw.avchat_ring);
        ringPlayer.play(0, -1);

        // The countdown starts last, after ringing has begun.
        startCountdown();

    }

    /**
     * Example: with callTimeoutSeconds 30, remainingSeconds goes 29, 28, and so on; the 30th
     * emission brings it to 0, which hangs up and disposes the subscription.
     */
    private void startCountdown() {
        remainingSeconds = callTimeoutSeconds;
        Ticker.countdown(remainingSeconds)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        countdownDisposable = disposable;
                    }
                })
                .subscribe(new io.reactivex.Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Integer d) {
                        remainingSeconds--;
                        if (remainingSeconds <= 0) {
                            hangUpCall();
                            countdownDisposable.dispose();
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
     * The null check covers cancelling before setupCallView has run, such as a refuse tap or
     * destroy while selfInfo is still loading.
     */
    private void cancelCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }
    @Override
    protected void initView() {
        avatarView = (ImageView) findViewById(R.id.iv_call_in_user_ava);
        answerButton = (LinearLayout) findViewById(R.id.answer);
        refuseButton = (LinearLayout) findViewById(R.id.refuse);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        titleView = (TextView) findViewById(R.id.tv_title);
        tipView = (TextView) findViewById(R.id.tv_tip);
        tipSubView = (TextView) findViewById(R.id.tv_tip_sub);
    }

    @Override
    protected void bindListeners() {
        avatarView.setOnClickListener(this);
        refuseButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // setupCallView reads selfInfo, so a missing selfInfo is loaded first and setupCallView
        // runs from the callback; answer taps are ignored in the meantime.
        if (BaseApplication.selfInfo == null) {
            loadSelfInfo(false, new Runnable() {
                @Override
                public void run() {
                    setupCallView();
                }
            });
        }
        else {
            setupCallView();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the call screen show over the lock screen, dismiss the keyguard, turn
        // the screen on and keep it on while ringing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_call_rec);

        chatData = (AVChatData) getIntent().getSerializableExtra("CHAT_DATA");

        String outgoingCallStr = getIntent().getStringExtra("EXTEND_MSG");
        if (!TextUtils.isEmpty(outgoingCallStr)) {
            outgoingCall = new Gson().fromJson(outgoingCallStr, OutGoingCallEntity.class);
        }

        initTitleViews();

    }

    /**
     * 拒绝接听
     */
    protected void hangUpCall() {
        // The SDK hang-up runs only when chatData exists, and each outcome (success, exception or
        // failure) clears CallFlags.freeCallEnabled; finish runs at once without waiting for the
        // callback.
        if (chatData != null) {
            AVChatManager.getInstance().hangUp2(chatData.getChatId(), new AVChatCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    CallFlags.freeCallEnabled = false;
                }

                @Override
                public void onException(Throwable throwable) {
                    CallFlags.freeCallEnabled = false;
                }

                @Override
                public void onFailed(int i) {
                    CallFlags.freeCallEnabled = false;
                }
            });
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false unregisters the observer that setupCallView registered with true.
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, false);
        if (ringPlayer != null) {
            ringPlayer.release();
        }

        cancelCountdown();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refuse:
                // Cancelling first keeps the countdown from calling hangUpCall a second time
                // later.
                cancelCountdown();
                hangUpCall();
                break;
            case R.id.answer:
                // Until selfInfo is loaded, answer taps do nothing and the call keeps ringing.
                if (BaseApplication.selfInfo == null) {
                    break;
                }
                // Stopping the countdown before leaving keeps a late emission from hanging up a
                // call that was just answered.
                cancelCountdown();
                // User type 2 goes straight to the training room without RequestHelper. Other
                // users need chat data to derive the caller's uid. Without chat data the screen
                // just closes for both.
                if (BaseApplication.selfInfo.getUser_type() == 2) {
                    if (chatData != null) {
                        openRoom(true);
                    }
                    else {
                        finish();
                    }
                }
                else {
                    int toUid;
                    if (chatData != null) {
                        toUid = Integer.parseInt(chatData.getAccount());
                        acceptCall(toUid);
                    }
                    else {
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Every AVChatStateObserverLite callback below is empty; only the two frame filters return a
     * value, which is false.
     */
    @Override
    public void onCallEstablished() {

    }

    @Override
    public void onDeviceEvent(int i, String s) {

    }

    @Override
    public void onJoinedChannel(int i, String s, String s1, int i1) {

    }

    @Override
    public void onReportSpeaker(Map<String, Integer> map, int i) {

    }

    @Override
    public void onLiveEvent(int i) {

    }

    @Override
    public void onAudioDeviceChanged(int i) {

    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        return false;
    }

    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean b) {
        return false;
    }

    @Override
    public void onVideoFpsReported(String s, int i) {

    }

    @Override
    public void onVideoFrameResolutionChanged(String s, int i, int i1, int i2) {

    }

    @Override
    public void onProtocolIncompatible(int i) {

    }

    @Override
    public void onDisconnectServer() {

    }

    @Override
    public void onNetworkQuality(String s, int i, AVChatNetworkStats avChatNetworkStats) {

    }

    @Override
    public void onConnectionTypeChanged(int i) {

    }

    @Override
    public void onSessionStats(AVChatSessionStats avChatSessionStats) {

    }

    @Override
    public void onLeaveChannel() {

    }

    @Override
    public void onUserJoined(String s) {

    }

    @Override
    public void onUserLeave(String s, int i) {

    }

    @Override
    public void onFirstVideoFrameAvailable(String s) {

    }

    @Override
    public void onFirstVideoFrameRendered(String s) {

    }


}
