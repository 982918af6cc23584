/*
 * Wraps an IMMessage for a multi-type chat list and tracks transfer progress beside it.
 * getItemType picks 12 or 13 from the message's session and sender. isTrans reports whether the
 * last setProgress call left transferred below total.
 */
package com.oblezo.meifeng.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.oblezo.meifeng.BaseApplication;

public class MsgEntity extends Entity implements MultiItemEntity {
    private long total;
    private long transferred;
    private boolean isTrans;

    public IMMessage getMsgEntity() {
        return msgEntity;
    }

    private IMMessage msgEntity;

    private boolean isOldData = false;


    public MsgEntity() {

    }

    public MsgEntity(IMMessage msgEntity) {
        this.msgEntity = msgEntity;
    }


    public void setMsgEntity(IMMessage msgEntity) {
        this.msgEntity = msgEntity;
    }

    public boolean isOldData() {
        return isOldData;
    }

    public void setOldData(boolean oldData) {
        isOldData = oldData;
    }

    /**
     * Returns 12 when BaseApplication.accountId equals either the session id or the sender account, and
     * 13 otherwise. msgEntity must be set first or this throws NullPointerException.
     */
    @Override
    public int getItemType() {
        // Example: an IMMessageImp whose session id equals accountId gives 12. With any other
        // session id, its null sender cannot match either, so the result is 13.
        return !BaseApplication.accountId.equals(msgEntity.getSessionId())
                && !BaseApplication.accountId.equals(msgEntity.getFromAccount()) ? 13 : 12;
    }

    public long getTotal() {
        return total;
    }

    public long getTransferred() {
        return transferred;
    }

    /**
     * Computed from the progress values rather than stored: setProgress(40, 100) gives true, while
     * (100, 100) or the initial (0, 0) give false.
     */
    public boolean isTrans() {
        return total > transferred;
    }

    public void setProgress(long transferred, long total) {
        this.transferred = transferred;
        this.total = total;
    }
}
