/*
 * Shows the signed-in user's profile, read from the shared BaseApplication.selfInfo, and opens
 * related screens from its rows. onCreate sets the layout and calls initTitleViews. initView looks
 * up the views that bindListeners and loadData use, so it has to run before them. loadData fills
 * those views, and onClick maps each row's view id to the activity it starts.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.graphics.Color;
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
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.O2OVipActivity;

public class O2OMyActivity extends BaseActivity implements View.OnClickListener{

    private ImageView avatarView;
    private LinearLayout settingLayout, familyLayout, accountLayout, vipLayout;
    private TextView nicknameText, goldText, vipEndText, familyIdText;

    @Override
    protected void initView() {
        setDefaultTitle("我的");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        hideBottomDivider();
        avatarView = findViewById(R.id.iv_user_ava);
        settingLayout = findViewById(R.id.action_setting);
        familyLayout = findViewById(R.id.atcion_family);
        accountLayout = findViewById(R.id.action_account);
        vipLayout = findViewById(R.id.action_vip);
        goldText = findViewById(R.id.tv_gold);
        vipEndText = findViewById(R.id.vip_end);
        familyIdText = findViewById(R.id.tv_family_id);
        nicknameText = findViewById(R.id.tv_nickname);

    }

    @Override
    protected void bindListeners() {
        avatarView.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        familyLayout.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        //设置用户头像
        RequestOptions requestOptions = RequestOptions.circleCropTransform();
        // selfInfo can be null here. In that case the avatar request gets a null model, and the
        // text fields below are skipped and keep whatever the layout shows.
        Glide.with(this).load(BaseApplication.selfInfo != null ? BaseApplication.selfInfo.getAvatar() : null).apply(requestOptions).into(avatarView);
        if (BaseApplication.selfInfo != null) {
            nicknameText.setText(BaseApplication.selfInfo.getNickname());
            // Only gender 1 gets the boy icon. Any other value, including 0 or an unknown code,
            // gets the girl icon, drawn to the right of the nickname.
            if (BaseApplication.selfInfo.getGender() == 1) {
                nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_boy), null);
            } else {
                nicknameText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_girl), null);
            }
            // The count is shown with its unit appended, so a honey value of 25 becomes "25个蜂蜜".
            goldText.setText(BaseApplication.selfInfo.getHoney() + "个蜂蜜");
            // Only the part before the first space of the VIP end value is kept, followed by 到期,
            // so a value "A B" is shown as "A到期".
            vipEndText.setText(BaseApplication.selfInfo.getVip_off().split(" ")[0] + "到期");
            // The dark text color is applied only when a family name exists; otherwise the
            // layout's own text and color stay.
            if (!TextUtils.isEmpty(BaseApplication.selfInfo.getFamily_name())) {
                familyIdText.setTextColor(Color.parseColor("#FF333333"));
                familyIdText.setText(BaseApplication.selfInfo.getFamily_name());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case starts its screen with no extras; any other view id does nothing.
        switch (v.getId()) {
            case R.id.action_setting:
                startActivity(new Intent(O2OMyActivity.this, O2OSettingActivity.class));
                break;
            case R.id.atcion_family:
                startActivity(new Intent(O2OMyActivity.this, BindFamilyActivity.class));
                break;
            case R.id.action_account:
                startActivity(new Intent(O2OMyActivity.this, UserAccountActivity.class));
                break;
            case R.id.action_vip:
                startActivity(new Intent(O2OMyActivity.this, O2OVipActivity.class));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2_omy);
        initTitleViews();
    }
}
