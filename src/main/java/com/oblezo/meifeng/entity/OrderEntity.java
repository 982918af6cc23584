/*
 * Plain record for one order, holding counts, unit prices, a total price, identifiers, contact and
 * display strings, and several time values, each behind a getter and a setter. Nothing is computed
 * or checked. The price is kept as set and is not derived from adults, childrens and their
 * per-head prices, and time values stay as raw strings.
 */
package com.oblezo.meifeng.entity;

public class OrderEntity extends Entity{

    /**
     * Three separate int ids, id, uid and service_id; the setters accept any value, and an unset
     * one reads as 0.
     */
    private int id;
    private int uid;
    private String title;
    /**
     * Counts are ints with no lower bound enforced, so a negative value is stored as given.
     */
    private int adults;
    private int childrens;
    /**
     * Per-head prices are doubles, so sums of them can carry binary rounding; for example, 0.1
     * plus 0.2 is not exactly 0.3.
     */
    private double adults_price;
    private double childrens_price;
    private int day;
    /**
     * Like create_time, cancel_time and comment_time, kept as a String with no parsing or format
     * check.
     */
    private String dateline;
    private String city;
    private String create_time;
    /**
     * Read through two getters, isIs_group and is_group, which return the same field.
     */
    private boolean is_group;
    private String mobile;
    private int service_id;
    private String pic;
    private double price;
    private String weixin_name;
    private String order_name;
    private String remark;
    /**
     * order_num and deal_num are Strings, so leading zeros or non-digit characters survive
     * unchanged.
     */
    private String order_num;
    private String deal_num;
    private String avatar;
    /**
     * complete is a String, not a boolean, so its value is text and null when unset.
     */
    private String complete;
    private String cancel_time;
    private String nickname;
    private String comment_time;

    public int getAdults() {
        return adults;
    }

    public double getAdults_price() {
        return adults_price;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCancel_time() {
        return cancel_time;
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

    public String getComment_time() {
        return comment_time;
    }

    public String getComplete() {
        return complete;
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

    public String getOrder_name() {
        return order_name;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Returns the stored total as set by setPrice; changing the counts or the unit prices does not
     * update it.
     */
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

    public int getUid() {
        return uid;
    }

    public String getWeixin_name() {
        return weixin_name;
    }

    public boolean isIs_group() {
        return is_group;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public void setAdults_price(double adults_price) {
        this.adults_price = adults_price;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public void setChildrens(int childrens) {
        this.childrens = childrens;
    }

    public void setChildrens_price(double childrens_price) {
        this.childrens_price = childrens_price;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setDeal_num(String deal_num) {
        this.deal_num = deal_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_group(boolean is_group) {
        this.is_group = is_group;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setWeixin_name(String weixin_name) {
        this.weixin_name = weixin_name;
    }

    /**
     * A second accessor for is_group that returns the same result as isIs_group.
     */
    public boolean is_group() {
        return is_group;
    }
}
