/*
 * Holds the details of one service under data.info: a title, an int day, a double price, an int
 * number, a picture, a content list and a reason string. The content list is returned exactly as
 * sent, and it is null when absent.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.PublishContent;

import java.util.List;

public class PublishServiceInfoModule extends BaseModule {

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

            private String title;
            private int day;
            private double price;
            private int number;
            private String pic;
            /**
             * Reuses the shared PublishContent type, so a change there also changes how this list
             * is parsed.
             */
            private List<PublishContent> character;
            private String reason;

            public List<PublishContent> getCharacter() {
                return character;
            }

            public int getDay() {
                return day;
            }

            public int getNumber() {
                return number;
            }

            public String getPic() {
                return pic;
            }

            public double getPrice() {
                return price;
            }

            public String getReason() {
                return reason;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
