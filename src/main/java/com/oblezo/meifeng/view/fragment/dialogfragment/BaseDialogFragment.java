/*
 * Base dialog fragment whose look is set through setters before the dialog is built: theme, layout
 * resource, gravity, window animation and x/y offset. onCreateDialog builds a plain Dialog from
 * these values and sizes it to full width and content height. It then calls initViews and
 * bindData, in that order, so views exist before data is bound. The showing flag follows show and
 * dismiss. The resumedOnce flag makes refresh skip the first resume after each creation.
 */
package com.oblezo.meifeng.view.fragment.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹窗基类
 * 子类在onCreate中设置主题、布局、位置和动画；弹窗创建时依次调用initViews、bindData，
 * 弹窗再次回到前台时调用refresh
 */
public abstract class BaseDialogFragment extends DialogFragment {

    private int dialogTheme;
    private int layoutRes;
    private int gravity = Gravity.CENTER;
    private int windowAnimation;
    private int offsetX;
    private int offsetY;
    private boolean showing;
    private boolean resumedOnce;

    /**
     * 查找控件
     */
    protected abstract void initViews(Dialog dialog);

    /**
     * 绑定数据和监听
     */
    protected abstract void bindData();

    /**
     * 弹窗再次回到前台时刷新
     */
    protected abstract void refresh();

    public void setDialogTheme(int style) {
        this.dialogTheme = style;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setWindowAnimation(int style) {
        this.windowAnimation = style;
    }

    public void setWindowOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * 从show到dismiss之间为true
     */
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        showing = true;
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        showing = false;
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The flag is also cleared here because the dialog can close without dismiss() being
        // called, for example on a back press.
        showing = false;
        super.onDismiss(dialog);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), dialogTheme);
        dialog.setContentView(layoutRes);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(gravity);
            // 0 means no custom animation, so the theme's own window animation stays.
            if (windowAnimation != 0) {
                window.setWindowAnimations(windowAnimation);
            }
            // x and y shift the window away from the position chosen by gravity.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = offsetX;
            lp.y = offsetY;
            window.setAttributes(lp);
        }
        // This reset makes a rebuilt dialog treat its next resume as the first one, so refresh
        // does not run straight after bindData.
        resumedOnce = false;
        initViews(dialog);
        bindData();
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: after creation, the first onResume only sets the flag; after the app goes to
        // the background and back, the second onResume calls refresh.
        if (resumedOnce) {
            refresh();
        }
        resumedOnce = true;
    }
}
