/*
 * Bottom dialog offering two entry actions: a guide action whose look and destination depend on
 * the current user's type, and a video action handed to the host activity. onCreate sets the
 * theme, layout, gravity and animation. The base class then calls initViews to look up the views
 * and bindData to wire clicks and restyle the guide action once self info is loaded. Every click
 * handled in onClick ends by dismissing the dialog.
 */
package com.oblezo.meifeng.one2one.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.view.activity.GuideChannelActivity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.activity.GuideVideoRoomActivity;
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;

public class RoomEnteryDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The host activity must implement this callback, because the video action casts getActivity()
     * to it.
     */
    public interface VideoGuideListener {
        void onVideoGuideSelected();
    }

    private ImageView tipIcon;
    private ImageView closeIcon;

    private TextView actionGuideText;
    private ImageView actionGuideIcon;
    private LinearLayout actionGuideLayout;

    private LinearLayout actionVideoLayout;

    public static RoomEnteryDialog newInstance() {
        return new RoomEnteryDialog();
    }

    @Override
    protected void initViews(Dialog dialog) {
        closeIcon = (ImageView) dialog.findViewById(R.id.iv_close);
        tipIcon = (ImageView) dialog.findViewById(R.id.iv_tip);

        actionGuideIcon = (ImageView) dialog.findViewById(R.id.iv_action_guide);
        actionGuideText = (TextView) dialog.findViewById(R.id.tv_action_guide);

        actionGuideLayout = (LinearLayout) dialog.findViewById(R.id.ll_action_guide);

        actionVideoLayout = (LinearLayout) dialog.findViewById(R.id.ll_action_video);
    }

    @Override
    protected void bindData() {

        closeIcon.setOnClickListener(this);

        actionGuideLayout.setOnClickListener(this);
        actionVideoLayout.setOnClickListener(this);

        // loadSelfInfo(false, ...) runs the Runnable once self info is available. getUser_type()
        // then picks the guide icon, label, text color and tip visibility: type 2 hides the tip,
        // and any other type shows it.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).loadSelfInfo(false, new Runnable() {
                @Override
                public void run() {
                    if (BaseApplication.selfInfo.getUser_type() == 2) {
                        actionGuideIcon.setBackgroundResource(R.drawable.ic_no_room);
                        actionGuideText.setText("我的向导空间");
                        actionGuideText.setTextColor(Color.parseColor("#FFFF5901"));
                        tipIcon.setVisibility(View.GONE);
                    } else {
                        actionGuideIcon.setBackgroundResource(R.drawable.ic_room_entery);
                        actionGuideText.setText("加入视频向导");
                        actionGuideText.setTextColor(Color.parseColor("#FFFF3A2F"));
                        tipIcon.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    protected void refresh() {

    }

    @Override
    public void onClick(View v) {
        // The close icon has no case of its own, so its click reaches only the dismiss() call
        // after the switch.
        switch (v.getId()) {
            case R.id.ll_action_guide:
                // Held in a final local so the Runnable can still start an activity after
                // dismiss() below has detached this fragment, when getActivity() would return
                // null.
                final BaseActivity activity = (BaseActivity) getActivity();
                activity.loadSelfInfo(false, new Runnable() {
                    @Override
                    public void run() {
                        // Type 2 opens GuideVideoRoomActivity, and any other type opens
                        // GuideChannelActivity, with the same check as in bindData.
                        if (BaseApplication.selfInfo.getUser_type() == 2) {
                            Intent intent = new Intent(activity, GuideVideoRoomActivity.class);
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, GuideChannelActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                });
                break;
            case R.id.ll_action_video:
                if (getActivity() != null) {
                    ((VideoGuideListener) getActivity()).onVideoGuideSelected();
                }
                break;
        }

        // Runs for every click, so the guide action's Runnable may finish after the dialog is
        // already gone.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDialogTheme(R.style.dialog_fragment_entery);
        setLayoutRes(R.layout.dialog_entery_room);
        setGravity(Gravity.BOTTOM);
        setWindowAnimation(R.style.dialogWindowAnim);
    }
}
