/*
 * Holds one item: info is a QuanListItemEntity, and user reuses the user bean nested in
 * QuanListModule, so both modules parse the same user shape.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.QuanListItemEntity;

public class QuanInfoDetailModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private QuanListModule.DataBean.UserBean user;
        private QuanListItemEntity info;

        public QuanListItemEntity getInfo() {
            return info;
        }

        public QuanListModule.DataBean.UserBean getUser() {
            return user;
        }
    }
}
