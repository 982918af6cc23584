/*
 * Lets the user pick a gender and then continues to the main screen. Tapping either gender row
 * updates the shared BaseApplication.gender value and keeps the two check boxes mutually
 * exclusive. Tapping submit copies that value into BaseApplication.selfInfo, starts MainActivity
 * and finishes this screen.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;

/**
 * 完善用户信息界面
 * 功能：用于完善用户信息
 */

public class PerfectInforActivity extends BaseActivity implements View.OnClickListener{


    private RelativeLayout maleLayout, femaleLayout;
    private TextView submitText;
    private CheckBox maleCheckBox, femaleCheckBox;
    private boolean isMale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_infor);
        // The tag lets code elsewhere close this screen through BaseApplication.finishActivity,
        // the same way the phone login screen closes the screen tagged Des_LoginActivity.
        BaseApplication.addDestroyActivity(this, "Des_PerfectInforActivity");
        initTitleViews();
    }


    @Override
    protected void initView() {
        maleLayout = (RelativeLayout) findViewById(R.id.rl_gander_male);
        femaleLayout = (RelativeLayout) findViewById(R.id.rl_gander_female);
        submitText = (TextView) findViewById(R.id.tv_submit);
        maleCheckBox = (CheckBox) findViewById(R.id.cb_male);
        femaleCheckBox = (CheckBox) findViewById(R.id.cb_female);
    }

    @Override
    protected void bindListeners() {
        // Clicks go to the whole row layouts rather than the check boxes, so onClick matches on
        // the row ids.
        femaleLayout.setOnClickListener(this);
        maleLayout.setOnClickListener(this);
        submitText.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    /**
     * Writes 1 for male and 0 for female into the shared field, then checks one box and clears the
     * other, so exactly one shows as checked.
     */
    private void updateGenderSelection(boolean isMale) {
        this.isMale = isMale;
        if (isMale) {// 更新最终性别选择
            BaseApplication.gender = 1;
            maleCheckBox.setChecked(true);
            femaleCheckBox.setChecked(false);
        } else {
            BaseApplication.gender = 0;
            maleCheckBox.setChecked(false);
            femaleCheckBox.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_gander_male:// 选中男性
                updateGenderSelection(true);
                break;
            case R.id.rl_gander_female:// 选中女性
                updateGenderSelection(false);
                break;
            case R.id.tv_submit:// 保存性别，启动首页
                // If no row was tapped, this saves whatever BaseApplication.gender already held.
                BaseApplication.selfInfo.setGender(BaseApplication.gender);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }
}
