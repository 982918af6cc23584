/*
 * Fills a profile screen from the shared BaseApplication.selfInfo object and opens other
 * activities when its rows are tapped. createView inflates the layout and caches the views.
 * initData then registers this fragment as the click listener and asks the host BaseActivity to
 * load self info, whose callback copies the fields into the views. Two taps use
 * startActivityForResult, and a returning result code of 1002 reloads and rebinds, so edits made
 * in those screens show up here.
 */
package com.oblezo.meifeng.one2one.view.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.view.activity.BindFamilyActivity;
import com.oblezo.meifeng.one2one.view.activity.O2OSettingActivity;
import com.oblezo.meifeng.one2one.view.activity.UserAccountActivity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.ModifyUserInfoActivity;
import com.oblezo.meifeng.view.activity.O2OVipActivity;
import com.oblezo.meifeng.view.fragment.BaseFragment;

/**
 * Profile tab that shows the avatar, nickname, gender icon, honey balance, VIP state and family
 * name from BaseApplication.selfInfo, and opens the related screens.
 */
public class MainMyFragment extends BaseFragment implements View.OnClickListener{
    private ImageView avatarView;
    private LinearLayout settingLayout;
    private LinearLayout familyLayout;
    private LinearLayout accountLayout;
    private LinearLayout vipLayout;
    private TextView goldText,vipEndText,familyIdText,nicknameText;
    private LinearLayout modifyUserLayout;

    /**
     * Only creates a new instance; loading starts later from initData.
     */
    public static MainMyFragment tryLazyLoad(){
        return new MainMyFragment();
    }



    private void loadUserInfo(){
        // Skips the load when the fragment is detached, since the cast to BaseActivity needs a
        // host.
        if (getActivity() == null) return;
        ((BaseActivity) getActivity()).loadSelfInfo(true, new Runnable() {
            @Override
            public void run() {
                // Passed as the callback to loadSelfInfo, so the views are bound only when the
                // host runs it.
                bindUserInfo();
            }
        });
    }

    private void bindUserInfo(){
        // Leaves every view as laid out when selfInfo is null.
        if (BaseApplication.selfInfo != null) {
            Glide.with(this).load(BaseApplication.selfInfo.getAvatar()).apply(RequestOptions.circleCropTransform()).into(avatarView);
            nicknameText.setText(BaseApplication.selfInfo.getNickname());
            // Gender 1 gets the boy icon; any other value, including 0, gets the girl icon.
            if (BaseApplication.selfInfo.getGender() == 1){
                nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_boy), null);
            } else {
                nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_girl), null);
            }
            goldText.setText(BaseApplication.selfInfo.getHoney()+"个蜂蜜");
            // Role ids other than 0, 1 and 2 leave the VIP text as it was.
            switch (BaseApplication.selfInfo.getRole_id()){
                case 0:
                    vipEndText.setText("未开通");
                    break;
                case 1:
                    // Keeps only the text before the first space of the VIP end value, so "A B"
                    // becomes "A" before the expiry suffix is appended; a value with no space is
                    // kept whole.
                    vipEndText.setText(BaseApplication.selfInfo.getVip_off().split(" ")[0]+"到期");
                    break;
                case 2:
                    vipEndText.setText("已过期");
                    break;
            }
            // Without a family name the family row keeps its layout text and color.
            if (!TextUtils.isEmpty(BaseApplication.selfInfo.getFamily_name())){
                familyIdText.setTextColor(Color.parseColor("#FF333333"));
                familyIdText.setText(BaseApplication.selfInfo.getFamily_name());
            }

        }
    }

    @Override
    public View createView() {
        // Every field used by bindUserInfo and initData is assigned here, so both need this method
        // to have run first.
        View view = View.inflate(getActivity(),R.layout.layout_home_my_fragment,null);
        TextView titleText = view.findViewById(R.id.tv_title_container);
        titleText.setText("我");
        avatarView = view.findViewById(R.id.iv_user_ava);
        settingLayout = view.findViewById(R.id.action_setting);
        familyLayout = view.findViewById(R.id.atcion_family);
        accountLayout = view.findViewById(R.id.action_account);
        vipLayout = view.findViewById(R.id.action_vip);
        goldText = view.findViewById(R.id.tv_gold);
        vipEndText = view.findViewById(R.id.vip_end);
        familyIdText = view.findViewById(R.id.tv_family_id);
        nicknameText = view.findViewById(R.id.tv_nickname);
        modifyUserLayout = view.findViewById(R.id.ll_modify_user);
        return view;
    }

    @Override
    public void initData() {
        // One listener serves every tappable view; onClick tells them apart by view id.
        avatarView.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        modifyUserLayout.setOnClickListener(this);
        loadUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the result code, not the request code, so any screen started for a result
        // that returns 1002 triggers a reload.
        switch (resultCode){
            case 1002:
                loadUserInfo();
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_modify_user:
                // Started for a result so that a 1002 result code refreshes the profile; request
                // codes 22 and 29 are not checked on return.
                startActivityForResult(new Intent(getActivity(), ModifyUserInfoActivity.class), 22);
                break;
            case R.id.action_vip:
                startActivity(new Intent(getActivity(),O2OVipActivity.class));
                break;
            case R.id.action_account:
                startActivity(new Intent(getActivity(),UserAccountActivity.class));
                break;
            case R.id.action_setting:
                startActivity(new Intent(getActivity(),O2OSettingActivity.class));
                break;
            case R.id.atcion_family:
                startActivityForResult(new Intent(getActivity(),BindFamilyActivity.class), 29);
                break;
        }
    }
}
