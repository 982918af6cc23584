/*
 * Runs a one-to-one video call screen on the NetEase AVChat SDK. onCreate reads intent extras into
 * callAction, chatData and the other account, then registers SDK observers. loadData then either
 * answers an incoming call or places an outgoing one. Local video goes into a draggable small
 * container, and a joined user's video goes into a large container, with each camera frame
 * optionally passed through a FaceUnity effect. Hang-ups, timeouts, rejections and remote hang-up
 * notices all lead to resetCallState and onCallFinished, and callState decides whether the
 * settlement screen opens.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.faceunity.FaceU;
import com.faceunity.utils.VersionUtil;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserverLite;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatControlEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.one2one.room.CallFlags;
import com.oblezo.meifeng.one2one.utils.SoundPlayer;
import com.oblezo.meifeng.one2one.utils.Ticker;
import com.oblezo.meifeng.one2one.entity.OutGoingCallEntity;
import com.oblezo.meifeng.one2one.view.activity.SettleActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Map;

/**
 * The activity registers itself as the AVChat state observer, so the overrides at the bottom
 * receive SDK state callbacks, while protected hooks such as onCalleeBusy and onCalleeAgreed let
 * subclasses change call reactions.
 */
public class BaseAvChatActivity extends BaseActivity implements View.OnClickListener, AVChatStateObserverLite {

    /**
     * Stored as a string; for outgoing calls onCreate passes the OTHER_ID extra, so a missing
     * extra becomes "0".
     */
    protected void setOtherAccount(String otherAccount) {
        this.otherAccount = otherAccount;
    }

    private boolean videoMuted;
    private boolean connected;
    private Observer<AVChatCalleeAckEvent> calleeAckObserver;

