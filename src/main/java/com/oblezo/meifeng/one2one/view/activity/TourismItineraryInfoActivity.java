/*
 * Shows one journey between two users, fetched by journeyId, and lets the viewer move it to its
 * next status. onCreate reads the host flag and the id from the Intent, and loadData calls
 * loadItinerary. Its main-thread result passes through renderByStatus to one of seven render
 * methods. Each of these rewrites the shared panel, progress and button views for one status and
 * one side. The buttons call sendAction, mostly after a confirm dialog, and a successful update
 * calls loadItinerary again, so the screen is redrawn from the server's reply rather than changed
 * locally. btnContainer's clickable flag is turned off while an update starts and back on when a
 * reload ends or an update fails.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.network.module.BaseModule;
import com.oblezo.meifeng.network.module.TourismItineraryMoudle;
import com.oblezo.meifeng.one2one.entity.BaseAlertDialogItemEntity;
import com.oblezo.meifeng.one2one.view.dialog.BaseAlertDialog;
import com.oblezo.meifeng.one2one.view.dialog.BaseInfoDialog;
import com.oblezo.meifeng.view.activity.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 畅游行程详情 - 视图页
 */

public class TourismItineraryInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Counterpart header: a circular avatar, the nickname followed by a grey distance suffix, and
     * a tip line. In status 0 both branches fill the tip with the minimum-charge text. From status
     * 1 on, the host branch shows the hourly rate and the non-host branch keeps the minimum text.
     */
    private ImageView otherAvatar;
    private TextView otherNicknameDistance;
    private TextView otherTitleTip;
    private ImageView callIcon;
    /**
     * Each side has three status slots (start, ing, end), each made of an avatar, a layout and a
     * label. Every render method shows exactly one slot per side and hides the other two, so every
     * render sets all six visibilities and none depends on the one before.
     */
    private ImageView otherStartAvatar;
    private LinearLayout otherStartLayout;
    private ImageView otherIngAvatar;
    private LinearLayout otherIngLayout;
    private ImageView otherEndAvatar;
    private LinearLayout otherEndLayout;
    /**
     * Three-step progress track: circles for start, ing and end, with progressStartIcon between
     * start and ing and progressEndIcon between ing and end. A reached circle gets the white
     * circular drawable. A connector turns #FFFFFFFF once the step after it is reached; otherwise
     * it stays #FF99CCFF.
     */
    private TextView progressStartText;
    private ImageView progressStartIcon;
    private TextView progressIngText;
    private ImageView progressEndIcon;
    private TextView progressEndText;
    private ImageView myStartAvatar;
    private LinearLayout myStartLayout;
    private ImageView myIngAvatar;
    private LinearLayout myIngLayout;
    private ImageView myEndAvatar;
    private LinearLayout myEndLayout;
    /**
     * Viewer's own panel. The host branches show spent honey, the balance, the recharge link and
     * the minimum tip. The non-host branches show earned honey and the hourly rate, and hide both
     * the link and the tip. This holds in every status from 0 to 6.
     */
    private ImageView myAvatar;
    private TextView myNameText;
    private TextView myTimeText;
    private TextView myPayText;
    private TextView myBalanceText;
    private TextView myTourismTipText;
    private TextView myTipText;
    private TextView tourismTipText;
    private TextView rechargeText;
    /**
     * Row holding the two action buttons. sendAction clears its clickable flag when an update
     * starts, and loadItinerary's callbacks or a failed update set it again. Status 6 sets it
     * GONE, and nothing in this class makes it VISIBLE again.
     */
    private LinearLayout btnContainer;
    /**
     * Statuses 0 to 5 set the visibility of both buttons, and each visible button gets fresh text
     * and a fresh listener, so its closure always holds the latest dataBean. Colors and
     * backgrounds are set only in some statuses: right in 2, 4 and 5, left in 3. Other statuses
     * keep whatever was last applied.
     */
    private TextView actionLeftText;
    private TextView actionRightText;
    /**
     * Journey id from the JOURNEY_ID extra, 0 when the extra is absent. loadItinerary sends
     * nothing while it is 0 or negative. sendAction passes it as it stands.
     */
    private int journeyId;
    /**
     * Built on the first showInfoDialog call and reused afterwards, so the avatar and message it
     * shows are the ones passed on that first call.
     */
    private BaseInfoDialog infoDialog;
    private TextView otherStartText;
    private TextView otherIngText;
    private TextView otherEndText;
    private TextView myStartText;
    private TextView myIngText;
    private TextView myEndText;
    /**
     * From the ACTION_TYPE extra, false when absent. It is read once in onCreate and never
     * changed, so the branch each render method takes, and with it which API object fills which
     * panel, stays the same while this screen is open.
     */
    private boolean isHost;
    /**
     * Last dialog built by showAlertDialog. The confirm listeners only call sendAction, and
     * sendAction dismisses this field; that is what closes a confirm dialog after its confirm
     * button is pressed.
     */
    private BaseAlertDialog alertDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourism_itinerary_info);
        // Both extras are read before initTitleViews is called, so anything reached from that call
        // already sees isHost and journeyId.
        isHost = getIntent().getBooleanExtra("ACTION_TYPE", false);
        journeyId = getIntent().getIntExtra("JOURNEY_ID", 0);
        initTitleViews();
    }

    /**
     * Looks up every view the render methods write to. The render methods use these fields without
     * null checks, so this must have run before the first renderByStatus. Otherwise the first
     * setVisibility call throws a NullPointerException.
     */
    @Override
    protected void initView() {
        setTitle2("畅游", getResources().getColor(R.color.white));
        setTitleBarAlpha(0);
        showDefaultLeftIcon(R.drawable.ic_back_white);
        hideBottomDivider();

        // Each cast must match the view type declared for that id in
        // activity_tourism_itinerary_info. A mismatch throws ClassCastException at this point.
        otherAvatar = (ImageView) findViewById(R.id.other_ava);
        otherNicknameDistance = (TextView) findViewById(R.id.other_tv_nickname_and_distance);
        otherTitleTip = (TextView) findViewById(R.id.other_title_tip);
        callIcon = (ImageView) findViewById(R.id.iv_call);
        otherStartAvatar = (ImageView) findViewById(R.id.other_tourism_start_ava);
        otherStartLayout = (LinearLayout) findViewById(R.id.other_ll_tourism_start);
        otherIngAvatar = (ImageView) findViewById(R.id.other_tourism_ing_ava);
        otherIngLayout = (LinearLayout) findViewById(R.id.other_ll_tourism_ing);
        otherEndAvatar = (ImageView) findViewById(R.id.other_tourism_end_ava);
        otherEndLayout = (LinearLayout) findViewById(R.id.other_ll_tourism_end);
        progressStartText = (TextView) findViewById(R.id.tv_progress_start);
        progressStartIcon = (ImageView) findViewById(R.id.iv_progress_start);
        progressIngText = (TextView) findViewById(R.id.tv_progress_ing);
        progressEndIcon = (ImageView) findViewById(R.id.iv_progress_end);
        progressEndText = (TextView) findViewById(R.id.tv_progress_end);
        myStartAvatar = (ImageView) findViewById(R.id.my_tourism_start_ava);
        myStartLayout = (LinearLayout) findViewById(R.id.ll_tourism_start);
        myIngAvatar = (ImageView) findViewById(R.id.my_tourism_ing_ava);
        myIngLayout = (LinearLayout) findViewById(R.id.ll_tourism_ing);
        myEndAvatar = (ImageView) findViewById(R.id.my_tourism_end_ava);
        myEndLayout = (LinearLayout) findViewById(R.id.ll_tourism_end);
        myAvatar = (ImageView) findViewById(R.id.my_ava);
        myNameText = (TextView) findViewById(R.id.my_tv_name);
        myTimeText = (TextView) findViewById(R.id.my_tv_time);
        myPayText = (TextView) findViewById(R.id.my_tv_pay);
        myBalanceText = (TextView) findViewById(R.id.my_tv_balance);
        myTourismTipText = (TextView) findViewById(R.id.my_tv_tourism_tip);
        myTipText = (TextView) findViewById(R.id.my_tv_tip);
        tourismTipText = (TextView) findViewById(R.id.tv_tourism_tip);
        rechargeText = (TextView) findViewById(R.id.tv_recharge);
        btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        actionLeftText = (TextView) findViewById(R.id.tv_action_left);
        actionRightText = (TextView) findViewById(R.id.tv_action_right);
        otherStartText = (TextView) findViewById(R.id.other_tv_tourism_start);
        otherIngText = (TextView) findViewById(R.id.other_tv_tourism_ing);
        otherEndText = (TextView) findViewById(R.id.other_tv_tourism_end);
        myStartText = (TextView) findViewById(R.id.my_tv_tourism_start);
        myIngText = (TextView) findViewById(R.id.my_tv_tourism_ing);
        myEndText = (TextView) findViewById(R.id.my_tv_tourism_end);
    }

    @Override
    protected void bindListeners() {
        // Only the recharge link is routed through onClick. The action buttons get their listeners
        // inside the render methods, because what they do depends on the status and on isHost.
        rechargeText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // loadItinerary is reached from three places: this hook, a successful sendAction, and an
        // activity result of 1002. All three redraw the screen through renderByStatus.
        loadItinerary();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, and requestCode (27 for the account screen) is ignored.
        // Any child activity finishing with 1002 therefore triggers a reload, which among other
        // things rewrites the host's remaining-honey line from getUser().getHoney().
        if (resultCode == 1002) {
            loadItinerary();
        }
    }

    @Override
    public void onClick(View v) {
        // Only tv_recharge is handled. A click from any other view falls through the switch and
        // does nothing.
        switch (v.getId()) {
            case R.id.tv_recharge:
                // Started for a result so that onActivityResult can reload the journey when the
                // account screen returns 1002.
                startActivityForResult(new Intent(TourismItineraryInfoActivity.this, UserAccountActivity.class), 27);
                break;
        }
    }

    private void loadItinerary() {
        // With journeyId 0, for example when the extra was missing, no request is sent and the
        // views keep the values from the layout.
        if (journeyId > 0) {
            // The request runs on the io scheduler and its callbacks run on the main thread. The
            // render methods need the main thread because they change views and start Glide loads
            // into them.
            RetrofitProvider.defaultRetrofit
                    .create(ApiService.MainApi.class)
                    .getUserTourDetail(journeyId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TourismItineraryMoudle>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(TourismItineraryMoudle value) {
                            // If checkResponse rejects the reply, nothing is rendered and the
                            // previous render stays on screen. onComplete still sets btnContainer
                            // clickable again afterwards.
                            if(checkResponse(value)) {
                                renderByStatus(value.getData());
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            // A failed load leaves the previous render in place and only sets
                            // btnContainer clickable again. The null check covers a callback that
                            // arrives before initView has bound the field.
                            if (btnContainer != null) {
                                btnContainer.setClickable(true);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // A reload started by a successful sendAction ends here. This is where
                            // btnContainer, which that action made unclickable, becomes clickable
                            // again.
                            if (btnContainer != null) {
                                btnContainer.setClickable(true);
                            }

                        }
                    });
        }
    }

    private void renderByStatus(TourismItineraryMoudle.DataBean dataBean) {
        // A missing body or a missing info object leaves the current screen untouched.
        if (dataBean == null || dataBean.getInfo() == null) return;
        // A negative status is ignored here. A status above 6 is ignored as well, because the
        // switch below has no default case.
        if (dataBean.getInfo().getStatus() < 0) return;

        // One render method per status, described by the slot labels each one sets. 0: both 待开启.
        // 1: counterpart 已开启, viewer 待开启. 2: both 畅游中. 3: counterpart 待开启, viewer 已开启. 4:
        // counterpart 已结束, viewer 畅游中. 5: counterpart 畅游中, viewer 已结束. 6: both 已结束.
        switch (dataBean.getInfo().getStatus()) {
            case 0:
                renderStartState(dataBean);
                break;
            case 1:
                renderIngState(dataBean);
                break;
            case 2:
                renderTravelingState(dataBean);
                break;
            case 3:
                renderEndState(dataBean);
                break;
            case 4:
                renderEndedState(dataBean);
                break;
            case 5:
                renderRestartState(dataBean);
                break;
            case 6:
                renderClosedState(dataBean);
                break;
        }
    }

    /**
     * Status 0, before either side starts. The host branch fills the other side from getLive() and
     * my side from getUser(), and the non-host branch swaps them. Otherwise the branches differ only
     * in the my-panel wording, the recharge link and how start is sent.
     */
    private void renderStartState(final TourismItineraryMoudle.DataBean dataBean) {
        if (isHost) {
            otherStartLayout.setVisibility(View.VISIBLE);
            otherIngLayout.setVisibility(View.GONE);
            otherEndLayout.setVisibility(View.GONE);
            myStartLayout.setVisibility(View.VISIBLE);
            myIngLayout.setVisibility(View.GONE);
            myEndLayout.setVisibility(View.GONE);
            otherStartLayout.setBackgroundResource(R.drawable.shape_corner100_ff99ccff);
            myStartLayout.setBackgroundResource(R.drawable.shape_corner100_ff99ccff);

            // Blue #FF3499FF text marks a slot that is waiting or has started. Touring and ended
            // slots get white text on their own pill drawables in the later statuses.
            otherStartText.setText("待开启");
            otherStartText.setTextColor(Color.parseColor("#FF3499FF"));
            otherStartLayout.setBackgroundResource(R.drawable.shape_corner100_ff99ccff);
            myStartText.setText("待开启");
            myStartText.setTextColor(Color.parseColor("#FF3499FF"));
            myStartLayout.setBackgroundResource(R.drawable.shape_corner100_ff99ccff);

            // Only the start circle is white and both connectors stay #FF99CCFF. Statuses 1 and 3
            // use the same track.
            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherStartAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myStartAvatar);

            tourismTipText.setText("联系Ta  然后开启你们的畅游行程吧！");
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            // The grey span starts at the hyphen. For nickname "Ann" and distance "2km", ss is
            // "Ann-2km" with length 7, so the start is 7 - 3 - 1 = 3. "-2km" turns grey and "Ann"
            // keeps the view's color. Every render builds this span the same way, which works only
            // because the distance is appended as exactly getDistance().length() characters.
            SpannableString ss = new SpannableString(dataBean.getInfo().getLive().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            // The product is computed before the concatenation because * binds tighter than +.
            // Price 30 and mini_hours 2 give "要求至少60滴蜂蜜，保底消费2小时", not "302".
            otherTitleTip.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getUser().getNickname());
            myTimeText.setText("行程用时: 未开始");
            myPayText.setText("消耗蜂蜜: 0滴");
            rechargeText.setVisibility(View.VISIBLE);
            // The balance comes from getUser(), the object that fills this panel in the host
            // branch. A recharge that returns 1002 reloads the journey and so updates this line.
            myBalanceText.setText("剩余蜂蜜: " + dataBean.getInfo().getUser().getHoney());
            myTourismTipText.setVisibility(View.VISIBLE);
            myTourismTipText.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");
            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            actionLeftText.setVisibility(View.VISIBLE);
            actionLeftText.setText("取消行程");
            actionLeftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog("是否取消行程", null, "确定取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            // Confirm only calls sendAction. The dialog closes because sendAction
                            // dismisses alertDialog, and alertDialog holds this dialog.
                            sendAction(3);
                        }
                    }, "不取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            // Declining closes the dialog and sends nothing, so the status stays
                            // as it is.
                            dialog.dismiss();
                        }
                    });
                }
            });
            actionRightText.setVisibility(View.VISIBLE);
            actionRightText.setText("开启行程");
            // The host does not start directly. This button opens the info dialog stating the
            // minimum, and only that dialog's OK button sends action 1.
            actionRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message example: mini_hours 2 and price 30 give "开启行程需账户2小时保底行程消费60滴蜂蜜". The
                    // text only takes effect on the first call, because showInfoDialog reuses the
                    // dialog it built then.
                    showInfoDialog(dataBean.getInfo().getLive().getAvatar(), "开启行程需账户" + dataBean.getInfo().getMini_hours() + "小时保底行程消费" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜");
                }
            });
        }else {
            otherStartLayout.setVisibility(View.VISIBLE);
            otherIngLayout.setVisibility(View.GONE);
            otherEndLayout.setVisibility(View.GONE);
            myStartLayout.setVisibility(View.VISIBLE);
            myIngLayout.setVisibility(View.GONE);
            myEndLayout.setVisibility(View.GONE);
            otherStartLayout.setBackgroundResource(R.drawable.shape_corner100_ff99ccff);
            myStartLayout.setBackgroundResource(R.drawable.shape_corner100_ff99ccff);

            otherStartText.setText("待开启");
            otherStartText.setTextColor(Color.parseColor("#FF3499FF"));
            otherStartLayout.setBackgroundResource(R.drawable.shape_corner100_ff99ccff);
            myStartText.setText("待开启");
            myStartText.setTextColor(Color.parseColor("#FF3499FF"));
            myStartLayout.setBackgroundResource(R.drawable.shape_corner100_ff99ccff);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherStartAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myStartAvatar);

            tourismTipText.setText("联系Ta  然后开启你们的畅游行程吧！");
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getUser().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            otherTitleTip.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getLive().getNickname());
            myTimeText.setText("行程用时: 未开始");
            myPayText.setText("收入蜂蜜: 0滴");
            rechargeText.setVisibility(View.GONE);
            // Rate example: price 30 shows "畅游收费: 1小时30滴蜂蜜". Every non-host branch puts this rate
            // in myBalanceText in place of a balance.
            myBalanceText.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");
            myTourismTipText.setVisibility(View.GONE);
            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            actionLeftText.setVisibility(View.VISIBLE);
            actionLeftText.setText("取消行程");
            actionLeftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog("是否取消行程", null, "确定取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            sendAction(3);
                        }
                    }, "不取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            actionRightText.setVisibility(View.VISIBLE);
            actionRightText.setText("开启行程");
            actionRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-host start calls sendAction(1) at once, with no confirm or info dialog,
                    // so a single tap sends the update.
                    sendAction(1);
                }
            });
        }
    }

    private void renderIngState(final TourismItineraryMoudle.DataBean dataBean) {
        // Status 1: the counterpart slot moves to ing, labelled 已开启 on a white pill, while the
        // viewer slot stays at start as 待开启. The progress track is identical to status 0.
        if (isHost) {
            otherStartLayout.setVisibility(View.GONE);
            otherIngLayout.setVisibility(View.VISIBLE);
            otherEndLayout.setVisibility(View.GONE);
            myStartLayout.setVisibility(View.VISIBLE);
            myIngLayout.setVisibility(View.GONE);
            myEndLayout.setVisibility(View.GONE);

            otherIngText.setText("已开启");
            otherIngText.setTextColor(Color.parseColor("#FF3499FF"));
            otherIngLayout.setBackgroundResource(R.drawable.shape_corner100_ffffffff);
            myStartText.setText("待开启");
            myStartText.setTextColor(Color.parseColor("#FF3499FF"));
            myStartLayout.setBackgroundResource(R.drawable.shape_corner100_ff99ccff);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherIngAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myStartAvatar);

            // The host tip embeds the raw distance: a distance of "2km" gives "对方已开启行程，距离你2km".
            tourismTipText.setText("对方已开启行程，距离你" + dataBean.getInfo().getDistance());
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getLive().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            // From this status on, the host header shows the hourly rate rather than the minimum.
            // The matching non-host branch keeps the minimum text.
            otherTitleTip.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getUser().getNickname());
            // Time and honey keep their not-started values in statuses 0, 1 and 3. Only statuses
            // 2, 4, 5 and 6 read getUse_time() and getUse_honey().
            myTimeText.setText("行程用时: 未开始");
            myPayText.setText("消耗蜂蜜: 0滴");
            rechargeText.setVisibility(View.VISIBLE);
            myBalanceText.setText("剩余蜂蜜: " + dataBean.getInfo().getUser().getHoney());
            myTourismTipText.setVisibility(View.VISIBLE);
            myTourismTipText.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");
            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            actionLeftText.setVisibility(View.VISIBLE);
            actionLeftText.setText("取消行程");
            actionLeftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog("是否取消行程", null, "确定取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            sendAction(3);
                        }
                    }, "不取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            actionRightText.setVisibility(View.VISIBLE);
            actionRightText.setText("开启行程");
            // Same host start path as in status 0: the info dialog, not this listener, sends
            // action 1.
            actionRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInfoDialog(dataBean.getInfo().getLive().getAvatar(), "开启行程需账户" + dataBean.getInfo().getMini_hours() + "小时保底行程消费" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜");
                }
            });
        }else {
            // As in state 0, the non-host branches swap sides. getUser() fills the other
            // panel and getLive() fills my panel, including myNameText.
            otherStartLayout.setVisibility(View.GONE);
            otherIngLayout.setVisibility(View.VISIBLE);
            otherEndLayout.setVisibility(View.GONE);
            myStartLayout.setVisibility(View.VISIBLE);
            myIngLayout.setVisibility(View.GONE);
            myEndLayout.setVisibility(View.GONE);

            otherIngText.setText("已开启");
            otherIngText.setTextColor(Color.parseColor("#FF3499FF"));
            otherIngLayout.setBackgroundResource(R.drawable.shape_corner100_ffffffff);
            myStartText.setText("待开启");
            myStartText.setTextColor(Color.parseColor("#FF3499FF"));
            myStartLayout.setBackgroundResource(R.drawable.shape_corner100_ff99ccff);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherIngAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myStartAvatar);

            // The non-host tip is fixed text with no distance, unlike the host tip in the same
            // status.
            tourismTipText.setText("我已开启行程，等待对方开启");
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getUser().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            otherTitleTip.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getLive().getNickname());
            myTimeText.setText("行程用时: 未开始");
            myPayText.setText("收入蜂蜜: 0滴");
            rechargeText.setVisibility(View.GONE);
            myBalanceText.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");
            myTourismTipText.setVisibility(View.GONE);
            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            actionLeftText.setVisibility(View.VISIBLE);
            actionLeftText.setText("取消行程");
            actionLeftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The non-host cancel dialog has its own message: it says the trip has not
                    // begun and that cancelling refunds the minimum charge in full to the other
                    // side. The code sent is still 3, the same as every other cancel button.
                    showAlertDialog("行程还未开始，取消行程保底消费将全额退还给对方。", null, "确定取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            sendAction(3);
                        }
                    }, "不取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            actionRightText.setVisibility(View.VISIBLE);
            actionRightText.setText("开启行程");
            actionRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendAction(1);
                }
            });
        }
    }

    private void renderTravelingState(final TourismItineraryMoudle.DataBean dataBean) {
        // Status 2: both sides sit in the ing slot labelled 畅游中. The start and ing circles and the
        // first connector are white, and the only action offered is ending the trip.
        if (isHost) {
            otherStartLayout.setVisibility(View.GONE);
            otherIngLayout.setVisibility(View.VISIBLE);
            otherEndLayout.setVisibility(View.GONE);
            myStartLayout.setVisibility(View.GONE);
            myIngLayout.setVisibility(View.VISIBLE);
            myEndLayout.setVisibility(View.GONE);

            otherIngText.setText("畅游中");
            otherIngText.setTextColor(Color.parseColor("#ffffffff"));
            otherIngLayout.setBackgroundResource(R.drawable.shape_corner100_fff8c163);
            myIngText.setText("畅游中");
            myIngText.setTextColor(Color.parseColor("#ffffffff"));
            // The touring pill is set on myIngText itself, while the counterpart's pill is set on
            // otherIngLayout. The same split appears in statuses 4 and 5.
            myIngText.setBackgroundResource(R.drawable.shape_corner100_fff8c163);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherIngAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myIngAvatar);

            tourismTipText.setText("行程已开启，开始扣费");
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getLive().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            otherTitleTip.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getUser().getNickname());
            // Elapsed time is shown exactly as the server sends it, with no unit added. The honey
            // amount gets "滴" appended.
            myTimeText.setText("行程用时: " + dataBean.getInfo().getUse_time());
            myPayText.setText("消耗蜂蜜: " + dataBean.getInfo().getUse_honey() + "滴");
            rechargeText.setVisibility(View.VISIBLE);
            myBalanceText.setText("剩余蜂蜜: " + dataBean.getInfo().getUser().getHoney());
            myTourismTipText.setVisibility(View.VISIBLE);
            myTourismTipText.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");
            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            // Cancel is hidden from this status on. Only statuses 0, 1 and 3 make the left button
            // visible.
            actionLeftText.setVisibility(View.GONE);
            actionRightText.setVisibility(View.VISIBLE);
            actionRightText.setText("结束行程");
            actionRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm text states the billing rule: charging is by the hour, part of
                    // an hour counts as a full hour, and a trip shorter than the minimum is billed
                    // for the minimum duration. Confirm sends action 2.
                    showAlertDialog("确定结束行程？（行程按小时扣费，不足1小时按1小时计算，不足保底时间，按保底时长扣费。）", null, "确定", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            sendAction(2);
                        }
                    }, "取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            // This white text and red background stay on actionRightText until a later render sets
            // its own. Status 5 sets blue text and a different background, while statuses 0 and 1
            // set neither.
            actionRightText.setTextColor(Color.parseColor("#FFFFFFFF"));
            actionRightText.setBackgroundResource(R.drawable.shape_corner24_ffff4040);
        }else {
            otherStartLayout.setVisibility(View.GONE);
            otherIngLayout.setVisibility(View.VISIBLE);
            otherEndLayout.setVisibility(View.GONE);
            myStartLayout.setVisibility(View.GONE);
            myIngLayout.setVisibility(View.VISIBLE);
            myEndLayout.setVisibility(View.GONE);

            otherIngText.setText("畅游中");
            otherIngText.setTextColor(Color.parseColor("#FFFFFFFF"));
            otherIngLayout.setBackgroundResource(R.drawable.shape_corner100_fff8c163);
            myIngText.setText("畅游中");
            myIngText.setTextColor(Color.parseColor("#FFFFFFFF"));
            myIngText.setBackgroundResource(R.drawable.shape_corner100_fff8c163);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherIngAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myIngAvatar);

            tourismTipText.setText("行程已开启，开始扣费");
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getUser().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            otherTitleTip.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getLive().getNickname());
            myTimeText.setText("行程用时: " + dataBean.getInfo().getUse_time());
            // The non-host side shows the same getUse_honey() value as income (收入蜂蜜), the value
            // the host branch shows as spending (消耗蜂蜜).
            myPayText.setText("收入蜂蜜: " + dataBean.getInfo().getUse_honey() +"滴");
            rechargeText.setVisibility(View.GONE);
            myBalanceText.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");
            myTourismTipText.setVisibility(View.GONE);

            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());


            actionLeftText.setVisibility(View.GONE);
            actionRightText.setVisibility(View.VISIBLE);
            actionRightText.setText("结束行程");
            actionRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog("确定结束行程？（行程按小时扣费，不足1小时按1小时计算，不足保底时间，按保底时长扣费。）", null, "确定", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            sendAction(2);
                        }
                    }, "取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            actionRightText.setTextColor(Color.parseColor("#FFFFFFFF"));
            actionRightText.setBackgroundResource(R.drawable.shape_corner24_ffff4040);
        }

    }

    private void renderEndState(final TourismItineraryMoudle.DataBean dataBean) {
        // Status 3 mirrors status 1: the viewer is at ing labelled 已开启 and the counterpart waits
        // at start as 待开启. The progress track is still the status 0 one.
        if (isHost){
            otherStartLayout.setVisibility(View.VISIBLE);
            otherIngLayout.setVisibility(View.GONE);
            otherEndLayout.setVisibility(View.GONE);
            myStartLayout.setVisibility(View.GONE);
            myIngLayout.setVisibility(View.VISIBLE);
            myEndLayout.setVisibility(View.GONE);

            otherStartText.setText("待开启");
            otherStartText.setTextColor(Color.parseColor("#FF3499FF"));
            otherStartLayout.setBackgroundResource(R.drawable.shape_corner100_ff99ccff);

            myIngText.setText("已开启");
            myIngText.setTextColor(Color.parseColor("#FF3499FF"));
            myIngLayout.setBackgroundResource(R.drawable.shape_corner100_ffffffff);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherStartAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myIngAvatar);

            tourismTipText.setText("对方已开启行程，距离你" + dataBean.getInfo().getDistance());
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getLive().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            otherTitleTip.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getUser().getNickname());
            myTimeText.setText("行程用时: 未开始");
            myPayText.setText("消耗蜂蜜: 0滴");
            rechargeText.setVisibility(View.VISIBLE);
            myBalanceText.setText("剩余蜂蜜: " + dataBean.getInfo().getUser().getHoney());
            myTourismTipText.setVisibility(View.VISIBLE);
            myTourismTipText.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");
            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            // Only cancel is offered in this status. The right button is hidden, so this screen
            // offers no start or end action here.
            actionLeftText.setVisibility(View.VISIBLE);
            actionLeftText.setText("取消行程");
            actionLeftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog("是否取消行程？", null, "确定取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            sendAction(3);
                        }
                    }, "不取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            // Status 3 is the only place that sets the left button's background. The outline
            // drawable stays on the button if an earlier status is rendered again afterwards.
            actionLeftText.setBackgroundResource(R.drawable.shape_corner24_stroke_ffffffff);
            actionRightText.setVisibility(View.GONE);
        }else {
            // The non-host branch places its slots and track exactly as the host branch does, so
            // on both sides the counterpart shows waiting and the viewer shows started.
            otherStartLayout.setVisibility(View.VISIBLE);
            otherIngLayout.setVisibility(View.GONE);
            otherEndLayout.setVisibility(View.GONE);
            myStartLayout.setVisibility(View.GONE);
            myIngLayout.setVisibility(View.VISIBLE);
            myEndLayout.setVisibility(View.GONE);

            otherStartText.setText("待开启");
            otherStartText.setTextColor(Color.parseColor("#FF3499FF"));
            otherStartLayout.setBackgroundResource(R.drawable.shape_corner100_ff99ccff);

            myIngText.setText("已开启");
            myIngText.setTextColor(Color.parseColor("#FF3499FF"));
            myIngLayout.setBackgroundResource(R.drawable.shape_corner100_ffffffff);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherStartAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myIngAvatar);

            tourismTipText.setText("我已开启行程，等待对方开启");
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getUser().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            otherTitleTip.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getLive().getNickname());
            myTimeText.setText("行程用时: 未开始");
            myPayText.setText("收入蜂蜜: 0滴");
            rechargeText.setVisibility(View.GONE);
            myBalanceText.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");
            myTourismTipText.setVisibility(View.GONE);
            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            actionLeftText.setVisibility(View.VISIBLE);
            actionLeftText.setText("取消行程");
            actionLeftText.setBackgroundResource(R.drawable.shape_corner24_stroke_ffffffff);
            actionLeftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel questions differ only in their final mark: none in statuses 0 and
                    // 1, a full-width one for the host here, a half-width one here. Every one of
                    // them sends action 3 on confirm.
                    showAlertDialog("是否取消行程?", null, "确定取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            sendAction(3);
                        }
                    }, "不取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            actionRightText.setVisibility(View.GONE);
        }

    }

    private void renderEndedState(final TourismItineraryMoudle.DataBean dataBean) {
        // Status 4: the counterpart slot shows 已结束 on the end pill while the viewer is still 畅游中.
        // The track and the red end button match status 2, so the viewer can still send action 2.
        if (isHost) {
            otherStartLayout.setVisibility(View.GONE);
            otherIngLayout.setVisibility(View.GONE);
            otherEndLayout.setVisibility(View.VISIBLE);
            myStartLayout.setVisibility(View.GONE);
            myIngLayout.setVisibility(View.VISIBLE);
            myEndLayout.setVisibility(View.GONE);

            otherEndText.setText("已结束");
            otherEndText.setTextColor(Color.parseColor("#ffffffff"));
            otherEndLayout.setBackgroundResource(R.drawable.shape_corner100_ffff4040);
            myIngText.setText("畅游中");
            myIngText.setTextColor(Color.parseColor("#ffffffff"));
            myIngText.setBackgroundResource(R.drawable.shape_corner100_fff8c163);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherEndAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myIngAvatar);

            // The host tip reuses the status 2 wording saying charging has begun.
            tourismTipText.setText("行程已开启，开始扣费");
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getLive().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            otherTitleTip.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getUser().getNickname());
            myTimeText.setText("行程用时: " + dataBean.getInfo().getUse_time());
            myPayText.setText("消耗蜂蜜: " + dataBean.getInfo().getUse_honey() + "滴");
            rechargeText.setVisibility(View.VISIBLE);
            myBalanceText.setText("剩余蜂蜜: " + dataBean.getInfo().getUser().getHoney());
            myTourismTipText.setVisibility(View.VISIBLE);
            myTourismTipText.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");

            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            actionLeftText.setVisibility(View.GONE);
            actionRightText.setVisibility(View.VISIBLE);
            actionRightText.setText("结束行程");
            actionRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog("确定结束行程？（行程按小时扣费，不足1小时按1小时计算，不足保底时间，按保底时长扣费。）", null, "确定", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            sendAction(2);
                        }
                    }, "取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            actionRightText.setTextColor(Color.parseColor("#FFFFFFFF"));
            actionRightText.setBackgroundResource(R.drawable.shape_corner24_ffff4040);
        }else {
            otherStartLayout.setVisibility(View.GONE);
            otherIngLayout.setVisibility(View.GONE);
            otherEndLayout.setVisibility(View.VISIBLE);
            myStartLayout.setVisibility(View.GONE);
            myIngLayout.setVisibility(View.VISIBLE);
            myEndLayout.setVisibility(View.GONE);

            otherEndText.setText("已结束");
            otherEndText.setTextColor(Color.parseColor("#ffffffff"));
            otherEndLayout.setBackgroundResource(R.drawable.shape_corner100_ffff4040);
            myIngText.setText("畅游中");
            myIngText.setTextColor(Color.parseColor("#ffffffff"));
            myIngText.setBackgroundResource(R.drawable.shape_corner100_fff8c163);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherEndAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myIngAvatar);

            tourismTipText.setText("行程已开启，开始扣费");
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getUser().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            otherTitleTip.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getLive().getNickname());
            myTimeText.setText("行程用时: " + dataBean.getInfo().getUse_time());
            myPayText.setText("收入蜂蜜: " + dataBean.getInfo().getUse_honey() + "滴");
            rechargeText.setVisibility(View.GONE);
            myBalanceText.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");
            myTourismTipText.setVisibility(View.GONE);
            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            actionLeftText.setVisibility(View.GONE);
            actionRightText.setVisibility(View.VISIBLE);
            actionRightText.setText("结束行程");
            actionRightText.setTextColor(Color.parseColor("#FFFFFFFF"));
            actionRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog("确定结束行程？（行程按小时扣费，不足1小时按1小时计算，不足保底时间，按保底时长扣费。）", null, "确定", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            sendAction(2);
                        }
                    }, "取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            actionRightText.setBackgroundResource(R.drawable.shape_corner24_ffff4040);
        }
    }

    private void renderRestartState(final TourismItineraryMoudle.DataBean dataBean) {
        // Status 5 reverses status 4: the counterpart is 畅游中 and the viewer is 已结束. The only
        // action is restarting, which sends action 4 after a confirm dialog.
        if (isHost){
            otherStartLayout.setVisibility(View.GONE);
            otherIngLayout.setVisibility(View.VISIBLE);
            otherEndLayout.setVisibility(View.GONE);
            myStartLayout.setVisibility(View.GONE);
            myIngLayout.setVisibility(View.GONE);
            myEndLayout.setVisibility(View.VISIBLE);

            otherIngText.setText("畅游中");
            otherIngText.setTextColor(Color.parseColor("#ffffffff"));
            otherIngLayout.setBackgroundResource(R.drawable.shape_corner100_fff8c163);

            myEndText.setText("已结束");
            myEndText.setTextColor(Color.parseColor("#ffffffff"));
            myEndText.setBackgroundResource(R.drawable.shape_corner100_ffff4040);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherIngAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myEndAvatar);

            tourismTipText.setText("你已结束行程，停止扣费");
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getLive().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            otherTitleTip.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getUser().getNickname());
            myTimeText.setText("行程用时: " + dataBean.getInfo().getUse_time());
            myPayText.setText("消耗蜂蜜: " + dataBean.getInfo().getUse_honey() + "滴");
            rechargeText.setVisibility(View.VISIBLE);
            myBalanceText.setText("剩余蜂蜜: " + dataBean.getInfo().getUser().getHoney());
            myTourismTipText.setVisibility(View.VISIBLE);
            myTourismTipText.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");
            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            actionLeftText.setVisibility(View.GONE);
            actionRightText.setVisibility(View.VISIBLE);
            actionRightText.setText("重新开启行程");
            // Blue text on the white-pill background sets restart apart from the red end button,
            // which the same view carries in statuses 2 and 4.
            actionRightText.setTextColor(Color.parseColor("#FF3499FF"));
            actionRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog("是否重新开启行程？", null, "确定", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            sendAction(4);
                        }
                    }, "取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            actionRightText.setBackgroundResource(R.drawable.shape_corner24_ffffffff);
        }else {
            otherStartLayout.setVisibility(View.GONE);
            otherIngLayout.setVisibility(View.VISIBLE);
            otherEndLayout.setVisibility(View.GONE);
            myStartLayout.setVisibility(View.GONE);
            myIngLayout.setVisibility(View.GONE);
            myEndLayout.setVisibility(View.VISIBLE);

            otherIngText.setText("畅游中");
            otherIngText.setTextColor(Color.parseColor("#ffffffff"));
            otherIngLayout.setBackgroundResource(R.drawable.shape_corner100_fff8c163);

            myEndText.setText("已结束");
            myEndText.setTextColor(Color.parseColor("#ffffffff"));
            myEndText.setBackgroundResource(R.drawable.shape_corner100_ffff4040);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ff99ccff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FF99CCFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherIngAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myEndAvatar);

            tourismTipText.setText("你已结束行程，停止扣费");
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getUser().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            otherTitleTip.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getLive().getNickname());
            myTimeText.setText("行程用时: " + dataBean.getInfo().getUse_time());
            myPayText.setText("收入蜂蜜: " + dataBean.getInfo().getUse_honey() + "滴");
            rechargeText.setVisibility(View.GONE);
            myBalanceText.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");
            myTourismTipText.setVisibility(View.GONE);
            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            actionLeftText.setVisibility(View.GONE);
            actionRightText.setVisibility(View.VISIBLE);
            actionRightText.setText("重新开启行程");
            actionRightText.setTextColor(Color.parseColor("#FF3499FF"));
            actionRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertDialog("是否重新开启行程？", null, "确定", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            sendAction(4);
                        }
                    }, "取消", new BaseAlertDialog.ButtonClickListener() {
                        @Override
                        public void onButtonClick(BaseAlertDialog dialog, View v) {
                            dialog.dismiss();
                        }
                    });
                }
            });
            actionRightText.setBackgroundResource(R.drawable.shape_corner24_ffffffff);
        }
    }

    private void renderClosedState(final TourismItineraryMoudle.DataBean dataBean) {
        // Status 6: both sides show 已结束, every circle and both connectors are white, and no action
        // buttons are shown.
        if (isHost) {
            otherStartLayout.setVisibility(View.GONE);
            otherIngLayout.setVisibility(View.GONE);
            otherEndLayout.setVisibility(View.VISIBLE);
            myStartLayout.setVisibility(View.GONE);
            myIngLayout.setVisibility(View.GONE);
            myEndLayout.setVisibility(View.VISIBLE);

            otherEndText.setText("已结束");
            otherEndText.setTextColor(Color.parseColor("#ffffffff"));

            otherEndLayout.setBackgroundResource(R.drawable.shape_corner100_ffff4040);
            myEndText.setText("已结束");
            myEndText.setTextColor(Color.parseColor("#ffffffff"));
            myEndText.setBackgroundResource(R.drawable.shape_corner100_ffff4040);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            // The end circle turns white only in this status, so a fully white track always means
            // status 6.
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ffffffff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherEndAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myEndAvatar);

            tourismTipText.setText("行程已结束");
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getLive().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            otherTitleTip.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getUser().getNickname());
            // The final time and honey totals are the server's getUse_time() and getUse_honey()
            // values. The host still sees the recharge link and the balance here.
            myTimeText.setText("行程用时: " + dataBean.getInfo().getUse_time());
            myPayText.setText("消耗蜂蜜: " + dataBean.getInfo().getUse_honey() + "滴");
            rechargeText.setVisibility(View.VISIBLE);
            myBalanceText.setText("剩余蜂蜜: " + dataBean.getInfo().getUser().getHoney());
            myTourismTipText.setVisibility(View.VISIBLE);
            myTourismTipText.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");
            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            // Hiding the whole row removes both buttons at once. No render sets it back to
            // VISIBLE, so a later reload showing another status would still have no buttons.
            btnContainer.setVisibility(View.GONE);
        }else {
            otherStartLayout.setVisibility(View.GONE);
            otherIngLayout.setVisibility(View.GONE);
            otherEndLayout.setVisibility(View.VISIBLE);
            myStartLayout.setVisibility(View.GONE);
            myIngLayout.setVisibility(View.GONE);
            myEndLayout.setVisibility(View.VISIBLE);

            otherEndText.setText("已结束");
            otherEndText.setTextColor(Color.parseColor("#ffffffff"));

            otherEndLayout.setBackgroundResource(R.drawable.shape_corner100_ffff4040);
            myEndText.setText("已结束");
            myEndText.setTextColor(Color.parseColor("#ffffffff"));
            myEndText.setBackgroundResource(R.drawable.shape_corner100_ffff4040);

            progressStartText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressIngText.setBackgroundResource(R.drawable.shape_circular_ffffffff);
            progressEndText.setBackgroundResource(R.drawable.shape_circular_ffffffff);

            progressStartIcon.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            progressEndIcon.setBackgroundColor(Color.parseColor("#FFFFFFFF"));

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherEndAvatar);
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myEndAvatar);

            tourismTipText.setText("行程已结束");
            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getUser().getAvatar()).apply(RequestOptions.circleCropTransform()).into(otherAvatar);
            SpannableString ss = new SpannableString(dataBean.getInfo().getUser().getNickname() + "-" + dataBean.getInfo().getDistance());
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), ss.length() - dataBean.getInfo().getDistance().length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            otherNicknameDistance.setText(ss);
            otherTitleTip.setText("账户保底: 要求至少" + dataBean.getInfo().getPrice() * dataBean.getInfo().getMini_hours() + "滴蜂蜜，保底消费" + dataBean.getInfo().getMini_hours() + "小时");

            Glide.with(TourismItineraryInfoActivity.this).load(dataBean.getInfo().getLive().getAvatar()).apply(RequestOptions.circleCropTransform()).into(myAvatar);
            myNameText.setText(dataBean.getInfo().getLive().getNickname());
            myTimeText.setText("行程用时: " + dataBean.getInfo().getUse_time());
            myPayText.setText("收入蜂蜜: " + dataBean.getInfo().getUse_honey() + "滴");
            rechargeText.setVisibility(View.GONE);
            myBalanceText.setText("畅游收费: 1小时" + dataBean.getInfo().getPrice() + "滴蜂蜜");
            myTourismTipText.setVisibility(View.GONE);
            myTipText.setText("邀请内容: " + dataBean.getInfo().getTour_content());

            // The non-host closed view hides the buttons the same way. Neither viewer can send an
            // action for this journey from this screen once status 6 has been rendered.
            btnContainer.setVisibility(View.GONE);
        }
    }

    private void showInfoDialog(String imageUrl, String content) {
        // The dialog is built only once. Later calls skip the builder, so their imageUrl and
        // content are ignored and the avatar and message from the first call are shown again.
        if (infoDialog == null) {
            infoDialog = BaseInfoDialog.newInstance()
                    .setAvatarUrl(imageUrl)
                    .setMessageWithColor(content, Color.parseColor("#FFFF4040"))
                    .setCancelOnTouchOutside(true)
                    .setOkButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // sendAction's own dismiss targets alertDialog, not this dialog, so
                            // this explicit dismiss is what closes the info dialog after OK sends
                            // action 1.
                            sendAction(1);
                            infoDialog.dismiss();
                        }
                    });
        }
        // Each call shows the same instance again under the same tag through the support fragment
        // manager.
        infoDialog.show(getSupportFragmentManager(), "BaseAlertDialog_InvitationDialog");
    }

    private void sendAction(int action) {
        // Closes the last confirm dialog, which the confirm listeners rely on because they never
        // dismiss it themselves. When called from the info dialog or a non-host start, alertDialog
        // may refer to an earlier dialog or still be null.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        // The code is sent together with journeyId. Among the buttons here, 1 comes from 开启行程, 2
        // from 结束行程, 3 from 取消行程 and 4 from 重新开启行程.
        RetrofitProvider.defaultRetrofit
                .create(ApiService.MainApi.class)
                .updateJourneyStatus(journeyId, action)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Runs when subscribe is called, before the request starts on the io
                        // scheduler. The loading indicator therefore appears and the button row
                        // stops being clickable at once, on the calling main thread.
                        showLoading("");
                        if (btnContainer != null) {
                            btnContainer.setClickable(false);
                        }
                    }
                })
                .subscribe(new Observer<BaseModule>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(BaseModule value) {
                        // On success the journey is reloaded rather than patched locally.
                        // btnContainer stays unclickable until that reload's onError or onComplete
                        // runs. If checkResponse rejects the reply, no reload starts and the
                        // screen keeps its current state.
                        if (checkResponse(value)) {
                            showToast("操作成功");
                            loadItinerary();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure no reload will follow, so the loading indicator is closed and
                        // the button row is made clickable again here.
                        dismissLoadingDialog();
                        if (btnContainer != null) {
                            btnContainer.setClickable(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Only the loading indicator is closed here. Making the buttons clickable
                        // again is left to the reload started in onNext.
                        dismissLoadingDialog();
                    }
                });
    }

    private void showAlertDialog(String content, ArrayList<BaseAlertDialogItemEntity> itemEntities, String rightBtn, BaseAlertDialog.ButtonClickListener forwardClickListener, String leftBtn, BaseAlertDialog.ButtonClickListener cancelClickListener) {
        // A new dialog is built on every call and stored in alertDialog, replacing the previous
        // reference so that sendAction closes the one currently in use. rightBtn becomes the OK
        // button and leftBtn the cancel button, with their listeners attached in that order.
        alertDialog = BaseAlertDialog.newInstance().setTitle("提示")
                .setContent(content)
                .setOkButton(rightBtn, forwardClickListener)
                .setCancelButton(leftBtn, cancelClickListener);
        // A null list and an empty list both skip the extra rows. Each row is added with its
        // entity's title and listener, in list order.
        if (itemEntities != null && itemEntities.size() > 0) {
            for (BaseAlertDialogItemEntity item : itemEntities) {
                alertDialog.addItemFromActivity(item.getTitle(), item.getListener());
            }
        }
        alertDialog.show(getSupportFragmentManager(), "tipDialog");
    }

}
