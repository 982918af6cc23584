/*
 * Pairs one user, with an avatar and a nickname, with a list of QuanListItemEntity items under
 * data.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.QuanListItemEntity;

import java.util.List;

public class QuanListModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserBean user;
        private List<QuanListItemEntity> list;

        public List<QuanListItemEntity> getList() {
            return list;
        }

        public UserBean getUser() {
            return user;
        }

        /**
         * QuanInfoDetailModule also uses this bean, so adding or renaming a field here changes how
         * both responses are read.
         */
        public static class UserBean {

            private String avatar;
            private String nickname;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }
        }
    }
}
