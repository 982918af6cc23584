/*
 * Shows an entry screen whose guide action looks different by user type, and opens
 * RoomGuideActivity from that action. initView finds the views. bindListeners attaches click
 * handling and applies the look for the current user type. onClick either closes the screen or
 * starts the guide activity, and loadData does nothing.
 */
package com.oblezo.meifeng.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.view.activity.RoomGuideActivity;

public class RoomEnterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView closeImage;
    private ImageView tipImage;
    private ImageView actionGuideImage;
    private TextView actionGuideText;
    private LinearLayout actionGuideLayout;
    private LinearLayout actionVideoLayout;

    @Override
    protected void initView() {
        closeImage=findViewById(R.id.iv_close);
        tipImage=findViewById(R.id.iv_tip);
        actionGuideImage=findViewById(R.id.iv_action_guide);
        actionGuideText=findViewById(R.id.tv_action_guide);
        actionGuideLayout=findViewById(R.id.ll_action_guide);
        actionVideoLayout=findViewById(R.id.ll_action_video);
    }

    @Override
    protected void bindListeners() {
        closeImage.setOnClickListener(this);
        actionGuideLayout.setOnClickListener(this);
        actionVideoLayout.setOnClickListener(this);
        // Requires BaseApplication.selfInfo to be set before this screen binds. User type 1 gets
        // the ic_room_entery look with the tip shown; every other type gets ic_no_room with the
        // tip hidden.
        if(BaseApplication.selfInfo.getUser_type()==1){
            actionGuideImage.setBackgroundResource(R.drawable.ic_room_entery);
            actionGuideText.setText("加入视频向导");
            actionGuideText.setTextColor(Color.parseColor("#FFFF3A2F"));
            tipImage.setVisibility(View.VISIBLE);
        }else{
            actionGuideImage.setBackgroundResource(R.drawable.ic_no_room);
            actionGuideText.setText("我的向导空间");
            actionGuideText.setTextColor(Color.parseColor("#FFFF5901"));
            tipImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                // The close icon simply ends this screen without a result.
                finish();
                break;
            case R.id.ll_action_guide:

                Intent guideIntent=new Intent(this, RoomGuideActivity.class);
                // CALL_ACTION is always 1 from here, whichever look the user type produced.
                guideIntent.putExtra("CALL_ACTION",1);
                startActivity(guideIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_enter);
        initTitleViews();
    }
}
