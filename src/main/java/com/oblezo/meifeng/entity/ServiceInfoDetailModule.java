/*
 * Wraps a single ServiceInfoDetailContentEntity in a BaseModule and defines that entity's nested
 * parts. The content entity implements MultiItemEntity from BaseRecyclerViewAdapterHelper, so
 * getItemType returns its type field and a multi-type list adapter can choose a row layout by the
 * TYPE_ constants. All row types share one class, so an instance may carry info, more, content,
 * character, the title fields or evaluates, and any field not set stays null. The nested info,
 * more and evaluation entities are plain beans, and the evaluation one holds a list of ListBean
 * media entries.
 */
package com.oblezo.meifeng.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblezo.meifeng.network.module.BaseModule;

import java.util.List;

public class ServiceInfoDetailModule extends BaseModule {
    /**
     * data stays null until setData runs, and getData returns it unchanged.
     */
    private ServiceInfoDetailContentEntity data;

    public ServiceInfoDetailContentEntity getData() {
        return data;
    }

    public void setData(ServiceInfoDetailContentEntity data) {
        this.data = data;
    }

    /**
     * One class serves every row kind. getItemType is the only getter for type, and no getType
     * exists.
     */
    public static class ServiceInfoDetailContentEntity extends Entity implements MultiItemEntity {
        /**
         * Row kinds 1 to 7. An instance whose type was never set returns 0 from getItemType, which
         * matches none of them.
         */
        public static final int TYPE_SERVICE_CONTENT_TEXT = 1;
        public static final int TYPE_SERVICE_CONTENT_IMG = 2;
        public static final int TYPE_SERVICE_INFO = 3;
        public static final int TYPE_SERVICE_FLOW = 4;
        public static final int TYPE_SERVICE_EVL = 5;
        public static final int TYPE_SERVICE_TITLE = 6;
        public static final int TYPE_SERVICE_HEADER = 7;

        /**
         * is_order has two getters, isIs_order and is_order, and both return this same field.
         */
        private boolean is_order;
        private ServiceDetailMoreEntity more;
        private ServiceDetailInfoEntity info;

        private int type;
        /**
         * content holds a single PublishContent, while character holds a list of them.
         */
        private PublishContent content;
        private List<PublishContent> character;

        /**
         * The four title fields use camelCase, unlike the snake_case fields around them. This code
         * sets none of them from type, TYPE_SERVICE_TITLE included.
         */
        private int titleKey;
        private String title;
        private String titleSub;
        private String titleMore;

        /**
         * evaluates holds one ServiceDetailInfoEvalEntity, whose own list carries media entries.
         */
        private ServiceDetailInfoEvalEntity evaluates;


        /**
         * shares is an int that reads 0 when unset.
         */
        private int shares;

        public List<PublishContent> getCharacter() {
            return character;
        }

        public PublishContent getContent() {
            return content;
        }

        public ServiceDetailInfoEvalEntity getEvaluates() {
            return evaluates;
        }

        public ServiceDetailInfoEntity getInfo() {
            return info;
        }

        public ServiceDetailMoreEntity getMore() {
            return more;
        }

        public int getShares() {
            return shares;
        }

        public String getTitle() {
            return title;
        }

        public int getTitleKey() {
            return titleKey;
        }

        public String getTitleMore() {
            return titleMore;
        }

        public String getTitleSub() {
            return titleSub;
        }


        public void setContent(PublishContent content) {
            this.content = content;
        }

        public void setEvaluates(ServiceDetailInfoEvalEntity evaluates) {
            this.evaluates = evaluates;
        }

        public void setInfo(ServiceDetailInfoEntity info) {
            this.info = info;
        }

        public void setMore(ServiceDetailMoreEntity more) {
            this.more = more;
        }

