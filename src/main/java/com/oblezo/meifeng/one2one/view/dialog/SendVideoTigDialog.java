/*
 * Bottom dialog shown before sending a video request to a guide. It shows the guide's avatar, the
 * price per video, either the free time left or a credit rate, and the user's balance, and offers
 * send, recharge and close actions. The factory methods store the avatar URL, the free time and
 * optionally the guide id as arguments, and onCreate reads them back before the base class calls
 * initViews and bindData. Both bindData and refresh call refreshViews, which reads the shared
 * preloadInfo and selfInfo from BaseApplication. A send tap is reported through an optional
 * SendListener set by the caller.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblezo.meifeng.BaseApplication;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.view.activity.UserAccountActivity;
import com.oblezo.meifeng.view.activity.BaseActivity;
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;

public class SendVideoTigDialog extends BaseDialogFragment implements View.OnClickListener {

    private ImageView closeIcon;
    private ImageView guideAvatarView;

    private TextView rechargeText;
    private TextView tigText;
    private TextView balanceText;
    private TextView videoPayText;

    private LinearLayout sendDialogLayout;

    private int freeTime;
    private int guideId;
    private String guideAvatarUrl;

    /**
     * This factory omits GUIDE_ID, so onCreate reads the int default of 0 and the recharge screen
     * receives guideId 0.
     */
    public static SendVideoTigDialog newInstance(String url, int freeTime) {
        SendVideoTigDialog dialog = new SendVideoTigDialog();
        Bundle b = new Bundle();
        b.putString("GUIDE_AVA", url);
        b.putInt("FREE_TIME", freeTime);
        dialog.setArguments(b);
        return dialog;
    }

    public static SendVideoTigDialog newInstance(String url, int freeTime, int guideId) {
        SendVideoTigDialog dialog = new SendVideoTigDialog();
        Bundle b = new Bundle();
        b.putString("GUIDE_AVA", url);
        b.putInt("FREE_TIME", freeTime);
        b.putInt("GUIDE_ID", guideId);
        dialog.setArguments(b);
        return dialog;
    }

    /**
     * Optional: when it is null, a send tap only dismisses the dialog.
     */
    private SendListener listener;

    /**
     * Called from both bindData and refresh, so it must tolerate running twice; each
     * call simply overwrites the same views. Without an activity it dismisses instead.
     */
    private void refreshViews() {

        if (getActivity() != null) {
            // Loads the avatar circle-cropped, and only while the fragment is attached to an
            // activity.
            Glide.with(getActivity()).load(guideAvatarUrl).apply(RequestOptions.circleCropTransform()).into(guideAvatarView);
        }

        if (getActivity() == null) {
            dismiss();
        } else if (BaseApplication.preloadInfo == null) {
            ((BaseActivity) getActivity()).loadPreloadInfo(false);
            videoPayText.setText(String.format(getResources().getString(R.string.text_video_pay), BaseApplication.preloadInfo.getData().getSetting().getVedio_honey()));
            // A freeTime above zero is formatted into text_free_time, so 3 yields that string
            // filled with 3. Zero or less shows the credits rate from the preload settings in
            // text_pay_like instead.
            if (freeTime > 0) {
                tigText.setTextColor(Color.parseColor("#FFFF4040"));
                tigText.setText(String.format(getResources().getString(R.string.text_free_time), freeTime));
            } else {
                tigText.setTextColor(Color.parseColor("#FF999999"));
                tigText.setText(String.format(getResources().getString(R.string.text_pay_like), BaseApplication.preloadInfo.getData().getSetting().getCredits_rate()));
            }

            if (BaseApplication.selfInfo == null) {
                ((BaseActivity) getActivity()).loadSelfInfo(true, new Runnable() {
                    @Override
                    public void run() {
                        balanceText.setText(String.format(getResources().getString(R.string.text_send_video_user_balance), BaseApplication.selfInfo.getHoney()));
                    }
                });
            } else {
                balanceText.setText(String.format(getResources().getString(R.string.text_send_video_user_balance), BaseApplication.selfInfo.getHoney()));
            }
        } else {
            // The price per video comes from the preload settings' getVedio_honey() and is
            // formatted into text_video_pay.
            videoPayText.setText(String.format(getResources().getString(R.string.text_video_pay), BaseApplication.preloadInfo.getData().getSetting().getVedio_honey()));
            if (freeTime > 0) {
                tigText.setTextColor(Color.parseColor("#FFFF4040"));
                tigText.setText(String.format(getResources().getString(R.string.text_free_time), freeTime));
            } else {
                tigText.setTextColor(Color.parseColor("#FF999999"));
                tigText.setText(String.format(getResources().getString(R.string.text_pay_like), BaseApplication.preloadInfo.getData().getSetting().getCredits_rate()));
            }
            // Without self info, loadSelfInfo(true, ...) fills in the balance from its Runnable
            // once the info is loaded. Otherwise the honey value is shown at once.
            if (BaseApplication.selfInfo == null) {
                ((BaseActivity) getActivity()).loadSelfInfo(true, new Runnable() {
                    @Override
                    public void run() {
                        balanceText.setText(String.format(getResources().getString(R.string.text_send_video_user_balance), BaseApplication.selfInfo.getHoney()));
                    }
                });
            } else {
                balanceText.setText(String.format(getResources().getString(R.string.text_send_video_user_balance), BaseApplication.selfInfo.getHoney()));
            }
        }
    }

    @Override
    protected void initViews(Dialog dialog) {
        guideAvatarView = (ImageView) dialog.findViewById(R.id.iv_guide_ava);
        closeIcon = (ImageView) dialog.findViewById(R.id.iv_close);
        sendDialogLayout = (LinearLayout) dialog.findViewById(R.id.send_dialog);
        tigText = (TextView) dialog.findViewById(R.id.tv_tig);
        balanceText = (TextView) dialog.findViewById(R.id.tv_user_balance);
        videoPayText = (TextView) dialog.findViewById(R.id.tv_video_pay);
        rechargeText = (TextView) dialog.findViewById(R.id.tv_recharge);
    }

    public void setListener(SendListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindData() {
        closeIcon.setOnClickListener(this);
        // The whole send layout acts as the send button.
        sendDialogLayout.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        refreshViews();
    }

    @Override
    protected void refresh() {
        refreshViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.send_dialog:
                if (getActivity() != null) {
                    // The listener is optional, and the dialog dismisses whether or not one is
                    // set.
                    if (listener != null) {
                        listener.onSendClick();
                    }
                    dismiss();
                }
                break;
            case R.id.tv_recharge:
                if (getActivity() != null) {
                    // Opens UserAccountActivity with a GUIDE_ID extra carrying guideId, which is 0
                    // if the two-argument factory was used.
                    Intent intent = new Intent(getActivity(), UserAccountActivity.class);
                    intent.putExtra("GUIDE_ID", guideId);
                    getActivity().startActivity(intent);
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults: a null URL, freeTime 0 and guideId 0.
        if (getArguments() != null) {
            guideAvatarUrl = getArguments().getString("GUIDE_AVA");
            freeTime = getArguments().getInt("FREE_TIME");
            guideId = getArguments().getInt("GUIDE_ID");
        }

        setDialogTheme(R.style.dialog_fragment_base);
        setLayoutRes(R.layout.dialog_send_video);
        setGravity(Gravity.BOTTOM);

        setWindowAnimation(R.style.TourismDialogWindowAnim);
    }

    /**
     * The caller implements this and passes it through setListener. It is invoked once per send
     * tap, before dismiss.
     */
    public interface SendListener {
        void onSendClick();
    }
}
