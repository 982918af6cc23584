/*
 * Lists entries under data, each with an int id, a gold value and an int honey value. A missing
 * list leaves getList() null.
 */
package com.oblezo.meifeng.network.module;

import java.util.List;

public class RechargeListModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private int id;
            /**
             * gold arrives as a string rather than a number, so it must be parsed before any
             * arithmetic; honey is already an int.
             */
            private String gold;
            private int honey;

            public String getGold() {
                return gold;
            }

            public int getHoney() {
                return honey;
            }

            public int getId() {
                return id;
            }
        }
    }
}
