/*
 * Pairs a title string with a BaseAlertDialog.ButtonClickListener, so one entry can describe a
 * single dialog button. The no-argument constructor leaves both null until the setters fill them.
 */
package com.oblezo.meifeng.one2one.entity;

import com.oblezo.meifeng.entity.Entity;
import com.oblezo.meifeng.one2one.view.dialog.BaseAlertDialog;

public class BaseAlertDialogItemEntity extends Entity {
    private String title;
    private BaseAlertDialog.ButtonClickListener listener;

    public BaseAlertDialogItemEntity() {
    }

    public BaseAlertDialogItemEntity(String title, BaseAlertDialog.ButtonClickListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public BaseAlertDialog.ButtonClickListener getListener() {
        return listener;
    }

    public String getTitle() {
        return title;
    }

    public void setListener(BaseAlertDialog.ButtonClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
