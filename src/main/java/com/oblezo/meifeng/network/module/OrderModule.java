/*
 * Carries one string under data; getData() or getAli() returns null when that part is absent.
 */
package com.oblezo.meifeng.network.module;

/**
 * Answer of app/order/service/add; ali is the Alipay order string.
 */
public class OrderModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String ali;

        public String getAli() {
            return ali;
        }
    }
}
