/*
 * Carries two alternatives under data: a string in ali and a WechatPayEntity in weixin. Either may
 * be null when it is not sent, so check each one before use.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.one2one.entity.WechatPayEntity;

/**
 * Answer of app/pay/create/order: the Alipay order string or the WeChat pay parameters.
 */
public class RechargeModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String ali;
        private WechatPayEntity weixin;

        public String getAli() {
            return ali;
        }

        public WechatPayEntity getWeixin() {
            return weixin;
        }
    }
}
