/*
 * Holds a key string and a list of per-day ValueBean records. Each record gives a date, a holiday
 * string, two int status codes and the OrderUserBean users for that day, each one a uid plus an
 * avatar.
 */
package com.oblezo.meifeng.entity;

import java.util.List;

public class CalendarOfDayEntity extends Entity {

    /**
     * key 月份信息
     */
    private String key;
    /**
     * 每天 行程信息
     */
    private List<ValueBean> value;

    /**
     * Codes 0, 1 and 2; DayInMothEntity declares the same three names with the same values.
     */
    public final static int DISABLE = 0;
    public final static int NONE = 1;
    public final static int FULL = 2;

    public String getKey() {
        return key;
    }

    public List<ValueBean> getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(List<ValueBean> value) {
        this.value = value;
    }

    /**
     * One entry of the value list; a new instance has null strings and a null list, and both
     * status ints are 0.
     */
    public static class ValueBean {

        private String date;
        private String holiday;
        /**
         * An unset status reads as 0, which is the same value as DISABLE.
         */
        private int status;
        private int order_status;
        private List<OrderUserBean> list;

        public String getDate() {
            return date;
        }

        public String getHoliday() {
            return holiday;
        }

        /**
         * Returns the stored list itself, not a copy, so a caller's edits change this bean; it is
         * null when never set.
         */
        public List<OrderUserBean> getList() {
            return list;
        }

        public int getOrder_status() {
            return order_status;
        }

        public int getStatus() {
            return status;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setHoliday(String holiday) {
            this.holiday = holiday;
        }

        public void setList(List<OrderUserBean> list) {
            this.list = list;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public static class OrderUserBean {

            private int uid;
            private String avatar;

            public String getAvatar() {
                return avatar;
            }

            public int getUid() {
                return uid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }
}
