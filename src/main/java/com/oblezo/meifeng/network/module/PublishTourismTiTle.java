/*
 * Has the same shape as OrderListTypeModule: a list of entries, each with an int key, a text value
 * and an int total. The two are separate types, so a change to one does not reach the other.
 */
package com.oblezo.meifeng.network.module;

import java.util.List;

public class PublishTourismTiTle extends BaseModule {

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

            private int key;
            private String value;
            private int total;

            public int getKey() {
                return key;
            }

            public int getTotal() {
                return total;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
