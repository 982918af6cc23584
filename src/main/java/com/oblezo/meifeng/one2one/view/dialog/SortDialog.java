/*
 * Bottom dialog with two sort choices and a cancel. A choice is sent to the host activity as an
 * action code through ActivityScrollCallback.onFragmentAction, and then the dialog dismisses.
 */
package com.oblezo.meifeng.one2one.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.one2one.view.fragments.listener.ActivityScrollCallback;
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;

public class SortDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView onlineText;
    private TextView cancelText;
    private TextView nearbyText;

    public static SortDialog newInstance() {
        return new SortDialog();
    }

    @Override
    protected void initViews(Dialog dialog) {
        onlineText = (TextView) dialog.findViewById(R.id.tv_online);
        nearbyText = (TextView) dialog.findViewById(R.id.tv_nearby);
        cancelText = (TextView) dialog.findViewById(R.id.tv_cancel);
    }

    @Override
    protected void bindData() {
        onlineText.setOnClickListener(this);
        nearbyText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    protected void refresh() {

    }

    @Override
    public void onClick(View v) {
        // The host activity must implement ActivityScrollCallback. The online choice sends code 1,
        // the nearby choice sends code 2, and cancel only dismisses.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_online:
                ((ActivityScrollCallback) getActivity()).onFragmentAction(1);
                dismiss();
                break;
            case R.id.tv_nearby:
                ((ActivityScrollCallback) getActivity()).onFragmentAction(2);
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayoutRes(R.layout.dialog_home_sort);
        setGravity(Gravity.BOTTOM);
        setWindowAnimation(R.style.dialogWindowAnim);
    }
}
