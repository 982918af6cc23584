/*
 * Immutable bus event that carries one authorization code string from its constructor to
 * subscribers through getCode.
 */
package com.oblezo.meifeng.entity.busevent;

/**
 * 微信登录授权成功后由 WXEntryActivity 发出，携带授权 code。
 */
public class WxLoginBusEntity {

    private String code;

    public WxLoginBusEntity(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
