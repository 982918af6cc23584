/*
 * Holds one screen under data: a SelfInfoEntity profile, a vip_img string and a list of entries.
 * Each entry has an int id, a gold string, a name and a description.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.SelfInfoEntity;

import java.util.List;

public class VIPCenterModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private SelfInfoEntity info;
        private String vip_img;
        private List<ListBean> list;

        public SelfInfoEntity getInfo() {
            return info;
        }

        public List<ListBean> getList() {
            return list;
        }

        public String getVip_img() {
            return vip_img;
        }

        /**
         * Entries keep the order the server sends; nothing here sorts them by id.
         */
        public static class ListBean {

            private int id;
            /**
             * As in RechargeListModule, gold is a string here, so amounts can only be compared or
             * added after parsing.
             */
            private String gold;
            private String name;
            private String description;

            public String getDescription() {
                return description;
            }

            public String getGold() {
                return gold;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        public static class VipCharacterBean {

            private String image;
            private String name;

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }
        }
    }
}
