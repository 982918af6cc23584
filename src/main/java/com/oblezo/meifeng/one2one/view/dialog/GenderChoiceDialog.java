/*
 * Offers a bottom sheet with male, female and cancel options and reports the choice to the hosting
 * activity. bindData routes all three views to onClick. A gender tap casts the activity to
 * GenderSelectListener, passes 1 for male or 2 for female, and dismisses. Cancel only dismisses.
 */
package com.oblezo.meifeng.one2one.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.view.fragments.listener.GenderSelectListener;
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;

/**
 * 选择性别弹窗
 */
public class GenderChoiceDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView maleView;
    private TextView femaleView;
    private TextView cancelView;

    public static GenderChoiceDialog newInstance() {
        GenderChoiceDialog dialog = new GenderChoiceDialog();
        return dialog;
    }

    @Override
    protected void initViews(Dialog dialog) {
        this.maleView = dialog.findViewById(R.id.tv_male);
        this.femaleView = dialog.findViewById(R.id.tv_female);
        this.cancelView = dialog.findViewById(R.id.tv_cancel);
    }

    @Override
    protected void bindData() {
        this.maleView.setOnClickListener(this);
        this.femaleView.setOnClickListener(this);
        this.cancelView.setOnClickListener(this);
    }

    /**
     * There is no bound data to redraw, so this is a no-op.
     */
    @Override
    protected void refresh() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_female:
                // The host activity must implement GenderSelectListener or the cast throws
                // ClassCastException. When the fragment is detached the choice is dropped, but the
                // sheet still closes.
                if (getActivity() != null) {
                    // 2 表示女性
                    ((GenderSelectListener)getActivity()).onGenderSelected(2);
                }
                dismiss();
                break;
            case R.id.tv_male:
                if (getActivity() != null) {
                    // 1 表示男性
                    ((GenderSelectListener)getActivity()).onGenderSelected(1);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No dialog theme is set here, unlike the alert and info dialogs.
        this.setLayoutRes(R.layout.dialog_modify_user_gender);
        this.setGravity(Gravity.BOTTOM);
        this.setWindowAnimation(R.style.dialogWindowAnim);
    }
}