    /**
     * Observer objects are built only when registering and kept in fields, so the unregister call
     * made from onDestroy passes the very same instances; an unregister must therefore follow a
     * register.
     */
    private void observeAvChatEvents(boolean isRegister) {
        // Registers this activity itself, so the AVChatStateObserverLite overrides below start or
        // stop receiving callbacks.
        AVChatManager.getInstance().observeAVChatState(this, isRegister);

        if (isRegister) {
            hangUpObserver = new Observer<AVChatCommonEvent>() {
                @Override
                public void onEvent(AVChatCommonEvent event) {
                    // Any hang-up notification from the other side runs the full teardown in
                    // onCallEnded.
                    onCallEnded();
                }
            };
            controlObserver = new Observer<AVChatControlEvent>() {
                @Override
                public void onEvent(AVChatControlEvent avChatControlEvent) {
                    // Control commands that belong to a chat other than the current one are
                    // ignored.
                    if (AVChatManager.getInstance().getCurrentChatId() != avChatControlEvent.getChatId()) {
                        return;
                    }
                    // Command 3 hides the large preview image and command 4 shows it again; other
                    // commands change nothing.
                    switch (avChatControlEvent.getControlCommand()) {
                        case 3:
                            largePreview.setVisibility(View.GONE);
                            break;
                        case 4:
                            largePreview.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            };
        }
        AVChatManager.getInstance().observeControlNotification(controlObserver,isRegister);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, isRegister);

        // 仅拨打方监听对方的接听应答
        if (callAction == 2) {
            // The same callAction check runs on unregister, so callAction must keep its onCreate
            // value for this observer to be removed in onDestroy.
            if (isRegister) {
                calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
                    @Override
                    public void onEvent(AVChatCalleeAckEvent ackInfo) {
                        // 对方接听通知
                        if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                            // Each branch shows a toast and then calls an overridable hook; by
                            // default busy and rejected hang up, while agreed does nothing.
                            showToast("对方繁忙");
                            onCalleeBusy(ackInfo);
                        } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                            showToast("对方拒绝");
                            onCalleeRejected(ackInfo);
                        } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                            showToast("对方同意");
                            onCalleeAgreed(ackInfo);
                        } else {
                            showToast("callAckObserver");
                        }
                    }
                };
            }
            AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, isRegister);
        }
    }
    //======================================================FaceUnity 特效

    private FrameLayout largeContainer;
    /**
     * Hosts the local renderer; bindListeners makes it draggable.
     */
    protected FrameLayout smallContainer;
    /**
     * Shown or hidden by control commands 3 and 4.
     */
    protected ImageView largePreview;
    //======================================================NetEase RTC
    protected AVChatParameters chatParameters;

    //======================================================业务相关控制

    protected AVChatData chatData;
    /**
     * Read from the OUTGOING_CALL_ENTITY extra; its JSON form travels with the call as
     * extendMessage.
     */
    private OutGoingCallEntity outgoingCall;
    /**
     * From IS_ANSWER; gates the createLiveChat request in onUserJoined.
     */
    private boolean isAnswer;
    /**
     * From ENTRY_AND_CALL; loadData places an outgoing call only when this is true and
     * outgoingCall is present.
     */
    protected boolean entryAndCall;
    /**
     * Set to 1 by onCallAccepted, 2 by onCalleeRinging and 3 by onCallFinished; only the value 2
     * makes openSettleActivity start the settlement screen.
     */
    protected int callState;

    /**
     * 1 answers an incoming call and 2, the default when CALL_ACTION is absent, places one; for
     * any other value loadData does neither, because entryAndCall and outgoingCall are only read
     * for 2.
     */
    protected int callAction;
    protected String otherAccount = "";

    /**
     * Number of ticker emissions allowed before startCallTimeout hangs up.
     */
    private int timeoutSeconds = 30;
    private Disposable timerDisposable;
    /**
     * Decremented once per emission; with the default 30 the thirtieth emission brings it to 0 and
     * triggers the hang-up.
     */
    private int countdown;
    /**
     * Assigned asynchronously by the createAndAttach callback and null until then, or for good if
     * initFaceUnity skips creation, so onVideoFrameFilter checks it before use.
     */
    private FaceU faceUnity;
    /**
     * When true, frames pass through onVideoFrameFilter without the effect.
     */
    protected boolean filterPaused;
    /**
     * Rebuilt for each outgoing call.
     */
    private AVChatNotifyOption notifyOption;

    /**
     * Hides the effect panel's children first, then creates the engine only when
     * VersionUtil.isCompatible(18) holds and FaceU reports authorization.
     */
    private void initFaceUnity() {
        setFaceUnityVisible(false);
        if (VersionUtil.isCompatible(18) && FaceU.hasAuthorized()) {
            FaceU.createAndAttach(this, findViewById(R.id.live_video_face_unity), new FaceU.Response<FaceU>() {
                @Override
                public void onResult(FaceU faceU) {
                    faceUnity = faceU;
                }
            });
        }
    }

    /**
     * Returns the value just stored, so callers can use the result directly as the new state.
     */
    protected boolean setFilterPaused(boolean paused) {
        this.filterPaused = paused;
        return filterPaused;
    }

    /**
     * Destroy exceptions are printed and not rethrown; faceUnity itself is left assigned.
     */
    private void releaseFaceUnity() {
        if (faceUnity != null) {
            try {
                faceUnity.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Video and preview stop before clearViews releases the renderers, and RTC is disabled last;
     * an exception at any step is caught and ends the sequence there.
     */
    private void releaseRtc() {
        try {
            AVChatManager.getInstance().disableVideo();
            AVChatManager.getInstance().stopVideoPreview();
            clearViews();
            AVChatManager.getInstance().disableRtc();
        } catch (Exception e) {
        }
    }

    /**
     * Toggles the children rather than the container itself; the layout must provide
     * live_video_face_unity as a ViewGroup.
     */
    private void setFaceUnityVisible(boolean visible) {
        ViewGroup fuView = findViewById(R.id.live_video_face_unity);
        for (int i = 0; i < fuView.getChildCount(); i++) {
            fuView.getChildAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Null checks let this run twice in one teardown, since releaseRtc and onCallEnded both call
     * it. Clearing cameraCapturer makes the next call or answer create and register a fresh
     * capturer.
     */
    private void clearViews() {
        largeContainer.removeAllViews();
        smallContainer.removeAllViews();
        if (remoteRenderer != null) {
            remoteRenderer.release();
            remoteRenderer = null;
        }
        if (localRenderer != null) {
            localRenderer.release();
            localRenderer = null;
        }
        largeContainer.setVisibility(View.GONE);
        smallContainer.setVisibility(View.GONE);
        cameraCapturer = null;
    }

    /**
     * Resets countdown from timeoutSeconds and decrements it per value emitted by
     * Ticker.countdown; at zero it hangs up, shows a timeout toast and disposes. The disposable is
     * captured in doOnSubscribe so cancelCallTimeout can stop the timer early.
     */
    private void startCallTimeout() {
        countdown = timeoutSeconds;
        Ticker.countdown(countdown)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        timerDisposable = disposable;
                    }
                })
                .subscribe(new io.reactivex.Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        countdown--;
                        if (countdown <= 0) {
                            hangUpCall();
                            showToast("呼叫超时");
                            timerDisposable.dispose();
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
     * Does nothing when no timer was started or it is already disposed, so every end path can call
     * it.
     */
    private void cancelCallTimeout() {
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
    }

    /**
     * Binds the two video containers and the preview image that the rest of the class then uses
     * without null checks.
     */
    @Override
    protected void initView() {
        largeContainer = findViewById(R.id.larg_container);
        smallContainer = findViewById(R.id.small_container);
        largePreview = findViewById(R.id.iv_large_preview);
    }
    //======================================================Handle Avchat Event
    //对方忙
    protected void onCalleeBusy(AVChatCalleeAckEvent ackInfo) {
        // Default busy handling hangs up; subclasses may override.
        hangUpCall();
    }

    /**
     * Runs after call2 succeeds: marks the call connected, sets callState to 1 and starts the
     * no-answer timeout, which onCalleeRinging or a teardown later cancels.
     */
    protected void onCallAccepted(AVChatData avChatData) {
        connected = true;
        callState = 1;
        startCallTimeout();
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onCallStateChanged(String state) {

    }

    /**
     * Enables RTC and video, creates the camera capturer once, attaches the local renderer,
     * applies chatParameters and starts preview before dialing, so chatParameters must already
     * exist (loadData creates it). The ringtone keeps playing until a teardown or onCalleeRinging
     * stops it.
     */
    public void startOutgoingCall(String account, AVChatType type, OutGoingCallEntity outgoingCallEntity) {
        //创建一个callOption
        notifyOption = new AVChatNotifyOption();
        Gson gson = new Gson();
        // The whole entity is serialized to JSON with Gson and sent with the call.
        notifyOption.extendMessage = gson.toJson(outgoingCallEntity);
        AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().enableVideo();

        if (cameraCapturer == null) {
            cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(cameraCapturer);
        }
        // Own uid as a string, so setupRenderer takes the local-render branch.
        setupRenderer(BaseApplication.selfInfo.getUid() + "");
        //开始视频预览(在初始化阶段)
        AVChatManager.getInstance().setParameters(chatParameters);
        AVChatManager.getInstance().startVideoPreview();
        //创建和播放一个播放器 ：拨号声音
        initRingtone();
        //向对方拨打视频电话
        AVChatManager.getInstance().call2(account, type, notifyOption, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData avChatData) { // 拨打请求成功
                // chatData is stored before onCallAccepted so hangUpCall can later send hangUp2
                // with this chat id.
                showToast("发起会话成功");
                chatData = avChatData;
                onCallAccepted(avChatData);
            }

            @Override
            public void onFailed(int code) {
                // On a first call chatData is still unset here, so hangUpCall only resets state
                // and releases RTC before the activity closes.
                showToast("初始化失败");
                hangUpCall();
                finish();
            }

            @Override
            public void onException(Throwable throwable) { // 拨打请求执行过程中出现异常
                // An exception only shows a toast; the call is not torn down.
                showToast("onException  " + throwable.getMessage());
            }
        });
    }

    /**
     * Default rejection handling hangs up; subclasses may override.
     */
    protected void onCalleeRejected(AVChatCalleeAckEvent ackInfo) {
        //当被拨打方拒绝视频电话后，也应该挂断视频
        hangUpCall();
    }


    @Override
    protected void bindListeners() {

        // Each MOVE adds the raw pointer distance since the last event to the current translation,
        // then clamps the window inside the screen.
        smallContainer.setOnTouchListener(new View.OnTouchListener() {
            private float lastRawX;
            private float lastRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        System.out.println("xy_Debug: tpX=" + lastRawX + "     tpY" + lastRawY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float oldX = smallContainer.getTranslationX() + (event.getRawX() - lastRawX);
                        float oldY = smallContainer.getTranslationY() + (event.getRawY() - lastRawY);
                        System.out.println("xy_Debug: oldX=" + oldX + "     oldY" + oldY);
                        float newX = oldX;
                        float newY = oldY;
                        // Example: with screenWidth 1080 and width 300, oldX 900 gives 900+300 >
                        // 1080, so newX becomes 780; oldX -20 becomes 0. Y is clamped the same way
                        // against screenHeight.
                        if (oldX <= 0) {
                            newX = 0;
                        } else {
                            if (oldX + smallContainer.getWidth() > BaseApplication.screenWidth) {
                                newX = BaseApplication.screenWidth - smallContainer.getWidth();
                            } else {
                                newX = oldX;
                            }
                        }
                        if (oldY <= 0) {
                            newY = 0;
                        } else {
                            if (oldY + smallContainer.getHeight() > BaseApplication
                                    .screenHeight) {
                                newY = BaseApplication.screenHeight - smallContainer.getHeight();
                            } else {
                                newY = oldY;
                            }
                        }
                        smallContainer.setTranslationX(newX);
                        smallContainer.setTranslationY(newY);
                        System.out.println("xy_Debug: newX=" + newX + "     newY" + newY);
                        // Updating the last position after each move keeps every step incremental,
                        // instead of adding the whole distance from the down point again.
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                }
                // Consuming every event keeps the following MOVE events coming to this listener.
                return true;
            }
        });
    }

    @Override
    protected void loadData() {
        // Created here before either call path, since both pass chatParameters to setParameters;
        // the flag turns on the SDK's video frame filter that onVideoFrameFilter handles.
        chatParameters = new AVChatParameters();
        chatParameters.setBoolean(AVChatParameters.KEY_VIDEO_FRAME_FILTER, true);
        // Answering needs CHAT_DATA from the intent; without it this falls to the outgoing branch,
        // which does nothing for callAction 1.
        if (callAction == 1 && chatData != null) {
            //是否接收端
            acceptIncomingCall();
        } else {
            //拨打方由创建频道
            if (entryAndCall && outgoingCall != null)
                startOutgoingCall(otherAccount, AVChatType.typeOfValue(AVChatType.VIDEO.getValue()), outgoingCall);
        }
        // Runs after the call is started; frames pass unmodified until the asynchronous callback
        // assigns faceUnity.
        initFaceUnity();
    }

    /**
     * Empty hook; agreement needs no default action here.
     */
    protected void onCalleeAgreed(AVChatCalleeAckEvent ackInfo) {

    }

    /**
     * Loads the ring sound into slot 0 and plays it; it is stopped by stopAll in resetCallState,
     * onCallEnded or onCalleeRinging.
     */
    protected void initRingtone() {
        ringtonePlayer = new SoundPlayer(this, AudioManager.STREAM_RING); // 来电振铃
        ringtonePlayer.load(0, R.raw.avchat_ring);
        ringtonePlayer.play(0, -1);
    }

    //======================================================Handle Lifecycle
    protected void onCallEnded() { // 通话结束
        // Reset and onCallFinished run before RTC is released, so the settlement decision still
        // sees the callState the call ended in.
        resetCallState();
        onCallFinished();
        // 清除相关资源，注销监听等
        releaseRtc();
        clearViews();
        if (ringtonePlayer != null) {
            ringtonePlayer.stopAll();
        }
        cancelCallTimeout();
    }

    /**
     * Shared by every end path: stops the ringtone, clears CallFlags.freeCallEnabled, stops the
     * timeout and hides the effect panel, without touching RTC or callState.
     */
    protected void resetCallState() {
        if (ringtonePlayer != null) {
            ringtonePlayer.stopAll();
        }
        CallFlags.freeCallEnabled = false;
        cancelCallTimeout();
        setFaceUnityVisible(false);
    }

    /**
     * Setting callState to 2 is what later lets openSettleActivity open the settlement screen; the
     * ringtone and no-answer timeout stop here too.
     */
    protected void onCalleeRinging() {
        callState = 2;
        if (ringtonePlayer != null) {
            ringtonePlayer.stopAll();
        }
        cancelCallTimeout();
    }

    //trigger: 通话彻底结束时触发
    protected void onCallFinished() {
        // The settlement check runs before callState becomes 3, so a second onCallFinished, for
        // example from hangUp2's callback after onCallEnded, cannot open the screen again.
        openSettleActivity();
        callState = 3;
        connected = false;
    }

    /**
     * Starts SettleActivity only from state 2, adding the chat id as the string extra CHAT_ID when
     * chatData exists.
     */
    protected void openSettleActivity() {
        if (callState == 2) {
            Intent intent = new Intent(this, SettleActivity.class);
            if (chatData != null)
                intent.putExtra("CHAT_ID", String.valueOf(chatData.getChatId()));
            startActivity(intent);
        }
    }

    private SoundPlayer ringtonePlayer;
    private Observer<AVChatCommonEvent> hangUpObserver;
    //observer control
    private Observer<AVChatControlEvent> controlObserver;

    /**
     * Mirrors the outgoing setup on the answering side and requires chatData, which loadData
     * checks first. Success only shows a toast; the remote video appears later through
     * onUserJoined.
     */
    protected void acceptIncomingCall() {
        AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().enableVideo();

        if (cameraCapturer == null) {
            cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
            AVChatManager.getInstance().setupVideoCapturer(cameraCapturer);
        }
        AVChatManager.getInstance().setParameters(chatParameters);
        setupRenderer(BaseApplication.selfInfo.getUid() + "");
        AVChatManager.getInstance().startVideoPreview();

        // 建立连接，接听
        AVChatManager.getInstance().accept2(chatData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) { // 接听请求发送成功
                showToast("onSuccess");
            }

            @Override
            public void onFailed(int code) { // 接听请求发送失败
                // A failed accept tears the call down through hangUpCall.
                hangUpCall();
            }

            @Override
            public void onException(Throwable throwable) { // 接听请求执行过程中出现异常
                showToast("onException " + throwable.getMessage());
            }
        });
    }

    //======================================================varied action
    protected AVChatCameraCapturer cameraCapturer;

    /**
     * Always uses localRenderer and the small container, even for another user's account; the
     * own-uid comparison only chooses local or remote rendering in the SDK.
     */
    public void setupRenderer(String account) {
        if (localRenderer == null) {
            localRenderer = new AVChatSurfaceViewRenderer(BaseAvChatActivity.this);
        }

        //如果是自己的画面，调用setupLocalVideoRender，否者setupRemoteVideoRender
        if ((BaseApplication.selfInfo.getUid() + "").equals(account)) {
            AVChatManager.getInstance().setupLocalVideoRender(localRenderer, false, 2);
        } else
            AVChatManager.getInstance().setupRemoteVideoRender(account, localRenderer, false, 2);
        showInSmallContainer(localRenderer);
    }

    /**
     * Same steps as setupRenderer but with remoteRenderer and the large container; onUserJoined
     * uses it to show the joined user.
     */
    public void showVideoForAccount(String account) {
        if (remoteRenderer == null) {
            remoteRenderer = new AVChatSurfaceViewRenderer(BaseAvChatActivity.this);
        }
        //如果是自己的画面，调用setupLocalVideoRender，否者setupRemoteVideoRender
        if ((BaseApplication.selfInfo.getUid() + "").equals(account)) {
            AVChatManager.getInstance().setupLocalVideoRender(remoteRenderer, false, 2);
        } else
            AVChatManager.getInstance().setupRemoteVideoRender(account, remoteRenderer, false, 2);
        showInLargeContainer(remoteRenderer);
    }

    /**
     * A view can have only one parent, so the surface is detached before addView. The media
     * overlay Z-order puts it above the large surface. The translation is reset to 12dp by 110dp
     * each time, discarding any earlier drag.
     */
    private void showInSmallContainer(SurfaceView surfaceView) {
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        smallContainer.addView(surfaceView);
        surfaceView.setZOrderMediaOverlay(true);
        smallContainer.setTranslationY(DensityUtil.dpToPx(this, 110.0F));
        smallContainer.setTranslationX(DensityUtil.dpToPx(this, 12.0F));
        smallContainer.setVisibility(View.VISIBLE);
    }

    private void showInLargeContainer(SurfaceView surfaceView) {
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        largeContainer.addView(surfaceView);
        // Not an overlay, so it stays beneath the small window.
        surfaceView.setZOrderMediaOverlay(false);
        largeContainer.setVisibility(View.VISIBLE);
    }

    //关闭视频通话
    protected void hangUpCall() {
        // Ringtone and timeout stop first. hangUp2 is sent only when chatData exists, and every
        // callback outcome runs onCallFinished; releaseRtc runs at once without waiting for the
        // callback.
        resetCallState();
        if (chatData != null) {
            AVChatManager.getInstance().hangUp2(chatData.getChatId(), new AVChatCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    onCallFinished();
                }

                @Override
                public void onFailed(int i) {
                    onCallFinished();
                }

                @Override
                public void onException(Throwable throwable) {
                    onCallFinished();
                }
            });
        }
        releaseRtc();
    }

    /**
     * Acts only once a capturer exists; flips videoMuted and passes the new value to
     * muteLocalVideo, and isVideoMuted reports the same flag.
     */
    protected void toggleMuteVideo() {
        if (cameraCapturer != null) {
            videoMuted = !videoMuted;
            AVChatManager.getInstance().muteLocalVideo(videoMuted);

        }
    }

    /**
     * Created lazily by showVideoForAccount, released and nulled in clearViews.
     */
    protected AVChatSurfaceViewRenderer remoteRenderer;
    /**
     * Created lazily by setupRenderer, released and nulled in clearViews.
     */
    protected AVChatSurfaceViewRenderer localRenderer;

    //===============方法重写

    @Override
    public void onAudioDeviceChanged(int i) {
        System.out.println("AVChatStateObserverLiteCallback ---> onAudioDeviceChanged");
    }

    @Override
    public boolean onAudioFrameFilter(AVChatAudioFrame avChatAudioFrame) {
        System.out.println("AVChatStateObserverLiteCallback ---> onAudioFrameFilter");
        return false;
    }

    @Override
    public void onCallEstablished() {
        System.out.println("AVChatStateObserverLiteCallback ---> onCallEstablished");
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onConnectionTypeChanged(int i) {
        System.out.println("AVChatStateObserverLiteCallback ---> onConnectionTypeChanged");
    }

    /**
     * callAction is read before observeAvChatEvents because it decides whether the callee-ack
     * observer is registered. The calling path takes account, entity and flags from extras; the
     * answering path takes the account from the serialized CHAT_DATA.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_base_av_chat);
        //===========基础数据初始化
        callAction = getIntent().getIntExtra("CALL_ACTION", 2);
        isAnswer = getIntent().getBooleanExtra("IS_ANSWER", false);
        if (callAction == 2) {
            entryAndCall = getIntent().getBooleanExtra("ENTRY_AND_CALL", false);
            outgoingCall = getIntent().getParcelableExtra("OUTGOING_CALL_ENTITY");
            setOtherAccount(getIntent().getIntExtra("OTHER_ID", 0) + "");

        } else if (callAction == 1) {
            chatData = (AVChatData) getIntent().getSerializableExtra("CHAT_DATA");
            if (chatData != null) {
                setOtherAccount(chatData.getAccount());
            }
        }

        observeAvChatEvents(true);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: cancel the timer, release the ringtone player, hang up (which may send
        // hangUp2 and releases RTC), then unregister observers and destroy the effect engine.
        super.onDestroy();
        connected = false;
        cancelCallTimeout();

        if (ringtonePlayer != null) {
            ringtonePlayer.release();
        }
        hangUpCall();
        observeAvChatEvents(false);
        releaseFaceUnity();
    }

    //设备变化：扬声器和听筒
    @Override
    public void onDeviceEvent(int i, String s) {
        System.out.println("AVChatStateObserverLiteCallback ---> onDeviceEvent");

    }

    @Override
    public void onDisconnectServer() {
        System.out.println("AVChatStateObserverLiteCallback ---> onDisconnectServer");

    }

    @Override
    public void onFirstVideoFrameAvailable(String s) {
        System.out.println("AVChatStateObserverLiteCallback ---> onFirstVideoFrameAvailable");

    }

    @Override
    public void onFirstVideoFrameRendered(String s) {
        System.out.println("AVChatStateObserverLiteCallback ---> onFirstVideoFrameRendered");
    }

    @Override
    public void onJoinedChannel(int i, String s, String s1, int i1) {
        System.out.println("onJoinedChannel_debug: " + i + " " + s + " " + s1 + " " + i1);
        System.out.println("AVChatStateObserverLiteCallback ---> onJoinedChannel");
    }

    @Override
    public void onLeaveChannel() {
        System.out.println("AVChatStateObserverLiteCallback ---> onLeaveChannel");
    }

    @Override
    public void onLiveEvent(int i) {
        System.out.println("AVChatStateObserverLiteCallback ---> onLiveEvent");
    }

    @Override
    public void onNetworkQuality(String s, int i, AVChatNetworkStats avChatNetworkStats) {
        System.out.println("AVChatStateObserverLiteCallback ---> onNetworkQuality");

    }

    @Override
    public void onProtocolIncompatible(int i) {
        System.out.println("AVChatStateObserverLiteCallback ---> onProtocolIncompatible");
    }

    @Override
    public void onReportSpeaker(Map<String, Integer> map, int i) {
        System.out.println("AVChatStateObserverLiteCallback ---> onReportSpeaker");
    }

    @Override
    public void onSessionStats(AVChatSessionStats avChatSessionStats) {
        // Logs the received byte count from the session stats.
        System.out.println("AVChatStateObserverLiteCallback ---> onSessionStats " + avChatSessionStats.rxBytes);
    }

    /**
     * Shows the joined user's video in the large container. On the answering side with chatData it
     * posts createLiveChat with the chat id, the account parsed as an int (non-numeric ids throw),
     * and 1 when the own user_type is 2, else 0. onCalleeRinging runs right away, without waiting
     * for the request, and sets callState to 2.
     */
    @Override
    public void onUserJoined(String accountId) {
        System.out.println("AVChatStateObserverLiteCallback ---> onUserJoined");
        showVideoForAccount(accountId);
        //线上聊天建立
        if (isAnswer && chatData != null)
            RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                    .createLiveChat(chatData.getChatId() + "", Integer.parseInt(accountId), BaseApplication.selfInfo.getUser_type() == 2 ? 1 : 0)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<BaseModule>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Passed to addDisposable from the base activity.
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(BaseModule s) {
                            // A response that fails checkResponse ends the call, as does a request
                            // error below.
                            if (!checkResponse(s)) {
                                hangUpCall();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println("createCallIng error " + e.getMessage());
                            hangUpCall();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        onCalleeRinging();

    }



    /**
     * Only the ringtone, timer and effect panel are reset; RTC, views and callState stay as they
     * are.
     */
    @Override
    public void onUserLeave(String s, int i) {
        System.out.println("AVChatStateObserverLiteCallback ---> onUserLeave");
        showToast("对方通话数据异常");
        resetCallState();
    }

    @Override
    public void onVideoFpsReported(String s, int i) {
        System.out.println("AVChatStateObserverLiteCallback ---> onVideoFpsReported " + s + "  " + i);
    }

    /**
     * Runs per captured frame: while faceUnity exists and filterPaused is false, the frame's data,
     * width and height go to the effect as NV21 with 0 as the last argument; true is returned
     * whether or not the effect ran.
     */
    @Override
    public boolean onVideoFrameFilter(AVChatVideoFrame avChatVideoFrame, boolean b) {
        if (faceUnity != null && !filterPaused) {
            faceUnity.effect(avChatVideoFrame.data, avChatVideoFrame.width, avChatVideoFrame.height, FaceU.VIDEO_FRAME_FORMAT.NV21, 0);
        }
        return true;
    }

    @Override
    public void onVideoFrameResolutionChanged(String account, int width, int height, int rotate) {
        System.out.println("AVChatStateObserverLiteCallback ---> onVideoFrameResolutionChanged");

    }

    public boolean isVideoMuted() {
        return videoMuted;
    }



}
