/*
 * Plain holder for one int; an absent credits value reads 0.
 */
package com.oblezo.meifeng.one2one.entity;

/**
 * 送礼消息（IM 类型 306）的内容：credits 为收礼方当前的人气值
 */
public class SendGiftEntity {

    private int credits;

    public int getCredits() {
        return credits;
    }
}
