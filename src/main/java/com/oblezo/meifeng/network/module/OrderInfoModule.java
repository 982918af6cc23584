/*
 * Response for one order: data.info holds the order detail, with the service, the booker's contact
 * fields, party size, per-head and total prices, and timestamps. data and info are null when
 * absent. Only the order name, mobile, chat name and remark have setters, so only those four can
 * be changed on the parsed object; the rest are read-only.
 */
package com.oblezo.meifeng.network.module;

public class OrderInfoModule extends BaseModule {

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

            private int id;
            private int service_id;
            private String order_num;
            private String nickname;
            private String avatar;
            private String mobile;
            private String order_name;
            private String order_mobile;
            private String weixin_name;
            private String remark;
            /**
             * Kept as raw text, like create_time, so any date parsing or formatting is left to the
             * caller.
             */
            private String dateline;
            private int day;
            private String pic;
            private String city;
            private String title;
            /**
             * adults and childrens are whole counts and stay 0 when absent.
             */
            private int adults;
            private int childrens;
            /**
             * Per-head prices and the total are separate doubles; nothing here computes one from
             * the others.
             */
            private double adults_price;
            private double childrens_price;
            private double price;
            private String deal_num;
            private String create_time;
            /**
             * Read through isIs_group, the getter name built from the field name.
             */
            private boolean is_group;

            public int getAdults() {
                return adults;
            }

            public double getAdults_price() {
                return adults_price;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getChildrens() {
                return childrens;
            }

            public double getChildrens_price() {
                return childrens_price;
            }

            public String getCity() {
                return city;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getDateline() {
                return dateline;
            }

            public int getDay() {
                return day;
            }

            public String getDeal_num() {
                return deal_num;
            }

            public int getId() {
                return id;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNickname() {
                return nickname;
            }

            public String getOrder_mobile() {
                return order_mobile;
            }

            public String getOrder_name() {
                return order_name;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getPic() {
                return pic;
            }

            public double getPrice() {
                return price;
            }

            public String getRemark() {
                return remark;
            }

            public int getService_id() {
                return service_id;
            }

            public String getTitle() {
                return title;
            }

            public String getWeixin_name() {
                return weixin_name;
            }

            public boolean isIs_group() {
                return is_group;
            }

            /**
             * Setter that lets the booker's contact fields be changed on the parsed object.
             */
            public void setOrder_mobile(String order_mobile) {
                this.order_mobile = order_mobile;
            }

            public void setOrder_name(String order_name) {
                this.order_name = order_name;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setWeixin_name(String weixin_name) {
                this.weixin_name = weixin_name;
            }
        }
    }
}
