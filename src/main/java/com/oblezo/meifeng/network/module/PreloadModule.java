/*
 * Groups several independent start-up settings under data: the open city list, two key/value
 * lists, a list of page URLs, numeric settings and a share template. Each nested type is a
 * read-only holder with getters only, so the whole tree is filled by reflection. Every unset
 * object or list reads null and every unset number reads 0. getH5() returns the list as sent; its
 * length is not checked here, so reading a later position needs a size check.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.OpenCityEntity;

import java.util.List;

/**
 * Start-up settings (app/preload). affective_list is indexed by the user's affective code;
 * h5 holds the about page, the agreement and the guide channel page, in that order.
 */
public class PreloadModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Cities use the shared OpenCityEntity type rather than a nested bean, so changes to that
         * type change how this list is read.
         */
        private List<OpenCityEntity> open_list;
        /**
         * Indexing by code only lines up if the server sends entries in key order from zero with
         * no gaps; nothing here sorts or checks the list.
         */
        private List<AffectiveListBean> affective_list;
        private List<ConstellationListBean> constellation_list;
        private List<H5Bean> h5;
        private SettingBean setting;
        private ShareFormatBean share_format;

        public List<AffectiveListBean> getAffective_list() {
            return affective_list;
        }

        public List<ConstellationListBean> getConstellation_list() {
            return constellation_list;
        }

        public List<H5Bean> getH5() {
            return h5;
        }

        public List<OpenCityEntity> getOpen_list() {
            return open_list;
        }

        public SettingBean getSetting() {
            return setting;
        }

        public ShareFormatBean getShare_format() {
            return share_format;
        }

        public static class AffectiveListBean {

            private int key;
            private String value;

            public int getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        public static class ConstellationListBean {

            /**
             * Keys here are strings, unlike the int keys of AffectiveListBean, so they must be
             * compared as text.
             */
            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }

        public static class H5Bean {

            private String url;

            public String getUrl() {
                return url;
            }
        }

        /**
         * vedio_honey and tour_honey are whole numbers, while credits_rate, modulus and
         * technical_fee are doubles. Any value the server omits reads 0, so an unset setting
         * cannot be told apart from a real zero.
         */
        public static class SettingBean {

            private int vedio_honey;
            private int tour_honey;
            private double credits_rate;
            private double modulus;
            private double technical_fee;

            public double getCredits_rate() {
                return credits_rate;
            }

            public double getModulus() {
                return modulus;
            }

            public double getTechnical_fee() {
                return technical_fee;
            }

            public int getTour_honey() {
                return tour_honey;
            }

            public int getVedio_honey() {
                return vedio_honey;
            }
        }

        /**
         * Holds only one template, share_live. Its title, content and url are returned as sent,
         * and no placeholders are filled in here.
         */
        public static class ShareFormatBean {

            private ShareLiveBean share_live;

            public ShareLiveBean getShare_live() {
                return share_live;
            }

            public static class ShareLiveBean {

                private String title;
                private String content;
                private String url;

                public String getContent() {
                    return content;
                }

                public String getTitle() {
                    return title;
                }

                public String getUrl() {
                    return url;
                }
            }
        }
    }
}