        public void setShares(int shares) {
            this.shares = shares;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleKey(int titleKey) {
            this.titleKey = titleKey;
        }

        public void setTitleMore(String titleMore) {
            this.titleMore = titleMore;
        }

        public void setTitleSub(String titleSub) {
            this.titleSub = titleSub;
        }

        public void setCharacter(List<PublishContent> character) {
            this.character = character;
        }

        /**
         * Returns the raw type field. For example, after setType(5) it returns 5, which equals
         * TYPE_SERVICE_EVL.
         */
        @Override
        public int getItemType() {
            return type;
        }

        /**
         * Sets the value read by getItemType. No check keeps it within 1 to 7.
         */
        public void setType(int type) {
            this.type = type;
        }

        public boolean isIs_order() {
            return is_order;
        }

        /**
         * Gives the same result as isIs_order.
         */
        public boolean is_order() {
            return is_order;
        }

        public void setIs_order(boolean is_order) {
            this.is_order = is_order;
        }



        /**
         * A bean with id, picture, price, sales count and title. price is a double, so a value
         * like 19.9 is held as the nearest binary value.
         */
        public static class ServiceDetailInfoEntity extends Entity {
            private int id;
            private String pic;
            private double price;
            private int sales;
            private String title;
            public int getId() {
                return id;
            }

            public String getPic() {
                return pic;
            }

            public double getPrice() {
                return price;
            }

            public int getSales() {
                return sales;
            }

            public String getTitle() {
                return title;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public void setSales(int sales) {
                this.sales = sales;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * rate is a String and mins an int, and nothing here parses rate into a number.
         */
        public static class ServiceDetailMoreEntity extends Entity {
            private String avatar;
            private String nickname;
            private String rate;
            private int mins;
            private int uid;

            public String getAvatar() {
                return avatar;
            }

            public int getMins() {
                return mins;
            }

            public String getNickname() {
                return nickname;
            }

            public String getRate() {
                return rate;
            }

            public int getUid() {
                return uid;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setMins(int mins) {
                this.mins = mins;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setRate(String rate) {
                this.rate = rate;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }
        }

        public static class ServiceDetailInfoEvalEntity extends Entity {
            /**
             * arrange, attitude and total_star are stored floats. total_star is not computed from
             * the other two here, so arrange 4 and attitude 5 leave total_star at whatever was
             * set.
             */
            private float arrange;
            private float attitude;
            private float total_star;
            private int id;
            private List<ListBean> list;
            private String content;
            private String mobile;
            private String nickname;
            private String reply_content;
            private String time;
            private String time_msg;
            private String title;
            private int role_id;
            /**
             * total is a separate int and is not derived from list.size().
             */
            private int total;
            private int service_id;
            /**
             * Read through isIs_reply and isIs_image. Nothing here ties is_reply to reply_content
             * being set, or is_image to list being non-empty.
             */
            private boolean is_reply;
            private boolean is_image;

            public float getArrange() {
                return arrange;
            }

            public float getAttitude() {
                return attitude;
            }

            public float getTotal_star() {
                return total_star;
            }

            public int getId() {
                return id;
            }

            /**
             * Returns the stored list itself, which is null until setList runs.
             */
            public List<ListBean> getList() {
                return list;
            }

            public String getContent() {
                return content;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNickname() {
                return nickname;
            }

            public String getReply_content() {
                return reply_content;
            }

            public String getTime() {
                return time;
            }

            public String getTime_msg() {
                return time_msg;
            }

            public String getTitle() {
                return title;
            }

            public int getRole_id() {
                return role_id;
            }

            public int getTotal() {
                return total;
            }

            public int getService_id() {
                return service_id;
            }

            public boolean isIs_reply() {
                return is_reply;
            }

            public boolean isIs_image() {
                return is_image;
            }

            public void setArrange(float arrange) {
                this.arrange = arrange;
            }

            public void setAttitude(float attitude) {
                this.attitude = attitude;
            }

            public void setTotal_star(float total_star) {
                this.total_star = total_star;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            public void setRole_id(int role_id) {
                this.role_id = role_id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setReply_content(String reply_content) {
                this.reply_content = reply_content;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setTime_msg(String time_msg) {
                this.time_msg = time_msg;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTotal(int total) {
                this.total = total;
            }

            public void setService_id(int service_id) {
                this.service_id = service_id;
            }

            public void setIs_image(boolean is_image) {
                this.is_image = is_image;
            }

            public void setIs_reply(boolean is_reply) {
                this.is_reply = is_reply;
            }

            /**
             * One media entry: an int type with a url string. No constants here name the type
             * values.
             */
            public static class ListBean {
                private int type;
                private String url;

                public int getType() {
                    return type;
                }

                public String getUrl() {
                    return url;
                }

                public void setType(int type) {
                    this.type = type;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
