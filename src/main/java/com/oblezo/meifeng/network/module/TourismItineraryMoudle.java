/*
 * Holds one itinerary under data.info: an int status, a distance, price, mini_hours, tour content,
 * use_time and use_honey, plus two SelfInfoEntity profiles. Both sides share one profile type, so
 * code that reads either one goes through the same getters.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.SelfInfoEntity;

/**
 * One itinerary (app/user/tour/detail/info): live is the guide's side, user the traveller's.
 */
public class TourismItineraryMoudle extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public static class InfoBean {

            private int status;
            /**
             * distance is a string taken as sent, so any formatting or units come from the server.
             */
            private String distance;
            /**
             * price, mini_hours and use_honey are whole ints, unlike the double price in the
             * publish-service modules.
             */
            private int price;
            private int mini_hours;
            private String tour_content;
            /**
             * use_time is text, not a number, so it cannot be added up without parsing it first.
             */
            private String use_time;
            private int use_honey;
            private SelfInfoEntity live;
            private SelfInfoEntity user;

            public String getDistance() {
                return distance;
            }

            public SelfInfoEntity getLive() {
                return live;
            }

            public int getMini_hours() {
                return mini_hours;
            }

            public int getPrice() {
                return price;
            }

            public int getStatus() {
                return status;
            }

            public String getTour_content() {
                return tour_content;
            }

            public int getUse_honey() {
                return use_honey;
            }

            public String getUse_time() {
                return use_time;
            }

            public SelfInfoEntity getUser() {
                return user;
            }
        }
    }
}
