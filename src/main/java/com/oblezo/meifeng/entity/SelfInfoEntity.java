/*
 * Holds one user's profile and account data as a flat bean: text fields, location ids and
 * coordinates, int counters, double balances, media lists, and two nested beans, UserLiveBean and
 * UserSettingBean. Fields are only stored and returned, and no method validates, converts or
 * derives a value, so what a setter receives is what its getter gives back. Object fields,
 * including both nested beans and every list, are null until set, while numeric fields read 0 and
 * booleans false.
 */
package com.oblezo.meifeng.entity;

import java.util.List;

public class SelfInfoEntity extends Entity {
    /**
     * Int fields such as affective, apply_status, gender and user_type hold raw ints as received.
     * No enum or range check exists here, and an unset one reads 0.
     */
    private int affective;
    private int age;
    private int apply_status;
    private String avatar;
    /**
     * bday is a String kept next to the int age. Nothing computes one from the other, so they can
     * disagree.
     */
    private String bday;
    private int buys;
    /**
     * certificate is null when never set, and empty only if an empty list was passed in.
     */
    private List<String> certificate;
    /**
     * city is text, while city_id and district_id are ints. The forms are stored apart and never
     * cross-checked.
     */
    private String city;
    private int city_id;
    private int comments;
    private String constellation;
    private int district_id;
    private int family_id;
    private String family_name;
    /**
     * frost_gold and gold are doubles, so decimal amounts carry binary rounding. For example, 0.1
     * + 0.2 evaluates to 0.30000000000000004, which matters if callers add these values.
     */
    private double frost_gold;
    private int gender;
    private int give_calls;
    private double gold;
    private int honey;
    /**
     * introduce and remark reuse QuanMediaEntity, the same media type as QuanListItemEntity's
     * image_list.
     */
    private List<QuanMediaEntity> introduce;
    private String job;
    private int joins;
    /**
     * lat and lng default to 0.0, which cannot be told apart from a real reading of 0.0.
     */
    private double lat;
    private double lng;
    private String mobile;
    /**
     * netease_token and token are separate strings, and setting one leaves the other unchanged.
     */
    private String netease_token;
    private String nickname;
    private String province;
    private List<QuanMediaEntity> remark;
    private int role_id;
    private String school;
    private int services;
    private String sign;
    /**
     * star is a float, unlike the double balances. 4.5f is exact, but 4.1f is stored as the
     * nearest float value.
     */
    private float star;
    private String tag;
    private String token;
    private int uid;
    /**
     * getUser_live and getUser_setting return null until set, so callers must check before reading
     * the nested fields.
     */
    private UserLiveBean user_live;
    private UserSettingBean user_setting;
    private String user_tag;
    private int user_type;
    private String username;
    /**
     * vip_off and vip_on are kept as strings, not parsed into times or flags.
     */
    private String vip_off;
    private String vip_on;
    private String weixin_name;

    public int getAffective() {
        return affective;
    }

    public int getAge() {
        return age;
    }

