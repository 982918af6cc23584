/*
 * Shows the three completion steps of a room: room data, user data and published tour posts. Their
 * states come from room_status, person_status and tour_status in the cached
 * BaseApplication.selfInfo user_live. Each row opens an editor for result under its own request
 * code (21, 20, 25). When an editor returns 1002, the matching row is redrawn from the cache and
 * this activity sets 1002 too, which RoomGuideActivity answers by reloading room info.
 */
package com.oblezo.meifeng.one2one.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.ModifyUserInfoActivity;

/**
 * 房间页面，三步骤完成：基本信息，用户资料，至少一篇动态
 */

public class RoomInfoPerActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout roomDataItem;//房间资料
    private LinearLayout userDataItem;//用户资料
    private LinearLayout tourDataItem;//旅拍动态
    private TextView roomStatusText;//房间状态
    private TextView userStatusText;//用户状态
    private TextView tourCountText;//旅拍动态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_info_per);
        initTitleViews();
    }

    @Override
    protected void initView() {
        setDefaultTitle("空间资料");
        showDefaultLeftIcon(R.drawable.ic_o2o_back);
        roomDataItem = (LinearLayout) findViewById(R.id.item_pre_room_data);
        userDataItem = (LinearLayout) findViewById(R.id.item_pre_user_data);
        tourDataItem = (LinearLayout) findViewById(R.id.item_pre_tour_data);
        roomStatusText = (TextView) findViewById(R.id.tv_room_pre);
        userStatusText = (TextView) findViewById(R.id.tv_user_pre);
        tourCountText = (TextView) findViewById(R.id.tv_tour_pre);
    }

    @Override
    protected void bindListeners() {
        roomDataItem.setOnClickListener(this);
        userDataItem.setOnClickListener(this);
        tourDataItem.setOnClickListener(this);
    }

    /**
     * Expects selfInfo and its user_live to be present, since all three reads dereference them.
     * RoomGuideActivity's saveUserLiveInfo creates user_live when it syncs room info.
     */
    @Override
    protected void loadData() {
        //房间资料是否完善：1-已完善
        showRoomStatus(BaseApplication.selfInfo.getUser_live().getRoom_status());
        //房间用户资料是否完善 1-已完善
        showUserStatus(BaseApplication.selfInfo.getUser_live().getPerson_status());
        //提交的旅拍动态
        showTourCount(BaseApplication.selfInfo.getUser_live().getTour_status());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Rows are redrawn from the cache, not from the returned Intent, so the editor must
            // have updated selfInfo's user_live before returning 1002.
            case 20:  //修改用户资料
                if (resultCode == 1002) {
                    showUserStatus(BaseApplication.selfInfo.getUser_live().getPerson_status());
                    // Passing 1002 on tells RoomGuideActivity to refresh. Any result other than
                    // 1002, and any request code outside 20, 21 and 25, changes nothing.
                    setResult(1002);
                }
                break;
            case 21://修改房间信息
                if (resultCode == 1002) {
                    showRoomStatus(BaseApplication.selfInfo.getUser_live().getRoom_status());
                    setResult(1002);
                }
                break;
            case 25://修改旅拍资料
                if (resultCode == 1002) {
                    showTourCount(BaseApplication.selfInfo.getUser_live().getTour_status());
                    setResult(1002);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_pre_room_data:

                startActivityForResult(new Intent(this, RoomDataActivity.class), 21);
                break;
            case R.id.item_pre_tour_data:
                startActivityForResult(new Intent(this, TourismAuditListActivity.class), 25);
                break;
            case R.id.item_pre_user_data:
                startActivityForResult(new Intent(this, ModifyUserInfoActivity.class), 20);
                break;
            default:
                break;
        }
    }

    /**
     * A positive count shows as text, e.g. 3 becomes "3条" in blue (#FF3499FF). Zero or a negative
     * value shows "未发布" in grey.
     */
    private void showTourCount(int tourCount) {
        if (tourCount > 0) {
            tourCountText.setText(tourCount + "条");
            tourCountText.setTextColor(Color.parseColor("#FF3499FF"));
        } else {
            tourCountText.setText("未发布");
            tourCountText.setTextColor(Color.parseColor("#FF999999"));
        }
    }

    private void showRoomStatus(int roomStatus) {
        // Only the value 1 counts as complete; 0, 2 or any other value shows "未完善" in grey.
        if (roomStatus == 1) {
            roomStatusText.setText("已完善");
            roomStatusText.setTextColor(Color.parseColor("#FF3499FF"));
        } else {
            roomStatusText.setText("未完善");
            roomStatusText.setTextColor(Color.parseColor("#FF999999"));
        }
    }

    private void showUserStatus(int userStatus) {
        if (userStatus == 1) {
            userStatusText.setText("已完善");
            userStatusText.setTextColor(Color.parseColor("#FF3499FF"));
        } else {
            userStatusText.setText("未完善");
            userStatusText.setTextColor(Color.parseColor("#FF999999"));
        }
    }

}
