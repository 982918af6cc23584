/*
 * Holds a response payload whose DataBean carries one InfoBean of ten values. Four are strings
 * (avatar, nickname, date_diff and chat_id), and six are ints (credits, type, uid, honey, gifts
 * and minutes). The classes only store and return values, with no checks or derived fields.
 */
package com.oblezo.meifeng.network.module;

public class SettleInfoModule extends BaseModule {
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

        public static class InfoBean {
            private String avatar;
            private int credits;
            private String nickname;
            /**
             * type is an int whose values are not defined here, so any number is stored as given.
             */
            private int type;
            /**
             * Kept as text, so it cannot be used in arithmetic without being parsed first.
             */
            private String date_diff;
            private int uid;
            private int honey;
            private int gifts;
            private int minutes;
            /**
             * A String rather than an int like uid, so comparisons need equals(), not ==.
             */
            private String chat_id;

            public String getAvatar() {
                return avatar;
            }

            public int getCredits() {
                return credits;
            }

            public String getNickname() {
                return nickname;
            }

            public int getType() {
                return type;
            }

            public String getDate_diff() {
                return date_diff;
            }

            public int getUid() {
                return uid;
            }

            public int getHoney() {
                return honey;
            }

            public int getGifts() {
                return gifts;
            }

            public int getMinutes() {
                return minutes;
            }

            public String getChat_id() {
                return chat_id;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setChat_id(String chat_id) {
                this.chat_id = chat_id;
            }

            public void setCredits(int credits) {
                this.credits = credits;
            }

            public void setDate_diff(String date_diff) {
                this.date_diff = date_diff;
            }

            public void setGifts(int gifts) {
                this.gifts = gifts;
            }

            public void setHoney(int honey) {
                this.honey = honey;
            }

            public void setMinutes(int minutes) {
                this.minutes = minutes;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setType(int type) {
                this.type = type;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }
    }
}
