/*
 * Holds one response payload as nested plain objects: RoomInfoMoudle wraps a DataBean, which
 * groups an InfoBean, a RoomUserBean, an is_follow flag and a list of VedioListBean entries. Every
 * class is a mutable holder with paired getters and setters and no logic, so nothing is validated
 * on the way in or out. Reading goes from the top down: getData(), then getInfo(), getRoom_user()
 * or getVedio_list(). Any link in that chain is null if it was never set. Primitive fields fall
 * back to Java defaults (0, 0.0 or false), so an unset value cannot be told apart from a real
 * zero.
 */
package com.oblezo.meifeng.network.module;

import java.util.List;

/**
 * Only the data field is declared here; anything else an instance carries comes from BaseModule.
 */
public class RoomInfoMoudle extends BaseModule {
    /**
     * Null until setData is called. getData returns the stored reference, so changes made through
     * it show up in this object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Setters in this bean store the given object itself, so the caller and this bean share
         * the same InfoBean and RoomUserBean instances.
         */
        private InfoBean info;
        private RoomUserBean room_user;
        /**
         * Defaults to false when never set, so a missing value reads the same as an explicit
         * false.
         */
        private boolean is_follow;
        /**
         * May be null as well as empty, so callers that iterate it need a null check first.
         * getVedio_list returns the stored list, not a copy, so adding to it changes this bean.
         */
        private List<VedioListBean> vedio_list;

        public InfoBean getInfo() {
            return info;
        }

        public RoomUserBean getRoom_user() {
            return room_user;
        }

        public List<VedioListBean> getVedio_list() {
            return vedio_list;
        }

        public boolean isIs_follow() {
            return is_follow;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public void setIs_follow(boolean is_follow) {
            this.is_follow = is_follow;
        }

        public void setRoom_user(RoomUserBean room_user) {
            this.room_user = room_user;
        }

        public void setVedio_list(List<VedioListBean> vedio_list) {
            this.vedio_list = vedio_list;
        }

        /**
         * Three int fields with no range checks; negative values are stored as given and unset
         * ones read as 0.
         */
        public static class RoomUserBean {
            private int uid;
            private int give_calls;
            private int honey;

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

        /**
         * Two String fields kept exactly as set, including null or empty strings.
         */
        public static class VedioListBean {
            private String url;
            private String video_pic;
            public String getUrl() {
                return url;
            }

            public String getVideo_pic() {
                return video_pic;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setVideo_pic(String video_pic) {
                this.video_pic = video_pic;
            }
        }

        /**
         * The largest holder here mixes strings, ints, two doubles and a tag list. Values such as
         * bday, last_time and distance are kept as String, so this class does no parsing or format
         * checking.
         */
        public static class InfoBean {
            private int age;
            private String avatar;
            private String bday;
            private int credits;
            private String distance;
            private int gender;
            private String last_time;
            /**
             * lat and lng default to 0.0, which is itself a valid coordinate. An unset position
             * therefore reads the same as a real 0.0, 0.0.
             */
            private double lat;
            private int level;
            private double lng;
            private String mobile;
            private String nickname;
            private String pic;
            private String title;
            private int uid;
            private String vedio;
            /**
             * The status fields are plain ints whose meaning is not defined in this class; any
             * value, including negatives, is stored unchanged.
             */
            private int room_status;
            private int tour_status;
            private int person_status;
            private int status;
            private int sort;
            /**
             * Follows the same rules as vedio_list: it can be null, and getTag_list returns it
             * without copying.
             */
            private List<String> tag_list;


            public int getAge() {
                return age;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getBday() {
                return bday;
            }

            public int getCredits() {
                return credits;
            }

            public String getDistance() {
                return distance;
            }

            public int getGender() {
                return gender;
            }

            public String getLast_time() {
                return last_time;
            }

            public double getLat() {
                return lat;
            }

            public int getLevel() {
                return level;
            }

            public double getLng() {
                return lng;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public int getUid() {
                return uid;
            }

            public String getVedio() {
                return vedio;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setBday(String bday) {
                this.bday = bday;
            }

            public void setCredits(int credits) {
                this.credits = credits;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setLast_time(String last_time) {
                this.last_time = last_time;
            }

            public void setLat(double lat) {
                this.lat = lat;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setLng(double lng) {
                this.lng = lng;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setVedio(String vedio) {
                this.vedio = vedio;
            }

            public int getRoom_status() {
                return room_status;
            }

            public void setRoom_status(int room_status) {
                this.room_status = room_status;
            }

            public int getTour_status() {
                return tour_status;
            }

            public void setTour_status(int tour_status) {
                this.tour_status = tour_status;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getPerson_status() {
                return person_status;
            }

            public void setPerson_status(int person_status) {
                this.person_status = person_status;
            }

            public int getSort() {
                return sort;
            }

            public List<String> getTag_list() {
                return tag_list;
            }

            public void setTag_list(List<String> tag_list) {
                this.tag_list = tag_list;
            }
        }
    }
}