    public int getApply_status() {
        return apply_status;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBday() {
        return bday;
    }

    public int getBuys() {
        return buys;
    }

    /**
     * Returns the stored list itself, so caller edits change this profile.
     */
    public List<String> getCertificate() {
        return certificate;
    }

    public String getCity() {
        return city;
    }

    public int getCity_id() {
        return city_id;
    }

    public int getComments() {
        return comments;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getDistrict_id() {
        return district_id;
    }

    public int getFamily_id() {
        return family_id;
    }

    public String getFamily_name() {
        return family_name;
    }

    public double getFrost_gold() {
        return frost_gold;
    }

    public int getGender() {
        return gender;
    }

    public int getGive_calls() {
        return give_calls;
    }

    public double getGold() {
        return gold;
    }

    public int getHoney() {
        return honey;
    }

    public List<QuanMediaEntity> getIntroduce() {
        return introduce;
    }

    public String getJob() {
        return job;
    }

    public int getJoins() {
        return joins;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNetease_token() {
        return netease_token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getProvince() {
        return province;
    }

    public List<QuanMediaEntity> getRemark() {
        return remark;
    }

    public int getRole_id() {
        return role_id;
    }

    public String getSchool() {
        return school;
    }

    public int getServices() {
        return services;
    }

    public String getSign() {
        return sign;
    }

    public float getStar() {
        return star;
    }

    public String getTag() {
        return tag;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    /**
     * Returns the stored bean itself, so setters called on it change this profile's state too.
     */
    public UserLiveBean getUser_live() {
        return user_live;
    }

    public UserSettingBean getUser_setting() {
        return user_setting;
    }

    public String getUser_tag() {
        return user_tag;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getUsername() {
        return username;
    }

    public String getVip_off() {
        return vip_off;
    }

    public String getVip_on() {
        return vip_on;
    }

    public String getWeixin_name() {
        return weixin_name;
    }

    public void setAffective(int affective) {
        this.affective = affective;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setApply_status(int apply_status) {
        this.apply_status = apply_status;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBday(String bday) {
        this.bday = bday;
    }

    public void setBuys(int buys) {
        this.buys = buys;
    }

    /**
     * Stores the caller's list reference without copying it.
     */
    public void setCertificate(List<String> certificate) {
        this.certificate = certificate;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setDistrict_id(int district_id) {
        this.district_id = district_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public void setFrost_gold(double frost_gold) {
        this.frost_gold = frost_gold;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGive_calls(int give_calls) {
        this.give_calls = give_calls;
    }

    public void setGold(double gold) {
        this.gold = gold;
    }

    public void setHoney(int honey) {
        this.honey = honey;
    }

    public void setIntroduce(List<QuanMediaEntity> introduce) {
        this.introduce = introduce;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setJoins(int joins) {
        this.joins = joins;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNetease_token(String netease_token) {
        this.netease_token = netease_token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRemark(List<QuanMediaEntity> remark) {
        this.remark = remark;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setServices(int services) {
        this.services = services;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStar(float star) {
        this.star = star;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Stores the given bean reference. Passing null makes getUser_live return null again.
     */
    public void setUser_live(UserLiveBean user_live) {
        this.user_live = user_live;
    }

    public void setUser_setting(UserSettingBean user_setting) {
        this.user_setting = user_setting;
    }

    public void setUser_tag(String user_tag) {
        this.user_tag = user_tag;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVip_off(String vip_off) {
        this.vip_off = vip_off;
    }

    public void setVip_on(String vip_on) {
        this.vip_on = vip_on;
    }

    public void setWeixin_name(String weixin_name) {
        this.weixin_name = weixin_name;
    }

    /**
     * Groups several int status fields, a title, picture and video strings, and a tag list. No
     * constants here give meanings to the status ints.
     */
    public static class UserLiveBean {
        private int credits;
        private int level;
        private int person_status;
        private String pic;
        private int room_status;
        private int sort;
        private int status;
        private String title;
        private int tour_status;
        /**
         * The field is spelled vedio, and its accessors getVedio and setVedio follow that
         * spelling.
         */
        private String vedio;
        /**
         * tag_list is null until setTag_list runs.
         */
        private List<String> tag_list;

        public int getCredits() {
            return credits;
        }

        public int getLevel() {
            return level;
        }

        public int getPerson_status() {
            return person_status;
        }

        public String getPic() {
            return pic;
        }

        public int getRoom_status() {
            return room_status;
        }

        public int getSort() {
            return sort;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getTour_status() {
            return tour_status;
        }

        public String getVedio() {
            return vedio;
        }

        public List<String> getTag_list() {
            return tag_list;
        }

        public void setCredits(int credits) {
            this.credits = credits;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setPerson_status(int person_status) {
            this.person_status = person_status;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public void setRoom_status(int room_status) {
            this.room_status = room_status;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTour_status(int tour_status) {
            this.tour_status = tour_status;
        }

        public void setVedio(String vedio) {
            this.vedio = vedio;
        }

        public void setTag_list(List<String> tag_list) {
            this.tag_list = tag_list;
        }
    }

    /**
     * Three booleans that read false until set, so an instance built but never filled reports all
     * three as false.
     */
    public static class UserSettingBean {

        private boolean gift_warn;
        private boolean sound;
        private boolean vibration;

        /**
         * These getters use the is-prefix form (isGift_warn), unlike the underscore-named is_
         * accessors elsewhere in this package.
         */
        public boolean isGift_warn() {
            return gift_warn;
        }

        public boolean isSound() {
            return sound;
        }

        public boolean isVibration() {
            return vibration;
        }

        public void setGift_warn(boolean gift_warn) {
            this.gift_warn = gift_warn;
        }

        public void setSound(boolean sound) {
            this.sound = sound;
        }

        public void setVibration(boolean vibration) {
            this.vibration = vibration;
        }
    }
}
