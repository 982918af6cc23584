/*
 * Holds a title, an image resource id and an action code for one input action entry, through plain
 * getters and setters.
 */
package com.oblezo.meifeng.entity;

public class InputActionMeunEntity extends Entity {
    /**
     * Values for actionType; setActionType stores any int without checking it against these.
     */
    public static final int ACTION_SEND_IMAGE = 0;
    public static final int ACTION_SEND_LOCATION = 1;
    public static final int ACTION_SEND_VIDEO = 2;
    private String title;
    private int imageRes;
    private int actionType;

    public int getActionType() {
        return actionType;
    }

    public int getImageRes() {
        return imageRes;
    }

    public String getTitle() {
        return title;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
