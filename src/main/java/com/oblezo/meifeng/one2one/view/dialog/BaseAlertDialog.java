/*
 * Builds a centered alert that can show a title, a message, optional OK and cancel buttons, and a
 * list of tappable menu rows. Callers chain the setters and addItem calls before showing it. Those
 * calls only store values in fields. bindData then pushes the values into the views that initViews
 * looks up, so it depends on initViews having run first. A button or row is wired only when its
 * text is non-empty, and its ButtonClickListener receives this dialog and the tapped view. refresh
 * reruns the whole binding, rebuilding the menu rows from the stored list.
 */
package com.oblezo.meifeng.one2one.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblezo.meifeng.R;
import com.oblezo.meifeng.view.fragment.dialogfragment.BaseDialogFragment;

import java.util.ArrayList;

/**
 * 通用提示弹窗
 * 可用于对话框提示、操作菜单等功能
 */
public class BaseAlertDialog extends BaseDialogFragment implements View.OnClickListener {

    private String title;
    private String content;
    private String okText;
    private String cancelText;
    private ButtonClickListener okListener;
    private ButtonClickListener cancelListener;
    /**
     * Row views inflated by addItem or addItemFromActivity, kept here in insertion order until
     * updateItemContainer attaches them.
     */
    private ArrayList<View> items = new ArrayList<>();

    private LinearLayout itemContainer;
    private LinearLayout okContainer;
    private LinearLayout cancelContainer;
    private TextView contentView;
    private TextView titleView;
    private TextView cancelButton;
    private TextView okButton;

    /**
     * Takes no arguments; all configuration lives only in this instance's fields, not in a Bundle.
     */
    public static BaseAlertDialog newInstance() {
        BaseAlertDialog dialog = new BaseAlertDialog();
        return dialog;
    }

    /**
     * 按钮及菜单项点击监听
     */
    public interface ButtonClickListener {
        /**
         * Gets this dialog plus the clicked view; the click path here does not dismiss, so a
         * listener must call dismiss itself when the dialog should close.
         */
        void onButtonClick(BaseAlertDialog dialog, View v);
    }

    @Override
    protected void initViews(Dialog dialog) {
        itemContainer = dialog.findViewById(R.id.item_container);
        okContainer = dialog.findViewById(R.id.ll_ok_container);
        cancelContainer = dialog.findViewById(R.id.ll_cancel_container);
        contentView = dialog.findViewById(R.id.tv_content);
        titleView = dialog.findViewById(R.id.title);
        cancelButton = dialog.findViewById(R.id.tv_cancel);
        okButton = dialog.findViewById(R.id.tv_ok);
    }

    @Override
    protected void bindData() {
        // Both containers first get this fragment's own onClick, which has an empty body; a
        // non-null listener below replaces it, so a button with text but no listener is clickable
        // but does nothing.
        okContainer.setOnClickListener(this);
        cancelContainer.setOnClickListener(this);

        // Null or empty okText hides the whole OK container, and the listener is attached only in
        // the visible case.
        if (!TextUtils.isEmpty(okText)) {
            okContainer.setVisibility(View.VISIBLE);
            okButton.setText(okText);
            if (this.okListener != null) {
                okContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        okListener.onButtonClick(BaseAlertDialog.this, view);
                    }
                });
            }
        } else {
            okContainer.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cancelText)) {
            cancelContainer.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
            if (this.cancelListener != null) {
                cancelContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        cancelListener.onButtonClick(BaseAlertDialog.this, view);
                    }
                });
            }
        } else {
            cancelContainer.setVisibility(View.GONE);
        }

        // Title and message are written only when non-empty; otherwise the views keep whatever
        // text they already had, and their visibility is never changed.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }

        // Runs on every bind, so rows added after showing appear once bindData or refresh runs
        // again.
        updateItemContainer();
    }

    @Override
    protected void refresh() {
        bindData();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 根据列表加载已添加的菜单项
     */
    private void updateItemContainer() {
        if (itemContainer == null) {
            itemContainer.setVisibility(View.GONE);
            return;
        }

        // The container is visible only when at least one row was added.
        if (items.size() > 0) {
            itemContainer.setVisibility(View.VISIBLE);
        } else {
            itemContainer.setVisibility(View.GONE);
        }
        // Detaching first lets the same row views be re-added on each rebind, since a view that
        // still has a parent cannot be added to another container.
        itemContainer.removeAllViews();
        for (View item : items) {
            itemContainer.addView(item);
        }
    }

    /**
     * 添加菜单项
     *
     * @param context 上下文，为空时不添加
     * @param text    菜单项文字
     * @param l       菜单项点击监听回调
     */
    public BaseAlertDialog addItem(Context context, String text, final ButtonClickListener l) {
        // A null context skips the row silently and still returns this, so the chain continues
        // with nothing added.
        if (context != null) {
            View content = View.inflate(context, R.layout.item_base_alert_dialog, null);
            TextView contentTemp = content.findViewById(R.id.tv_item_title);
            contentTemp.setText(text);
            if (l != null) {
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onButtonClick(BaseAlertDialog.this, v);
                    }
                });
            }
            items.add(content);
        }
        return this;
    }

    /**
     * Same as addItem but inflates with the hosting activity, so nothing is added while the
     * fragment is not attached, for example straight after newInstance.
     */
    public BaseAlertDialog addItemFromActivity(String text, final ButtonClickListener l) {
        if (getActivity() != null) {
            View content = View.inflate(getActivity(), R.layout.item_base_alert_dialog, null);
            TextView contentTemp = content.findViewById(R.id.tv_item_title);
            contentTemp.setText(text);
            if (l != null) {
                content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        l.onButtonClick(BaseAlertDialog.this, v);
                    }
                });
            }
            items.add(content);
        }
        return this;
    }

    /**
     * 设置标题
     */
    public BaseAlertDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置提示信息
     */
    public BaseAlertDialog setContent(String content) {
        this.content = content;
        return this;
    }

    /**
     * 设置确定按钮显示内容和监听
     *
     * @param okText 显示内容
     * @param l      监听回调
     */
    public BaseAlertDialog setOkButton(String okText, ButtonClickListener l) {
        // A null listener keeps the button visible once text is set, but bindData then leaves only
        // the fragment's own empty handler on it.
        this.okText = okText;
        this.okListener = l;
        return this;
    }

    /**
     * 设置取消按钮显示内容和监听
     *
     * @param cancelText 显示内容
     * @param l          监听回调
     */
    public BaseAlertDialog setCancelButton(String cancelText, ButtonClickListener l) {
        this.cancelText = cancelText;
        this.cancelListener = l;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setDialogTheme(R.style.dialog_fragment_base);
        this.setLayoutRes(R.layout.dialog_base_alert);
        this.setGravity(Gravity.CENTER);
        this.setWindowAnimation(R.style.dialogWindowAnim);
    }
}
