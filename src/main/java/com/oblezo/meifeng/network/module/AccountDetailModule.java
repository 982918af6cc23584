/*
 * Gson response model for an account detail call. The data object carries a total count and a list
 * of entries, each with a type code, a gold amount, a title and a dateline string. Gson matches
 * field names to the JSON keys, so renaming a field stops that key from being read.
 */
package com.oblezo.meifeng.network.module;

import java.util.List;

public class AccountDetailModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Defaults to 0 when absent. It is read separately from list, so it is not derived from
         * list.size().
         */
        private int total;
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public static class ListBean {

            private int type;
            /**
             * A double, so fractional amounts parse; it reads as 0.0 when the key is absent.
             */
            private double gold;
            private String title;
            private String dateline;

            public String getDateline() {
                return dateline;
            }

            public double getGold() {
                return gold;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public void setDateline(String dateline) {
                this.dateline = dateline;
            }

            public void setGold(double gold) {
                this.gold = gold;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
