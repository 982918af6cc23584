/*
 * Shows the details of one tourism entry as a list of typed rows and lets the user start a video
 * call with that entry's owner. The entry is chosen by the TOURISM_ID extra. loadData builds the
 * list and adapter, then loadTourismInfo fetches the entry on an IO thread and hands it, on the
 * main thread, to showTourismInfo, which appends rows and refreshes the adapter. The response is
 * kept in the data field, and showTipDialog and onSendClick do nothing until a response with the
 * parts they need has arrived. A scroll listener fades the title bar from transparent with white
 * text to opaque with black text over the first 200dp of scrolling.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.network.ApiService;
import com.oblezo.meifeng.network.RetrofitProvider;
import com.oblezo.meifeng.one2one.adapter.TourismInfoAdapter;
import com.oblezo.meifeng.one2one.entity.O2OTourismInfoEntity;
import com.oblezo.meifeng.one2one.entity.OutGoingCallEntity;
import com.oblezo.meifeng.one2one.entity.TourismInfoModule;
import com.oblezo.meifeng.one2one.utils.RequestHelper;
import com.oblezo.meifeng.one2one.view.dialog.SendVideoTigDialog;
import com.oblezo.meifeng.util.DensityUtil;
import com.oblezo.meifeng.view.activity.BaseActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Implements the invitation click listener and the dialog's send listener, so both callbacks
 * arrive at this activity.
 */
public class TourismInfoActivity extends BaseActivity implements View.OnClickListener, SendVideoTigDialog.SendListener {

