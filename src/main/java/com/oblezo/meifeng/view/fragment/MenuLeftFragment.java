/*
 * Draws a side menu from BaseApplication.selfInfo and opens other screens from its rows. The menu
 * shows the user's avatar, nickname, signature, tags, star rating, gold balance and
 * guide-application status. createView binds every view, and initData then attaches this fragment
 * as the click listener and draws once through tryLazyLoad. The profile editor (request 3) and the
 * balance screen (request 19) are opened for a result. When either returns result code 1002,
 * onActivityResult redraws part of the menu. The fragment registers with the default EventBus in
 * onCreate and unregisters in onDestroy, so gold events posted between those calls reach
 * onMessageEvent.
 */
package com.oblezo.meifeng.view.fragment;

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
import com.oblezo.meifeng.util.ViewFactory;
import com.oblezo.meifeng.entity.busevent.UpdateGoldEvent;
import com.oblezo.meifeng.view.activity.AccountBalanceActivity;
import com.oblezo.meifeng.view.activity.ApplyGuideActivity;
import com.oblezo.meifeng.view.activity.MyServiceActivity;
import com.oblezo.meifeng.view.activity.OrderListActivity;
import com.oblezo.meifeng.view.activity.QuanListActivity;
import com.oblezo.meifeng.view.activity.ServiceCommentGuideActivity;
import com.oblezo.meifeng.view.activity.ServiceCommentUserActivity;
import com.oblezo.meifeng.view.activity.SettingActivity;
import com.oblezo.meifeng.view.activity.UserInfoActivity;
import com.oblezo.meifeng.view.activity.UserInfoSettingActivity;
import com.oblezo.meifeng.view.widget.RoundedCornersTransformation2;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Side menu for the signed-in user. Everything shown is read from BaseApplication.selfInfo at
 * drawing time, so the menu changes only when tryLazyLoad, the result handler or the gold event
 * redraws it.
 */
