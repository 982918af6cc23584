/*
 * Gson model for the home video feed. data carries a room_user block of counters for one user and
 * a vedio_list of entries, each describing the poster, location, counts, a url and follow, praise
 * and live flags. Field names mirror the JSON keys exactly. Booleans default to false and ints to
 * 0 when keys are missing, so a missing flag reads the same as an explicit false.
 */
package com.oblezo.meifeng.network.module;

import java.util.List;

public class MainHomeVideoModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A single object, null when the key is absent.
         */
        private RoomUserBean room_user;
        private List<VedioListBean> vedio_list;

        public RoomUserBean getRoom_user() {
            return room_user;
        }

        public List<VedioListBean> getVedio_list() {
            return vedio_list;
        }

        public void setRoom_user(RoomUserBean room_user) {
            this.room_user = room_user;
        }

        public void setVedio_list(List<VedioListBean> vedio_list) {
            this.vedio_list = vedio_list;
        }

        /**
         * Three int values read for one uid; each reads 0 if omitted.
         */
        public static class RoomUserBean {

            private int give_calls;
            private int honey;
            private int uid;

            public int getGive_calls() {
                return give_calls;
            }

            public int getHoney() {
                return honey;
            }

            public int getUid() {
                return uid;
            }

            public void setGive_calls(int give_calls) {
                this.give_calls = give_calls;
            }

            public void setHoney(int honey) {
                this.honey = honey;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }

        public static class VedioListBean {

            /**
             * Identifies the video itself; uid separately identifies the user it belongs to.
             */
            private int vedio_id;
            private int uid;
            private String tag;
            private String nickname;
            private String avatar;
            private int gender;
            private String title;
            private String location;
            /**
             * lat and lng are ints, so their JSON values must be whole numbers for Gson to read
             * them.
             */
            private int lat;
            private int lng;
            /**
             * Plain booleans; the getters keep the field's own prefix, which gives names such as
             * isIs_follow.
             */
            private boolean is_follow;
            /**
             * praises, shares and comments are int counts that default to 0.
             */
            private int praises;
            private int shares;
            private int comments;
            private String url;
            private boolean is_live;
            private boolean is_praise;
            /**
             * An int code kept next to the boolean is_live; the two are parsed independently, and
             * nothing here ties them together.
             */
            private int live_status;

            public String getAvatar() {
                return avatar;
            }

            public int getComments() {
                return comments;
            }

            public int getGender() {
                return gender;
            }

            public int getLat() {
                return lat;
            }

            public int getLive_status() {
                return live_status;
            }

            public int getLng() {
                return lng;
            }

            public String getLocation() {
                return location;
            }

            public String getNickname() {
                return nickname;
            }

            public int getPraises() {
                return praises;
            }

            public int getShares() {
                return shares;
            }

            public String getTag() {
                return tag;
            }

            public String getTitle() {
                return title;
            }

            public int getUid() {
                return uid;
            }

            public String getUrl() {
                return url;
            }

            public int getVedio_id() {
                return vedio_id;
            }

            public boolean isIs_follow() {
                return is_follow;
            }

            public boolean isIs_live() {
                return is_live;
            }

            public boolean isIs_praise() {
                return is_praise;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setComments(int comments) {
                this.comments = comments;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setIs_follow(boolean is_follow) {
                this.is_follow = is_follow;
            }

            public void setIs_live(boolean is_live) {
                this.is_live = is_live;
            }

            public void setIs_praise(boolean is_praise) {
                this.is_praise = is_praise;
            }

            public void setLat(int lat) {
                this.lat = lat;
            }

            public void setLive_status(int live_status) {
                this.live_status = live_status;
            }

            public void setLng(int lng) {
                this.lng = lng;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPraises(int praises) {
                this.praises = praises;
            }

            public void setShares(int shares) {
                this.shares = shares;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setVedio_id(int vedio_id) {
                this.vedio_id = vedio_id;
            }
        }
    }
}
