/*
 * Read-only model for a service list response: the module exposes a DataBean, and the DataBean
 * exposes a list of ServiceListInfoEntity records. Every class here has only getters and no
 * setters or constructors. Fields therefore keep their defaults (null, 0 or 0.0) unless code
 * outside these classes fills them in.
 */
package com.oblezo.meifeng.network.module;

import java.util.List;

public class PublishServiceListModule extends BaseModule {

    /**
     * Null until populated; getData hands it back unchanged, so callers must handle a missing
     * body.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Returned as the same reference, not copied, so callers share this list; it is null when
         * absent.
         */
        private List<ServiceListInfoEntity> list;

        public List<ServiceListInfoEntity> getList() {
            return list;
        }

        public static class ServiceListInfoEntity {

            private int id;
            private String title;
            /**
             * Held as a double, so a whole price such as 199 reads back as 199.0.
             */
            private double price;
            private int day;
            private String city;
            private String avatar;
            private int gender;
            private String pic;
            private String nickname;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCity() {
                return city;
            }

            public int getDay() {
                return day;
            }

            public int getGender() {
                return gender;
            }

            public int getId() {
                return id;
            }

            public String getPic() {
                return pic;
            }

            public double getPrice() {
                return price;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
