/*
 * Holds an int count and a boolean flag, is_praise, under data. An unfilled count reads 0 and an
 * unfilled flag reads false.
 */
package com.oblezo.meifeng.network.module;

public class PraiseModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int count;
        private boolean is_praise;

        public int getCount() {
            return count;
        }

        public boolean isIs_praise() {
            return is_praise;
        }
    }
}