    private RecyclerView recyclerView;
    private ArrayList<O2OTourismInfoEntity> infoList;
    private TourismInfoAdapter adapter;
    private SendVideoTigDialog tipDialog;
    /**
     * Null until showTourismInfo receives a response with non-null data; the dialog and call paths
     * read it.
     */
    private TourismInfoModule.DataBean data;
    private LinearLayout invitationLayout;
    /**
     * Defaults to 0 when the extra is absent, and loadTourismInfo makes no request for 0, so the
     * list stays empty.
     */
    private int tourismId;
    /**
     * Created before the scroll listener is added, because onScrolled uses it to blend the title
     * color between white and black.
     */
    private ArgbEvaluator colorEvaluator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tourism_info);
        tourismId = getIntent().getIntExtra("TOURISM_ID", 0);
        initTitleViews();
    }

    @Override
    protected void initView() {
        setLeftHideIcon(R.drawable.ic_o2o_back_white);
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        setTitle2("畅游详情", getResources().getColor(R.color.white));
        hideBottomGap();

        recyclerView = (RecyclerView) findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        invitationLayout = (LinearLayout) findViewById(R.id.invitation);
    }

    @Override
    protected void bindListeners() {
        invitationLayout.setOnClickListener(this);
        colorEvaluator = new ArgbEvaluator();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // A running sum of vertical deltas kept by this listener instance, used as the scroll
            // offset instead of asking the RecyclerView.
            private float scrolledDistance = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrolledDistance += dy;
                try {

                    titleLeftHideIcon.setAlpha(1f);

                    // fade the title bar in over the first 200dp of scrolling
                    if (scrolledDistance <= 0) {
                        setTitleBarAlpha(0);
                        setTitleColor(getResources().getColor(R.color.white));
                        setIconAlpha(0);
                    } else if (scrolledDistance < DensityUtil.dpToPx(TourismInfoActivity.this, 200)) {
                        setTitleBarAlpha((int) (scrolledDistance / DensityUtil.dpToPx(TourismInfoActivity.this, 200) * 255));
                        setTitleColor((int) colorEvaluator.evaluate(scrolledDistance / DensityUtil.dpToPx(TourismInfoActivity.this, 200),
                                getResources().getColor(R.color.white), getResources().getColor(R.color.black)));
                        setIconAlpha((int) (scrolledDistance / DensityUtil.dpToPx(TourismInfoActivity.this, 200) * 255));
                    } else {
                        setTitleBarAlpha(255);
                        setTitleColor(getResources().getColor(R.color.black));
                        setIconAlpha(255);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    protected void loadData() {
        // showTourismInfo appends to this list and then notifies the adapter built from it.
        infoList = new ArrayList<>();
        adapter = new TourismInfoAdapter(infoList);
        recyclerView.setAdapter(adapter);
        loadTourismInfo(tourismId);
    }

    private void loadTourismInfo(int id) {
        // 0 is the value onCreate stores when no id was passed.
        if (id != 0) {
            RetrofitProvider.defaultRetrofit.create(ApiService.HomeInfoApi.class)
                    .getTourInfo(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<TourismInfoModule>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(TourismInfoModule tourismInfoModule) {
                            // Only responses that checkResponse accepts reach showTourismInfo;
                            // anything else leaves the list unchanged.
                            if (checkResponse(tourismInfoModule)) {
                                showTourismInfo(tourismInfoModule);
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
    }

    /**
     * Appends rows in display order: a type 1 row for info when it is present, then one type 2 row
     * with no payload, then one row per character. For example, info plus two characters of types
     * 1 and 2 yields rows typed 1, 2, 3, 4.
     */
    private void showTourismInfo(TourismInfoModule module) {
        if (module.getData() != null) {
            data = module.getData();
            // Copies honey and give_calls from room_user, when present, into the shared selfInfo,
            // so later reads of BaseApplication.selfInfo reflect this response.
            if (data.getRoom_user() != null) {
                BaseApplication.selfInfo.setHoney(data.getRoom_user().getHoney());
                BaseApplication.selfInfo.setGive_calls(data.getRoom_user().getGive_calls());
            }
            if (module.getData().getInfo() != null) {
                O2OTourismInfoEntity entity = new O2OTourismInfoEntity();
                entity.setType(1);
                entity.setInfo(module.getData().getInfo());
                infoList.add(entity);
            }
            O2OTourismInfoEntity emptyEntity = new O2OTourismInfoEntity();
            emptyEntity.setType(2);
            infoList.add(emptyEntity);
            if (module.getData().getCharacter() != null) {
                for (TourismInfoModule.DataBean.CharacterBean bean : module.getData().getCharacter()) {
                    O2OTourismInfoEntity characterEntity = new O2OTourismInfoEntity();
                    // Character type 1 becomes row type 3 and type 2 becomes row type 4. Any other
                    // character is still added, keeping whatever type a new entity starts with.
                    switch (bean.getType()) {
                        case 1:
                            characterEntity.setType(3);
                            break;
                        case 2:
                            characterEntity.setType(4);
                            break;
                        default:

                            break;
                    }
                    characterEntity.setCharacter(bean);
                    infoList.add(characterEntity);
                }
            }
            // One full refresh after all rows have been appended.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs data, its room_user and its info. The dialog is built once, from the avatar and
     * give_calls present at that moment, and then reused, so later responses don't change what it
     * shows. The isShowing check keeps it from being shown twice.
     */
    public void showTipDialog() {
        if (data != null && data.getRoom_user() != null && data.getInfo() != null) {
            if (tipDialog == null) {
                tipDialog = SendVideoTigDialog.newInstance(data.getInfo().getAvatar(), data.getRoom_user().getGive_calls());
                tipDialog.setListener(this);
            }
            if (!tipDialog.isShowing()) {
                tipDialog.show(getSupportFragmentManager(), "SendVideoTigDialog");
            }
        }
    }

    @Override
    public void onSendClick() {

        // Passes the info uid to RequestHelper with two runnables: one that opens the call screen
        // and one that shows a failure toast.
        if (data != null && data.getInfo() != null) {
            RequestHelper.requestWithCallbacks(this, data.getInfo().getUid(), new Runnable() {
                @Override
                public void run() {
                    if (data != null && data.getInfo() != null) {
                        // The outgoing-call entity takes the caller's avatar, nickname and gender
                        // from the shared selfInfo, and its per-minute honey tip from the
                        // preloaded settings.
                        OutGoingCallEntity entity = new OutGoingCallEntity();
                        entity.setUserAva(BaseApplication.selfInfo.getAvatar());
                        entity.setNickName(BaseApplication.selfInfo.getNickname());
                        entity.setGender(BaseApplication.selfInfo.getGender());
                        entity.setTitle("邀请你视频聊天");
                        entity.setTip("每分钟付给你" + BaseApplication.preloadInfo.getData().getSetting().getVedio_honey() + "蜂蜜");
                        // The free-call line is added only when the other user's give_calls is
                        // above zero.
                        if (data.getRoom_user().getGive_calls() > 0) {
                            entity.setTipSub("Ta使用了1次1分钟免费视频通话机会");
                        }
                        // Opens RoomUserActivity with the other user's uid, CALL_ACTION 2, the two
                        // boolean flags, and the entity as a Parcelable extra.
                        Intent intent = new Intent(TourismInfoActivity.this, RoomUserActivity.class);
                        intent.putExtra("NEED_CHECK_TIME", true);
                        intent.putExtra("OTHER_ID", data.getInfo().getUid());
                        intent.putExtra("CALL_ACTION", 2);
                        intent.putExtra("ENTRY_AND_CALL", true);
                        intent.putExtra("OUTGOING_CALL_ENTITY", (Parcelable) entity);
                        startActivity(intent);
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

    @Override
    public void onClick(View view) {
        // Only the invitation view is handled; it opens the tip dialog, whose listener is this
        // activity.
        switch (view.getId()) {
            case R.id.invitation:
                showTipDialog();
                break;
            default:
                break;
        }
    }
}
