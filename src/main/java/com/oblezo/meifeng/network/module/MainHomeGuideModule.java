/*
 * Gson model for the home guide feed. data carries live_count and a live_data block, which in turn
 * holds two lists: ad_list and live_list. Parsing nests data, then live_data, then the lists, so
 * any level can be null when the server omits its key, and callers must check each level before
 * reading deeper. All field names match the JSON keys verbatim.
 */
package com.oblezo.meifeng.network.module;

import java.util.List;

public class MainHomeGuideModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Sits beside live_data rather than inside it, so it is read independently of live_list's
         * size.
         */
        private int live_count;
        /**
         * A single object wrapping both lists, not a list itself.
         */
        private LiveDataBean live_data;

        public int getLive_count() {
            return live_count;
        }

        public LiveDataBean getLive_data() {
            return live_data;
        }

        public void setLive_count(int live_count) {
            this.live_count = live_count;
        }

        public void setLive_data(LiveDataBean live_data) {
            this.live_data = live_data;
        }

        public static class LiveDataBean {
            private List<AdListBean> ad_list;
            private List<LiveListBean> live_list;

            public List<AdListBean> getAd_list() {
                return ad_list;
            }

            public List<LiveListBean> getLive_list() {
                return live_list;
            }

            public void setAd_list(List<AdListBean> ad_list) {
                this.ad_list = ad_list;
            }

            public void setLive_list(List<LiveListBean> live_list) {
                this.live_list = live_list;
            }

            /**
             * One ad entry: an id, a type code, an image, a parameters string, a sort key, and
             * creation and update times kept as strings.
             */
            public static class AdListBean {

                private int id;
                private int type;
                private String image;
                /**
                 * Kept as a raw string; any structure inside it has to be decoded by the caller.
                 */
                private String parameters;
                /**
                 * Only stored. The list keeps the JSON order, and nothing in this model sorts by
                 * this value.
                 */
                private int sort;
                /**
                 * create_time and update_time stay raw strings; no date parsing happens in this
                 * model.
                 */
                private String create_time;
                private String update_time;

                public String getCreate_time() {
                    return create_time;
                }

                public int getId() {
                    return id;
                }

                public String getImage() {
                    return image;
                }

                public String getParameters() {
                    return parameters;
                }

                public int getSort() {
                    return sort;
                }

                public int getType() {
                    return type;
                }

                public String getUpdate_time() {
                    return update_time;
                }

                public void setCreate_time(String create_time) {
                    this.create_time = create_time;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setParameters(String parameters) {
                    this.parameters = parameters;
                }

                public void setSort(int sort) {
                    this.sort = sort;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUpdate_time(String update_time) {
                    this.update_time = update_time;
                }
            }

            /**
             * User entry in the live list. It has the same field set as
             * MainFollowModule.FollowListBean but is a distinct type, so code shared between the
             * two must read each through its own getters.
             */
            public static class LiveListBean {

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
                private String distance;
                /**
                 * A raw int code; this model defines no meaning for its values.
                 */
                private int status;
                private int sort;
                /**
                 * Null when the key is absent; Gson builds an ArrayList when it is present.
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
}
