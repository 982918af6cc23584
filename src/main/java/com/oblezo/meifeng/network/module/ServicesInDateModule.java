/*
 * Holds a response payload with an is_order flag and a list of ListBean entries. Each entry
 * carries counts, a city, start and end times as Strings, a float price and a list of UsersBean,
 * each holding an avatar string and a uid. All classes are mutable holders with no logic. Lists
 * are stored and returned by reference and may be null, and unset primitives read as 0, 0.0f or
 * false.
 */
package com.oblezo.meifeng.network.module;

import java.util.List;

public class ServicesInDateModule extends BaseModule {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Reads false when never set, the same as an explicit false.
         */
        private boolean is_order;
        /**
         * Can be null or empty. getList returns the stored list, so changes to it show up in this
         * bean.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public boolean isIs_order() {
            return is_order;
        }

        public void setIs_order(boolean is_order) {
            this.is_order = is_order;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * adults, childrens and must_num are independent ints. Nothing here adds adults and
             * childrens or compares them with must_num.
             */
            private int adults;
            private int childrens;
            private String city;
            private int day;
            /**
             * start_time and end_time are plain Strings, so their format, and whether one comes
             * before the other, are not checked here.
             */
            private String end_time;
            private int id;
            private int must_num;
            /**
             * A float keeps about seven significant digits, so 123456.78 is stored as
             * 123456.78125.
             */
            private float price;
            private String start_time;
            private String title;
            /**
             * Can be null or empty; each entry holds only an avatar string and a uid.
             */
            private List<UsersBean> users;

            public int getAdults() {
                return adults;
            }

            public int getChildrens() {
                return childrens;
            }

            public String getCity() {
                return city;
            }

            public int getDay() {
                return day;
            }

            public String getEnd_time() {
                return end_time;
            }

            public int getId() {
                return id;
            }

            public int getMust_num() {
                return must_num;
            }

            public float getPrice() {
                return price;
            }

            public String getStart_time() {
                return start_time;
            }

            public String getTitle() {
                return title;
            }

            public List<UsersBean> getUsers() {
                return users;
            }

            public void setAdults(int adults) {
                this.adults = adults;
            }

            public void setChildrens(int childrens) {
                this.childrens = childrens;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setMust_num(int must_num) {
                this.must_num = must_num;
            }

            public void setPrice(float price) {
                this.price = price;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUsers(List<UsersBean> users) {
                this.users = users;
            }

            public static class UsersBean {
                private String avatar;
                private int uid;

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
}
