/*
 * Holds one response payload whose DataBean carries a single InfoBean with ratings, texts, a
 * price, flags and a list of QuanMediaEntity items. The classes are mutable holders: setters store
 * what they are given and getters hand back the same values or references, with no checks or
 * copies. Reading goes getData(), then getInfo(), then the field, and either of the first two
 * calls returns null if nothing was set. InfoBean's twenty fields have the same names and types as
 * ServiceCommModule's CommListBean, but this class does not implement Parcelable.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.QuanMediaEntity;

import java.util.List;

public class ServiceCommInfoModule extends BaseModule {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until setInfo is called, so getData().getInfo() needs a null check at both steps.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * The ratings arrange, attitude and total_star are float. A value such as 4.5 is held
         * exactly, and each reads 0.0f when unset.
         */
        public static class InfoBean {
            private float arrange;
            private float attitude;
            private String city;
            private String content;
            /**
             * day, id, role_id, service_id and total are ints with no range checks; unset ones
             * read as 0, which cannot be told apart from a real 0.
             */
            private int  day;
            private int id;
            /**
             * Both flags default to false, so an unset flag reads the same as an explicit false.
             */
            private boolean is_image;
            private boolean is_reply;
            /**
             * Can be null or empty. getList returns the stored list itself, so edits made through
             * it change this bean.
             */
            private List<QuanMediaEntity> list;
            private String mobile;
            private String nickname;
            /**
             * Stored as a binary double, so a decimal price like 19.9 is held only approximately,
             * and displaying it needs rounding.
             */
            private double price;
            private String reply_content;
            private int role_id;
            private int service_id;
            /**
             * time and time_msg are Strings stored as given; no date parsing or format check
             * happens here.
             */
            private String time;
            private String time_msg;
            private String title;
            private int total;
            private float total_star;

            public float getArrange() {
                return arrange;
            }

            public float getAttitude() {
                return attitude;
            }

            public String getCity() {
                return city;
            }

            public String getContent() {
                return content;
            }

            public int getDay() {
                return day;
            }

            public int getId() {
                return id;
            }

            public List<QuanMediaEntity> getList() {
                return list;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNickname() {
                return nickname;
            }

            public double getPrice() {
                return price;
            }

            public String getReply_content() {
                return reply_content;
            }

            public int getRole_id() {
                return role_id;
            }

            public int getService_id() {
                return service_id;
            }

            public String getTime() {
                return time;
            }

            public String getTime_msg() {
                return time_msg;
            }

            public String getTitle() {
                return title;
            }

            public int getTotal() {
                return total;
            }

            public float getTotal_star() {
                return total_star;
            }

            /**
             * isIs_image() and is_image() both read the same is_image field. is_reply is read only
             * through is_reply().
             */
            public boolean isIs_image() {
                return is_image;
            }

            public boolean is_image() {
                return is_image;
            }

            public boolean is_reply() {
                return is_reply;
            }

            public void setArrange(float arrange) {
                this.arrange = arrange;
            }

            public void setAttitude(float attitude) {
                this.attitude = attitude;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIs_image(boolean is_image) {
                this.is_image = is_image;
            }

            public void setIs_reply(boolean is_reply) {
                this.is_reply = is_reply;
            }

            public void setList(List<QuanMediaEntity> list) {
                this.list = list;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setReply_content(String reply_content) {
                this.reply_content = reply_content;
            }

            public void setRole_id(int role_id) {
                this.role_id = role_id;
            }

            public void setService_id(int service_id) {
                this.service_id = service_id;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTime_msg(String time_msg) {
                this.time_msg = time_msg;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setTotal_star(float total_star) {
                this.total_star = total_star;
            }
        }
    }
}
