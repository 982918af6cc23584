/*
 * Shows a bottom sheet with an optional avatar, title, title tip, message, OK and cancel buttons,
 * and an optional balance row with a recharge action. The chained setters only store values.
 * bindData applies them to the views found in initViews and hides each section whose text is
 * empty. The OK and cancel buttons take plain click listeners, attached directly. The close icon
 * and the recharge button go through this fragment's onClick: close dismisses, and recharge
 * dismisses and opens the account screen. refresh repeats the binding.
 */
package com.oblezo.meifeng.one2one.view.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;

/**
 * 基础的提示弹窗
 */
public class BaseInfoDialog extends BaseDialogFragment implements View.OnClickListener {

    private String avatarUrl;
    private String title;
    /**
     * Zero means no color was chosen, and the layout's color is kept; a color whose int value is
     * zero therefore cannot be applied.
     */
    private int titleColor;
    private String titleTip;
    private String message;
    private int messageColor;
    private String messageTip;
    private String okText;
    private String cancelText;
    private View.OnClickListener okListener;
    private View.OnClickListener cancelListener;
    private boolean showRecharge;
    /**
     * Boxed so null can mean leave the dialog's outside-touch behavior as it is; only an explicit
     * setCancelOnTouchOutside call changes it.
     */
    private Boolean cancelOnTouchOutside;

    private ImageView closeButton;
    private ImageView avatarView;
    private TextView titleView;
    private TextView titleTipView;
    private TextView messageView;
    private TextView messageTipView;
    private TextView okButton;
    private TextView cancelButton;
    private View titleMsgGap;

    // 充值View
    private LinearLayout rechargeContainer;
    private TextView userBalanceView;
    private TextView rechargeButton;

    public static BaseInfoDialog newInstance() {
        BaseInfoDialog dialog = new BaseInfoDialog();
        return dialog;
    }

    @Override
    protected void initViews(Dialog dialog) {
        closeButton = dialog.findViewById(R.id.iv_close);
        avatarView = dialog.findViewById(R.id.iv_ava);
        titleView = dialog.findViewById(R.id.tv_title);
        titleTipView = dialog.findViewById(R.id.tv_title_tip);
        messageView = dialog.findViewById(R.id.tv_msg);
        messageTipView = dialog.findViewById(R.id.tv_msg_tip);
        okButton = dialog.findViewById(R.id.tv_btn_ok);
        cancelButton = dialog.findViewById(R.id.tv_btn_cancel);
        titleMsgGap = dialog.findViewById(R.id.title_msg_gap);
        rechargeContainer = dialog.findViewById(R.id.ll_recharge_container);
        userBalanceView = dialog.findViewById(R.id.tv_user_balance);
        rechargeButton = dialog.findViewById(R.id.tv_action_recharge);
        // Applied only here and not in bindData, so setting it after initViews has run does not
        // affect the current dialog.
        if (cancelOnTouchOutside != null) {
            dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        }
    }

    public BaseInfoDialog setShowRecharge(boolean showRecharge) {
        this.showRecharge = showRecharge;
        return this;
    }

    public BaseInfoDialog setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return this;
    }

    public BaseInfoDialog setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public BaseInfoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public BaseInfoDialog setTitleTip(String titleTip) {
        this.titleTip = titleTip;
        return this;
    }

    /**
     * As with the title, a color of zero keeps the layout's message color.
     */
    public BaseInfoDialog setMessageWithColor(String message, int color) {
        this.message = message;
        this.messageColor = color;
        return this;
    }

    public BaseInfoDialog setTitleWithColor(String title, int color) {
        this.title = title;
        this.titleColor = color;
        return this;
    }

    public BaseInfoDialog setOkButton(String okText, View.OnClickListener l) {
        this.okText = okText;
        this.okListener = l;
        return this;
    }

    public BaseInfoDialog setCancelButton(String cancelText, View.OnClickListener l) {
        this.cancelText = cancelText;
        this.cancelListener = l;
        return this;
    }

    @Override
    protected void bindData() {
        closeButton.setOnClickListener(this);

        // Without a URL the avatar's visibility is left as the layout defines it. With one, Glide
        // loads the image circle-cropped and bound to this fragment's lifecycle.
        if (!TextUtils.isEmpty(avatarUrl)) {
            avatarView.setVisibility(View.VISIBLE);
            Glide.with(this).load(avatarUrl).apply(RequestOptions.circleCropTransform()).into(avatarView);
        }

        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(titleTip)) {
            titleTipView.setVisibility(View.VISIBLE);
            titleTipView.setText(titleTip);
        } else {
            titleTipView.setVisibility(View.GONE);
        }

        // The title-message gap shows when either the message or its tip is present and hides only
        // when both are empty. Each else-branch checks the other field, so the second block cannot
        // hide a gap the first one needs. Example: message empty and tip set means the first block
        // leaves the gap alone and the second shows it.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            titleMsgGap.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(messageTip)) {
                titleMsgGap.setVisibility(View.GONE);
            }
        }

        // The color is set regardless of whether the message view is visible.
        if (messageColor != 0) {
            messageView.setTextColor(messageColor);
        }

        if (!TextUtils.isEmpty(messageTip)) {
            messageTipView.setVisibility(View.VISIBLE);
            titleMsgGap.setVisibility(View.VISIBLE);
            messageTipView.setText(messageTip);
        } else {
            messageTipView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(message)) {
                titleMsgGap.setVisibility(View.GONE);
            }
        }

        // Empty okText hides the button; otherwise the caller's listener is attached as is, and it
        // must dismiss the dialog itself if needed.
        if (!TextUtils.isEmpty(okText)) {
            okButton.setVisibility(View.VISIBLE);
            okButton.setText(okText);
            if (okListener != null) {
                okButton.setOnClickListener(okListener);
            }
        } else {
            okButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            if (cancelListener != null) {
                cancelButton.setOnClickListener(cancelListener);
            }
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        // The balance line reads the honey count from the application's self info at bind time; it
        // is not re-read until the next bind or refresh.
        if (showRecharge) {
            rechargeContainer.setVisibility(View.VISIBLE);
            userBalanceView.setText("剩余蜂蜜：" + BaseApplication.selfInfo.getHoney() + "蜂蜜");
            rechargeButton.setOnClickListener(this);
        } else {
            rechargeContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refresh() {
        bindData();
    }

    /**
     * Only the close icon and the recharge button are routed here; OK and cancel use the caller's
     * listeners directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_action_recharge:
                // Needs an attached activity to build the intent; otherwise the tap does nothing
                // and the sheet stays open. When attached, the sheet dismisses before the account
                // screen starts.
                if (getActivity() != null) {
                    dismiss();
                    startActivityForResult(
                            new Intent(getActivity(), UserAccountActivity.class),
                            27);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setDialogTheme(R.style.dialog_fragment_base);
        this.setLayoutRes(R.layout.dialog_base_info);
        // Anchored to the bottom of the screen, unlike the centered alert.
        this.setGravity(Gravity.BOTTOM);
        this.setWindowAnimation(R.style.dialogWindowAnim);
    }
}
