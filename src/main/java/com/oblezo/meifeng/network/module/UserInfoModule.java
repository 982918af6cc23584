/*
 * Holds a response payload whose DataBean pairs a SelfInfoEntity, an is_signup flag and a list of
 * QuanListItemEntity. All are stored and returned by reference without checks.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.QuanListItemEntity;
import com.oblezo.meifeng.entity.SelfInfoEntity;

import java.util.List;

public class UserInfoModule extends BaseModule {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private SelfInfoEntity info;
        private boolean is_signup;
        private List<QuanListItemEntity> list;

        public SelfInfoEntity getInfo() {
            return info;
        }

        /**
         * Uses the get prefix for a boolean and returns false when the flag was never set.
         */
        public boolean getIs_signup() {
            return is_signup;
        }

        public List<QuanListItemEntity> getList() {
            return list;
        }

        public void setInfo(SelfInfoEntity info) {
            this.info = info;
        }

        public void setIs_signup(boolean is_signup) {
            this.is_signup = is_signup;
        }

        public void setList(List<QuanListItemEntity> list) {
            this.list = list;
        }
    }
}
