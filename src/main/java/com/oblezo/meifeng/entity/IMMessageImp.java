/*
 * Implements the NIM SDK IMMessage interface but keeps only two values: a session id fixed at
 * construction and a text content that setContent replaces. Every other getter returns null, false
 * or 0, and every other setter ignores its argument, so code reading such a message sees no
 * sender, type, time, status or attachment. MsgEntity.getItemType reads getSessionId and
 * getFromAccount, and with this class the sender is always null, so the session id alone decides
 * its result.
 */
package com.oblezo.meifeng.entity;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MemberPushOption;
import com.netease.nimlib.sdk.msg.model.NIMAntiSpamOption;

import java.util.Map;

public class IMMessageImp implements IMMessage {

    /**
     * Set only by the one-argument constructor; there is no setter, so the no-arg constructor
     * leaves it null for the object's lifetime.
     */
    private String sessionId;

    /**
     * Null until setContent is called; getContent returns whatever was stored last, null included.
     */
    private String msgContent;

    public IMMessageImp(){

    }

    public IMMessageImp(String sessionId){
        this.sessionId = sessionId;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public SessionTypeEnum getSessionType() {
        return null;
    }

    @Override
    public Map<String, Object> getLocalExtension() {
        return null;
    }

    @Override
    public void setLocalExtension(Map<String, Object> map) {

    }

    @Override
    public Map<String, Object> getRemoteExtension() {
        return null;
    }

    @Override
    public void setRemoteExtension(Map<String, Object> map) {

    }

    @Override
    public CustomMessageConfig getConfig() {
        return null;
    }

    @Override
    public void setConfig(CustomMessageConfig customMessageConfig) {

    }

    @Override
    public Map<String, Object> getPushPayload() {
        return null;
    }

    @Override
    public void setPushPayload(Map<String, Object> map) {

    }

    @Override
    public String getPushContent() {
        return null;
    }

    @Override
    public void setPushContent(String s) {

    }

    @Override
    public NIMAntiSpamOption getNIMAntiSpamOption() {
        return null;
    }

    @Override
    public void setNIMAntiSpamOption(NIMAntiSpamOption nimAntiSpamOption) {

    }

    @Override
    public MemberPushOption getMemberPushOption() {
        return null;
    }

    @Override
    public void setMemberPushOption(MemberPushOption memberPushOption) {

    }

    @Override
    public boolean isRemoteRead() {
        return false;
    }

    @Override
    public int getFromClientType() {
        return 0;
    }

    @Override
    public AttachStatusEnum getAttachStatus() {
        return null;
    }

    @Override
    public void setAttachStatus(AttachStatusEnum attachStatusEnum) {

    }

    /**
     * Discards the attachment, so getAttachment keeps returning null afterwards.
     */
    @Override
    public void setAttachment(MsgAttachment msgAttachment) {

    }

    @Override
    public String getContent() {
        return msgContent;
    }

    @Override
    public void setContent(String content) {
        msgContent = content;
    }

    /**
     * Returns 0 for every instance, so time comparisons between two such messages always tie.
     */
    @Override
    public long getTime() {
        return 0;
    }

    @Override
    public String getUuid() {
        return null;
    }

    @Override
    public MsgDirectionEnum getDirect() {
        return null;
    }

    @Override
    public void setDirect(MsgDirectionEnum msgDirectionEnum) {

    }

    @Override
    public MsgStatusEnum getStatus() {
        return null;
    }

    @Override
    public void setStatus(MsgStatusEnum msgStatusEnum) {

    }

    /**
     * Always null, and accountId.equals(null) is false, so in MsgEntity.getItemType the sender
     * side of the check never yields 12.
     */
    @Override
    public String getFromAccount() {
        return null;
    }

    @Override
    public void setFromAccount(String fromAccount) {

    }

    @Override
    public String getFromNick() {
        return null;
    }

    /**
     * Returns false for every argument, this same object included, so no two instances are ever
     * reported as the same message.
     */
    @Override
    public boolean isTheSame(IMMessage msg) {
        return false;
    }

    @Override
    public MsgTypeEnum getMsgType() {
        return null;
    }

    @Override
    public MsgAttachment getAttachment() {
        return null;
    }
}
