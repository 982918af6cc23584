/*
 * Response whose list reuses OrderListTypeModule's entry type, so both responses parse entries of
 * the same shape. data and list may be null.
 */
package com.oblezo.meifeng.network.module;

import java.util.List;

public class GuideCommTypeModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<OrderListTypeModule.DataBean.ListBean> list;

        public List<OrderListTypeModule.DataBean.ListBean> getList() {
            return list;
        }
    }
}
