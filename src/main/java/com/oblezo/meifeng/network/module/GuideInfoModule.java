/*
 * Gson model for a guide's detail response. data bundles the guide's profile (InfoBean), one
 * dynamics entry, evaluations, services, a daily calendar, introduction media and an is_order
 * flag. Gson fills fields directly by name, and the names match the JSON keys, so fields must keep
 * the snake_case names as sent. Setters are only for code that fills these objects by hand. Nested
 * entity types are parsed with their own field mappings.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.EvaluatesEntity;
import com.oblezo.meifeng.entity.ServiceListEntity;
import com.oblezo.meifeng.entity.GuildeCalendarEntity;
import com.oblezo.meifeng.entity.QuanListItemEntity;
import com.oblezo.meifeng.entity.QuanMediaEntity;

import java.util.ArrayList;
import java.util.List;

public class GuideInfoModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private InfoBean info;
        /**
         * A single QuanListItemEntity object, not a list, so the JSON value under "dynamics" must
         * be an object.
         */
        private QuanListItemEntity dynamics;
        /**
         * Also a single object rather than a list.
         */
        private EvaluatesEntity evaluates;
        private List<ServiceListEntity> services;
        /**
         * Null when the key is missing, so check it before iterating.
         */
        private List<GuildeCalendarEntity> daily;
        private List<QuanMediaEntity> introduce;
        /**
         * Reads false when the key is absent, the same as an explicit false.
         */
        private boolean is_order;

        public List<GuildeCalendarEntity> getDaily() {
            return daily;
        }

        public QuanListItemEntity getDynamics() {
            return dynamics;
        }

        public EvaluatesEntity getEvaluates() {
            return evaluates;
        }

        public InfoBean getInfo() {
            return info;
        }

        public List<QuanMediaEntity> getIntroduce() {
            return introduce;
        }

        public List<ServiceListEntity> getServices() {
            return services;
        }

        public boolean isIs_order() {
            return is_order;
        }

        public void setDaily(List<GuildeCalendarEntity> daily) {
            this.daily = daily;
        }

        public void setDynamics(QuanListItemEntity dynamics) {
            this.dynamics = dynamics;
        }

        public void setEvaluates(EvaluatesEntity evaluates) {
            this.evaluates = evaluates;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * Accepts only an ArrayList, while the getter returns List, so a caller holding another
         * List type must copy it first. Gson's field-based parsing does not go through this
         * setter.
         */
        public void setIntroduce(ArrayList<QuanMediaEntity> introduce) {
            this.introduce = introduce;
        }

        public void setIs_order(boolean is_order) {
            this.is_order = is_order;
        }

        public void setServices(List<ServiceListEntity> services) {
            this.services = services;
        }

        /**
         * Profile block for the guide. services, comments and star are int counts, so their JSON
         * values must be whole numbers for Gson to read them.
         */
        public static class InfoBean {

            private int uid;
            private String nickname;
            private String avatar;
            private String sign;
            private int gender;
            private String tag;
            private String user_tag;
            /**
             * Same key name as DataBean.services, but here it is an int count; the list of
             * services sits one level up.
             */
            private int services;
            private int comments;
            private int star;

            public String getAvatar() {
                return avatar;
            }

            public int getComments() {
                return comments;
            }

            public int getGender() {
                return gender;
            }

            public String getNickname() {
                return nickname;
            }

            public int getServices() {
                return services;
            }

            public String getSign() {
                return sign;
            }

            public int getStar() {
                return star;
            }

            public String getTag() {
                return tag;
            }

            public int getUid() {
                return uid;
            }

            public String getUser_tag() {
                return user_tag;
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

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setServices(int services) {
                this.services = services;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setUser_tag(String user_tag) {
                this.user_tag = user_tag;
            }
        }

    }
}
