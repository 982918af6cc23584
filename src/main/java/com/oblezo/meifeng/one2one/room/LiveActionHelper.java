/*
 * Bundles the room actions of a single BaseActivity: toggling an online-state dialog, showing a
 * share dialog, confirming and sending a gift, praising a video, and following a user. Each
 * network action builds a MainApi call from the default Retrofit instance. The call runs on the
 * RxJava io scheduler, its results are observed on the Android main thread, and its Disposable is
 * handed to the activity. A response reaches a callback or toast only after activity.checkResponse
 * accepts it. The dialogs are created lazily and kept in fields, so repeated calls reuse one
 * instance per helper.
 */
package com.oblezo.meifeng.one2one.room;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.PraiseModule;
import com.oblezo.meifeng.network.module.SendGiftModule;
import com.oblezo.meifeng.one2one.entity.BaseAlertDialogItemEntity;
import com.oblezo.meifeng.one2one.entity.ShareEntity;
import com.oblezo.meifeng.one2one.view.dialog.BaseAlertDialog;
import com.oblezo.meifeng.one2one.view.dialog.OnlineStateDialog;
import com.oblezo.meifeng.one2one.view.dialog.ShareDialog;
import com.oblezo.meifeng.storage.PrefsHelper;
import com.oblezo.meifeng.view.activity.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class LiveActionHelper {

    /**
     * Created on the first toggle and reused afterwards.
     */
    private OnlineStateDialog onlineStateDialog;
    /**
     * Created on the first share request; see showShareDialog for how its entity is fixed.
     */
    private ShareDialog shareDialog;

    /**
     * Provides the fragment manager for dialogs, disposable tracking, response checking and
     * toasts.
     */
    BaseActivity activity;

    public LiveActionHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Builds a confirmation dialog with a fixed title, a message asking the user to confirm
     * spending honey, and a cancel button that only dismisses. It then appends one button per
     * entity with that entity's listener. A null list yields a dialog with only the cancel button.
     */
    private void showItemDialog(ArrayList<BaseAlertDialogItemEntity> dialogItemEntityArrayList,
                                int isFirst, int guideId, int type, int freeStatus) {
        final BaseAlertDialog baseAlertDialog = BaseAlertDialog.newInstance()
                .setContent("本次需要消费10蜂蜜，确认消费吗？")
                .setTitle("提示")
                .setCancelButton("取消", new BaseAlertDialog.ButtonClickListener() {
                    @Override
                    public void onButtonClick(BaseAlertDialog baseAlertDialog, View view) {
                        baseAlertDialog.dismiss();
                    }
                });
        if (dialogItemEntityArrayList != null) {
            for (BaseAlertDialogItemEntity baseAlertDialogItemEntity : dialogItemEntityArrayList) {
                baseAlertDialog.addItem(activity, baseAlertDialogItemEntity.getTitle(), baseAlertDialogItemEntity.getListener());
            }
        }

        // Shown through the activity's support fragment manager under a fixed tag.
        baseAlertDialog.show(activity.getSupportFragmentManager(), "BaseAlertDialog");
    }

    /**
     * 显示或关闭状态弹框
     */
    public void toggleOnlineStateDialog() {
        if (onlineStateDialog == null)
            onlineStateDialog = OnlineStateDialog.newInstance();
        // The same call shows the dialog when it is hidden and dismisses it when it is showing.
        if (onlineStateDialog.isShowing()) {
            onlineStateDialog.dismiss();
        } else {
            onlineStateDialog.show(activity.getSupportFragmentManager(), "showOnlineStateDialog");
        }
    }

    /**
     * Sends the gift request with the four values exactly as given. onGiftSuccess fires only when
     * checkResponse accepts the result, so a rejected response calls neither callback method. A
     * stream error calls onGiftError.
     */
    protected void sendGift(int isFirst, int guideId, int type, int freeStatus,
                            final GiftCallback callback) {
        RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                .sendGift(isFirst, guideId, type, freeStatus)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendGiftModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        activity.addDisposable(d);
                    }

                    @Override
                    public void onNext(SendGiftModule sendGiftModule) {
                        // Stops here without a callback if the activity reference has been
                        // cleared.
                        if (activity == null) return;
                        if (activity.checkResponse(sendGiftModule)) {
                            callback.onGiftSuccess(sendGiftModule);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onGiftError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Posts a praise for the given guide. The callback's success method runs only for responses
     * that checkResponse accepts, and the error method runs on stream errors.
     */
    public void praise(int guideId, final PraiseCallback praiseCallback) {
        RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                .praiseVideo(guideId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PraiseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        activity.addDisposable(d);
                    }

                    @Override
                    public void onNext(PraiseModule praiseModule) {
                        if (activity.checkResponse(praiseModule)) {
                            praiseCallback.onPraiseSuccess(praiseModule);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        praiseCallback.onPraiseError();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * If the stored flag "dont_show_consume_tip" is true, the gift is sent at once. Otherwise a
     * dialog offers two confirm choices, and only the first of them stores the flag. Both paths
     * send isFirst 1 and type 1, plus freeStatus 1 when CallFlags.freeCallEnabled is set and 0
     * when it is not. For example, with the flag on, the call is sendGift(1, targetId, 1, 1,
     * callback).
     */
    public void confirmConsume(final int targetId, final GiftCallback callback) {
        if (PrefsHelper.getBoolean("dont_show_consume_tip", false)) {
            sendGift(1, targetId, 1, CallFlags.freeCallEnabled ? 1 : 0, callback);
        } else {
            ArrayList<BaseAlertDialogItemEntity> items = new ArrayList<>();
            items.add(new BaseAlertDialogItemEntity("确认，以后不再提醒",
                    new BaseAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(BaseAlertDialog dialog, View view) {
                    // Stored before sending, so later calls skip the dialog even if this request
                    // fails.
                    PrefsHelper.putBoolean("dont_show_consume_tip", true);
                    sendGift(1, targetId, 1, CallFlags.freeCallEnabled ? 1 : 0, callback);
                    dialog.dismiss();
                }
            }));
            // Sends the same request but leaves the flag unset, so the dialog appears again next
            // time.
            items.add(new BaseAlertDialogItemEntity("确认，每次消费提醒我",
                    new BaseAlertDialog.ButtonClickListener() {
                @Override
                public void onButtonClick(BaseAlertDialog dialog, View view) {
                    sendGift(1, targetId, 1, CallFlags.freeCallEnabled ? 1 : 0, callback);
                    dialog.dismiss();
                }
            }));
            // Choosing cancel here sends nothing and calls no callback.
            showItemDialog(items, 1, targetId, 1, CallFlags.freeCallEnabled ? 1 : 0);
        }
    }

    /**
     * Plays an 800 ms rotation (0 to 360 degrees) together with a shrink (scale 1 to 0), both
     * around the view's center. The view is then marked GONE in the same call. A null view is
     * ignored.
     */
    public void hideWithAnimation(View view) {
        if (view != null) {
            RotateAnimation hideRotateAnimation = new RotateAnimation(
                    0.0f, 360.0f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            hideRotateAnimation.setDuration(800);
            ScaleAnimation hideScaleAnimation = new ScaleAnimation(
                    1, 0, 1, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            hideScaleAnimation.setDuration(800);
            // Passing true makes both animations share the set's interpolator.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(hideRotateAnimation);
            set.addAnimation(hideScaleAnimation);
            view.startAnimation(set);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 关注用户
     */
    public void followUser(final View targetView, int otherId) {
        // Disabled while the request is in flight to block repeat taps. It is re-enabled on error
        // or completion.
        targetView.setEnabled(false);
        RetrofitProvider.defaultRetrofit.create(ApiService.MainApi.class)
                .followUser(otherId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each step returns early when the activity reference is null, so nothing
                        // is tracked or shown.
                        if (activity == null) return;
                        activity.addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseModule baseModule) {
                        if (activity == null) return;
                        // On an accepted response, a success toast is shown and the follow button
                        // is animated away.
                        if (activity.checkResponse(baseModule)) {
                            activity.showToast("关注成功!");
                            hideWithAnimation(targetView);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (activity == null) return;
                        activity.showToast("关注失败!");
                        targetView.setEnabled(true);
                    }

                    @Override
                    public void onComplete() {
                        targetView.setEnabled(true);
                    }
                });
    }

    /**
     * The ShareEntity is set only when the dialog is first created, so later calls show the dialog
     * with the first entity. If the dialog is already showing, it is not shown a second time.
     */
    public void showShareDialog(ShareEntity shareEntity) {
        if (shareDialog == null) {
            shareDialog = ShareDialog.newInstance();
            shareDialog.setShareEntity(shareEntity);
        }
        if (!shareDialog.isShowing())
            shareDialog.show(activity.getSupportFragmentManager(), "ShareDialog");
    }

    /**
     * Receives the outcome of sendGift on the main thread: success only for responses accepted by
     * checkResponse, and error for stream failures.
     */
    public interface GiftCallback {
        void onGiftSuccess(SendGiftModule result);

        void onGiftError();
    }

    /**
     * Receives the outcome of praise on the main thread, with the same success and error split as
     * GiftCallback.
     */
    public interface PraiseCallback {
        void onPraiseSuccess(PraiseModule praiseModule);

        void onPraiseError();
    }
}
