/*
 * Shows a bottom invitation sheet whose only dynamic content is an avatar, loaded and cropped into
 * a circle while the views are initialized. It has no factory or setters, and both bindData and
 * refresh are no-ops.
 */
package com.oblezo.meifeng.one2one.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblezo.meifeng.R;
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;

/**
 * 邀请弹窗
 */
public class InvitationDialog extends BaseDialogFragment {

    private ImageView avatarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setDialogTheme(R.style.dialog_fragment_base);
        this.setLayoutRes(R.layout.dialog_invitation);
        this.setGravity(Gravity.BOTTOM);
        this.setWindowAnimation(R.style.dialogWindowAnim);
    }

    @Override
    protected void initViews(Dialog dialog) {
        avatarView = dialog.findViewById(R.id.iv_ava);
        // The image request is tied to the activity's lifecycle. It is skipped when the fragment
        // is detached, leaving the layout's own image.
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load("http://img2.imgtn.bdimg.com/it/u=2450994032,3525797548&fm=27&gp=0.jpg")
                    .apply(RequestOptions.circleCropTransform())
                    .into(avatarView);
        }
    }

    @Override
    protected void bindData() {

    }

    @Override
    protected void refresh() {

    }
}
