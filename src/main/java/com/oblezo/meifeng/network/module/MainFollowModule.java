/*
 * Gson model for the follow list. data holds follow_count and follow_list, and each entry is a
 * user record with level, credits, media links, status and tags. Field names mirror the JSON keys
 * exactly, spelling included, so renaming any of them stops that key from being parsed.
 * FollowListBean has the same fields as MainHomeGuideModule's LiveListBean but is a separate type,
 * so one cannot be passed where the other is expected.
 */
package com.oblezo.meifeng.network.module;

import java.util.List;

public class MainFollowModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Read independently of follow_list, so it is not derived from that list's size.
         */
        private int follow_count;
        private List<FollowListBean> follow_list;

        public int getFollow_count() {
            return follow_count;
        }

        public List<FollowListBean> getFollow_list() {
            return follow_list;
        }

        public void setFollow_count(int follow_count) {
            this.follow_count = follow_count;
        }

        public void setFollow_list(List<FollowListBean> follow_list) {
            this.follow_list = follow_list;
        }

        public static class FollowListBean {

            private int uid;
            private int credits;
            private int level;
            private String nickname;
            private String mobile;
            private int gender;
            private String title;
            private String pic;
            private String vedio;
            private String last_time;
            /**
             * distance and last_time arrive as strings and are stored unparsed; any numeric or
             * date use needs converting first.
             */
            private String distance;
            private int status;
            private int sort;
            /**
             * Null when the key is absent and an empty list when the JSON sends []; Gson builds an
             * ArrayList when the key is present.
             */
            private List<String> tag_list;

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

            public int getLevel() {
                return level;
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

            public int getSort() {
                return sort;
            }

            public int getStatus() {
                return status;
            }

            public List<String> getTag_list() {
                return tag_list;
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

            public void setLevel(int level) {
                this.level = level;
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

            public void setSort(int sort) {
                this.sort = sort;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setTag_list(List<String> tag_list) {
                this.tag_list = tag_list;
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
        }
    }
}
