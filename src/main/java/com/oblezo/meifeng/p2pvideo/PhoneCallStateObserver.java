/*
 * Eagerly built singleton. Every getInstance caller shares one object, and with no setter and IDLE
 * as the enum's only constant, its state cannot change.
 */
package com.oblezo.meifeng.p2pvideo;

/**
 * 系统电话状态；来电处理（ImObserverManager）只在空闲时接听音视频呼叫。
 * 应用里没有注册电话监听，状态一直是 IDLE。
 */
public class PhoneCallStateObserver {

    public enum PhoneCallStateEnum {
        IDLE
    }

    private static PhoneCallStateObserver instance = new PhoneCallStateObserver();

    private PhoneCallStateEnum phoneCallState = PhoneCallStateEnum.IDLE;

    public static PhoneCallStateObserver getInstance() {
        return instance;
    }

    public PhoneCallStateEnum getPhoneCallState() {
        return phoneCallState;
    }
}