public class MenuLeftFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument keys read in onCreate into mParam1 and mParam2; nothing else in this class reads
     * them.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The view fields stay null until createView assigns them, so initData, tryLazyLoad and the
     * event handler all depend on createView having run first.
     */
    private ImageView avatarView;
    private TextView nameView;
    private TextView detailView;
    private LinearLayout tagContainer;
    private LinearLayout userTagLayout;
    private LinearLayout guideActionLayout;
    private TextView editButton;
    private TextView balanceView;
    private ImageView settingButton;
    private String mParam1;
    private String mParam2;

    private LinearLayout dynamicLayout;

    private LinearLayout applyGuideLayout;
    private LinearLayout myServiceLayout;
    private LinearLayout accountBalanceLayout;
    private LinearLayout serviceCommentMineLayout;
    private LinearLayout commentGuideLayout;
    private LinearLayout userOrderLayout;
    private LinearLayout guideOrderLayout;

    /**
     * Holds the text chosen by the apply_status switch in tryLazyLoad.
     */
    private TextView applyStatusView;

    @Override
    public View createView() {

        // Inflated with no parent; the returned view becomes the fragment's content.
        View view = View.inflate(getActivity(), R.layout.fragment_menu_left, null);
        avatarView = view.findViewById(R.id.iv_user_info_ava);
        dynamicLayout = view.findViewById(R.id.ll_dynamic);
        applyGuideLayout = view.findViewById(R.id.ll_apply_guide);
        settingButton = view.findViewById(R.id.iv_setting);
        myServiceLayout = view.findViewById(R.id.ll_myservice);
        accountBalanceLayout = view.findViewById(R.id.ll_account_balance);
        serviceCommentMineLayout = view.findViewById(R.id.ll_service_comm_mine);
        commentGuideLayout = view.findViewById(R.id.ll_comm_guide);
        userOrderLayout = view.findViewById(R.id.ll_user_order);
        guideOrderLayout = view.findViewById(R.id.ll_guide_order);

        tagContainer = view.findViewById(R.id.ll_user_tag_container);
        userTagLayout = view.findViewById(R.id.ll_user_tag);
        guideActionLayout = view.findViewById(R.id.ll_guide_action);

        editButton = view.findViewById(R.id.btn_detail_edit);

        nameView = view.findViewById(R.id.tv_user_info_name);
        detailView = view.findViewById(R.id.tv_user_info_detail);
        balanceView = view.findViewById(R.id.tv_balance);

        applyStatusView = view.findViewById(R.id.tv_apply);
        return view;
    }

    @Override
    public void initData() {
        // applyGuideLayout is left out here on purpose, because tryLazyLoad attaches its listener
        // only for some application statuses.
        dynamicLayout.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        myServiceLayout.setOnClickListener(this);
        accountBalanceLayout.setOnClickListener(this);
        serviceCommentMineLayout.setOnClickListener(this);
        commentGuideLayout.setOnClickListener(this);

        userOrderLayout.setOnClickListener(this);
        guideOrderLayout.setOnClickListener(this);

        editButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        tryLazyLoad();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These request codes match the ones passed to startActivityForResult in onClick: 3 from
        // the edit button and 19 from the balance row. Any other code is ignored.
        switch (requestCode) {
            case 3:
                if (resultCode == 1002) {
                    try {
                        // For request 3, only the name, avatar and signature are redrawn, and tags
                        // and balance keep their old values. The empty catch means that a failure
                        // partway through leaves earlier fields updated and later ones unchanged.
                        nameView.setText(BaseApplication.selfInfo.getNickname());
                        //更新页面UI
                        RoundedCornersTransformation transformation = new RoundedCornersTransformation(25, 0, RoundedCornersTransformation.CornerType.ALL);
                        // The avatar is redrawn here with a RoundedCornersTransformation of radius
                        // 25, not the RoundedCornersTransformation2 of radius 10 that tryLazyLoad
                        // uses.
                        Glide.with(this)
                                .load(BaseApplication.selfInfo.getAvatar())
                                .apply(RequestOptions.bitmapTransform(transformation))
                                .into(avatarView);
                        detailView.setText(BaseApplication.selfInfo.getSign());
                    } catch (Exception e) {
                    }
                }
                break;
            case 19:
                // Request 19 redraws the whole menu through tryLazyLoad, not just the balance
                // text.
                if (resultCode == 1002) {
                    //更新界面上用户余额数据
                    tryLazyLoad();
                }
                break;
        }
    }

    /**
     * Rebuilds the whole menu from selfInfo. It can run more than once because it clears both tag
     * containers before adding new children.
     */
    private void tryLazyLoad() {
        RequestOptions mRequestOpts = new RequestOptions();
        RoundedCornersTransformation2 roundedCornersTransformation2 = new RoundedCornersTransformation2(getActivity(), 10);
        mRequestOpts = mRequestOpts.transform(roundedCornersTransformation2);
        Glide.with(getActivity()).load(BaseApplication.selfInfo.getAvatar()).apply(mRequestOpts).into(avatarView);
        // An empty nickname leaves whatever text the name view already had. An empty signature
        // instead gets the fixed prompt text below.
        if (BaseApplication.selfInfo != null && !TextUtils.isEmpty(BaseApplication.selfInfo.getNickname())) {
            nameView.setText(BaseApplication.selfInfo.getNickname());
        }
        if (BaseApplication.selfInfo != null && !TextUtils.isEmpty(BaseApplication.selfInfo.getSign())) {
            detailView.setText(BaseApplication.selfInfo.getSign());
        } else {
            detailView.setText("填写自我介绍，让更多的人认识你！");
        }

        // The same margins and paddings are passed to every outlined tag, so all three text tags
        // share one size and spacing.
        Rect tvMargins = new Rect();
        tvMargins.left = 3;
        tvMargins.top = 1;
        tvMargins.right = 3;
        tvMargins.bottom = 1;

        Rect tvPaddings = new Rect();
        tvPaddings.left = 3;
        tvPaddings.top = 0;
        tvPaddings.right = 3;
        tvPaddings.bottom = 0;

        // tagContainer is cleared first, which detaches userTagLayout from it. Without that,
        // re-adding userTagLayout below would fail, because Android throws when adding a view that
        // already has a parent.
        tagContainer.removeAllViews();
        userTagLayout.removeAllViews();
        // Each text tag appears only when its value is non-empty. The service tag appears only for
        // a count above zero; for example, a count of 5 gives the label "5次服务". The 13×13 gender
        // icon is always added last in the row.
        if (!TextUtils.isEmpty(BaseApplication.selfInfo.getUser_tag())) {
            userTagLayout.addView(ViewFactory.createOutlinedTag(getActivity(), BaseApplication.selfInfo.getUser_tag(), 3, R.color.white_alpha80, tvMargins, tvPaddings));
        }
        if (!TextUtils.isEmpty(BaseApplication.selfInfo.getTag())) {
            userTagLayout.addView(ViewFactory.createOutlinedTag(getActivity(), BaseApplication.selfInfo.getTag(), 3, R.color.white_alpha80, tvMargins, tvPaddings));
        }
        if (BaseApplication.selfInfo.getServices() > 0) {
            userTagLayout.addView(ViewFactory.createOutlinedTag(getActivity(), BaseApplication.selfInfo.getServices() + "次服务", 3, R.color.white_alpha80, tvMargins, tvPaddings));
        }
        userTagLayout.addView(ViewFactory.createGenderIcon(getActivity(), BaseApplication.selfInfo.getGender(), 13, 13));
        tagContainer.addView(userTagLayout);
        // The star rating goes into tagContainer after the tag row, using a 13×13 size and the
        // value 4 as passed.
        tagContainer.addView(ViewFactory.createStarRating(getActivity(), BaseApplication.selfInfo.getStar(), 13, 13, 4));

        // Formats with two decimals in the default locale; for example, a gold value of 12.5 shows
        // as "12.50". getGold must return a floating or decimal value, or the %.2f conversion
        // throws.
        balanceView.setText(String.format("%.2f", BaseApplication.selfInfo.getGold()));

        //是否需要显示向导控制栏
        if (BaseApplication.selfInfo.getUser_type() == 0) {//普通用户
            guideActionLayout.setVisibility(View.GONE);
        }

        // The listener is attached for -1, 1 and any other value, but not for 0, so the row
        // ignores taps while under review. A listener is never removed, so a row that once had one
        // keeps it on later redraws.
        switch (BaseApplication.selfInfo.getApply_status()) {
            case -1:
                applyStatusView.setText("申请向导失败");
                applyGuideLayout.setOnClickListener(this);
                break;
            case 0:
                applyStatusView.setText("正在审核中");
                break;
            case 1:
                applyStatusView.setText("已成为向导");
                applyGuideLayout.setOnClickListener(this);
                break;
            default:
                applyStatusView.setText("申请成为向导");
                applyGuideLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case maps a tapped view id to a screen. Only the balance row and the edit button
        // use startActivityForResult, so only they lead back into onActivityResult.
        switch (view.getId()) {
            case R.id.ll_apply_guide:
                //申请向导，跳转到申请向导页面
                startActivity(new Intent(getActivity(), ApplyGuideActivity.class));
                break;
            case R.id.ll_dynamic:
                //我的动态
                Intent intent3 = new Intent(getActivity(), QuanListActivity.class);
                // Marks the list as the current user's own posts.
                intent3.putExtra("IS_MINE", true);
                startActivity(intent3);
                break;
            case R.id.iv_setting:
                //设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.ll_user_order:
                //我的约单，进入我的约单页面
                Intent intent = new Intent(getActivity(), OrderListActivity.class);
                // The same OrderListActivity serves both rows. GUIDE_PAGE is false here for the
                // user's orders and true in the next case for the guide workbench.
                intent.putExtra("GUIDE_PAGE", false);
                startActivity(intent);
                break;
            case R.id.ll_guide_order:
                //向导工作台，进入向导工作台页面
                Intent intent2 = new Intent(getActivity(), OrderListActivity.class);
                intent2.putExtra("GUIDE_PAGE", true);
                startActivity(intent2);
                break;
            case R.id.ll_myservice:
                //我的服务
                startActivity(new Intent(getActivity(), MyServiceActivity.class));
                break;
            case R.id.ll_account_balance:
                //余额
                startActivityForResult(new Intent(getActivity(), AccountBalanceActivity.class), 19);
                break;
            case R.id.ll_service_comm_mine:
                //我的评价
                startActivity(new Intent(getActivity(), ServiceCommentUserActivity.class));
                break;
            case R.id.ll_comm_guide:
                //向导评价
                startActivity(new Intent(getActivity(), ServiceCommentGuideActivity.class));
                break;
            case R.id.btn_detail_edit:
                startActivityForResult(new Intent(getActivity(), UserInfoSettingActivity.class), 3);
                break;
            case R.id.iv_user_info_ava:
                Intent intent2s = new Intent(getActivity(), UserInfoActivity.class);
                // Opens the profile screen for the signed-in user's own uid.
                intent2s.putExtra("USER_ID", BaseApplication.selfInfo.getUid());
                startActivity(intent2s);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no gold event reaches the fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it writes to a view. Nothing from the event is used; the
     * balance is reread from selfInfo, so selfInfo must hold the new gold before the event is
     * posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateGoldEvent event) {
        //更新界面上用户余额数据
        balanceView.setText(String.format("%.2f", BaseApplication.selfInfo.getGold()));
    }
}
