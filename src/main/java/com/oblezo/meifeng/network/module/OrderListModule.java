/*
 * Holds one list of OrderEntity items under data; the fields have no setters, so any that is not
 * filled reads back as null.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.OrderEntity;

import java.util.List;

public class OrderListModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<OrderEntity> list;

        public List<OrderEntity> getList() {
            return list;
        }
    }
}
