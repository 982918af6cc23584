/*
 * Holds one user's profile, account, location and balance values as a mutable bean that callers
 * read and write through plain getters and setters. Most string fields start as the empty string
 * and most numbers as zero, so a fresh instance returns non-null values from those getters; a few
 * fields start null. Two methods work something out instead of returning a field: getJid builds
 * its value from uid, and login tests whether token is empty. One UserInfo can hold another
 * through most_dealing.
 */
package com.oblezo.meifeng.entity;


public class UserInfo extends Entity {

    /**
     * Java serialization checks this version when it reads a stored instance back; changing it
     * makes forms stored earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    private String jid = "";
    /**
     * getJid reads from uid, so the default 0 yields the jid "0" until setUid runs.
     */
    private int uid = 0;
    private String parent_uid = "";
    private String mobile = "";
    private String username = "";
    private String password = "";
    private String qq = "";
    private String weibo = "";
    private String weixin = "";
    private String nickname = "";
    private int gender = 0;
    private String bday = "";
    private String avatar = "";
    private String avatar_original = "";
    private String job = "";
    private String company = "";
    private String school = "";
    private String haunt = "";
    private String hobby = "";
    private int height = 0;
    private int weight = 0;
    private String income = "";
    private String sign = "";
    private String regdate = "";
    private String regip = "";
    private String lastedit = "";
    private String province = "";
    private String city = "";
    private String marriage = "";
    private String body = "";
    private int role_id = 0;
    private int live_role_id = 0;
    private String lastvisit = "";
    private String lastvisit2 = "";
    private String lastip = "";
    /**
     * These coordinates are float, while SortEntity keeps its lng and lat as double, so a value
     * copied from there needs a cast and keeps only about seven significant digits.
     */
    private float lat = 0;
    private float lng = 0;
    private int flower = 0;
    /**
     * exp, credits and gold are long and can go past the int limit of about 2.1 billion; flower,
     * quans and logins stay int.
     */
    private long exp = 0;
    private long credits = 0;
    private long gold = 0;
    private int quans = 0;
    private int logins = 0;
    /**
     * With no initializer, first_login and follow start false, and the later int, long and double
     * fields without one start at zero, the same as the explicit zeros above.
     */
    private boolean first_login;
    private boolean follow;
    private int cars = 0;
    private int tromba_gold;

    /**
     * Boxed Boolean that starts true; if null is set, getNotify returns null, and a caller that
     * unboxes it into a boolean throws NullPointerException.
     */
    private Boolean notify = true;
    private int age = 0;
    private String constellation ="";
    private String distance ="";
    private int lv = 0;
    private int next = 0;
    /**
     * vip_on, vip_off and query_token have no initializer, so unlike the other strings they start
     * null and their getters return null until set.
     */
    private String vip_on;
    private String vip_off;
    private String query_token;
    private String token = "";
    private String netease_token = "";
    private String messageIcon = "";
    private int complete;
    private int trumba_user = 0;
    /**
     * Nested UserInfo that is null until setMost_dealing stores one; it has its own defaults and
     * its own token.
     */
    private UserInfo most_dealing;
    private long keys;
    private long free_keys;
    private double rmb;
    private long sum_gold;
    private long sum_credits;
    private long sum_keys;
    private int sum_fans;
    private int sum_follow;
    private int follow_status = 0;



    /**
     * Leaves every field at its declared initializer.
     */
    public UserInfo(){}

    /**
     * Fields not passed in keep their initializers, so the token stays empty and login returns
     * true for an object built this way.
     */
    public UserInfo(int uid, String nickname, int age, String avatar){
        this.uid = uid;
        this.nickname = nickname;
        this.age = age;
        this.avatar = avatar;
    }

    /**
     * Writes the same field as setNotify, so a caller can use either one.
     */
    public void SetNotify(Boolean notify){
        this.notify = notify;
    }

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_original() {
        return avatar_original;
    }

    public String getBday() {
        return bday;
    }

    public String getBody() {
        return body;
    }

    public int getCars() {
        return cars;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public int getComplete() {
        return complete;
    }

    public String getConstellation() {
        return constellation;
    }

    public long getCredits() {
        return credits;
    }

    public String getDistance() {
        return distance;
    }

    public long getExp() {
        return exp;
    }

    public int getFlower() {
        return flower;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public long getFree_keys() {
        return free_keys;
    }

    public int getGender() {
        return gender;
    }

    public long getGold() {
        return gold;
    }

    public String getHaunt() {
        return haunt;
    }

    public int getHeight() {
        return height;
    }

    public String getHobby() {
        return hobby;
    }

    public String getIncome() {
        return income;
    }

    // The jid is derived from the uid, not from the stored jid field.
    public String getJid() {
        // Concatenation with the empty string turns the int into text: uid 1024 gives "1024", and
        // a negative uid keeps its minus sign.
        return uid + "";
    }

    public String getJob() {
        return job;
    }

    public long getKeys() {
        return keys;
    }

    public String getLastedit() {
        return lastedit;
    }

    public String getLastip() {
        return lastip;
    }

    public String getLastvisit() {
        return lastvisit;
    }

    public String getLastvisit2() {
        return lastvisit2;
    }

    public float getLat() {
        return lat;
    }

    public int getLive_role_id() {
        return live_role_id;
    }

    public float getLng() {
        return lng;
    }

    public int getLogins() {
        return logins;
    }

    public int getLv() {
        return lv;
    }

    public String getMarriage() {
        return marriage;
    }

    public String getMobile() {
        return mobile;
    }

    public UserInfo getMost_dealing() {
        return most_dealing;
    }

    public String getNetease_token() {
        return netease_token;
    }

    public int getNext() {
        return next;
    }

    public String getNickname() {
        return nickname;
    }

    public Boolean getNotify() {
        return notify;
    }

    public String getParent_uid() {
        return parent_uid;
    }

    public String getPassword() {
        return password;
    }

    public String getProvince() {
        return province;
    }

    public String getQq() {
        return qq;
    }

    public int getQuans() {
        return quans;
    }

    public String getQuery_token() {
        return query_token;
    }

    public String getRegdate() {
        return regdate;
    }

    public String getRegip() {
        return regip;
    }

    public double getRmb() {
        return rmb;
    }

    public int getRole_id() {
        return role_id;
    }

    public String getSchool() {
        return school;
    }

    public String getSign() {
        return sign;
    }

    public long getSum_credits() {
        return sum_credits;
    }

    public int getSum_fans() {
        return sum_fans;
    }

    public int getSum_follow() {
        return sum_follow;
    }

    public long getSum_gold() {
        return sum_gold;
    }

    public long getSum_keys() {
        return sum_keys;
    }

    public String getToken() {
        return token;
    }

    public int getTromba_gold() {
        return tromba_gold;
    }

    public int getTrumba_user() {
        return trumba_user;
    }

    public int getUid() {
        return uid;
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

    public String getWeibo() {
        return weibo;
    }

    public int getWeight() {
        return weight;
    }

    public String getWeixin() {
        return weixin;
    }

    public boolean isFirst_login() {
        return first_login;
    }

    public boolean isFollow() {
        return follow;
    }

    public Boolean login(){
        // Returns true only when token is exactly the empty string, which is also its starting
        // value, so a new instance reports true until setToken stores a non-empty value; a null
        // token gives false because equals is called on the literal, which handles a null
        // argument.
        if("".equals(this.token)){
            return true;
        }else{
            return false;
        }
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_original(String avatar_original) {
        this.avatar_original = avatar_original;
    }

    public void setBday(String bday) {
        this.bday = bday;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCars(int cars) {
        this.cars = cars;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setCredits(long credits) {
        this.credits = credits;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public void setFirst_login(boolean first_login) {
        this.first_login = first_login;
    }

    public void setFlower(int flower) {
        this.flower = flower;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setFree_keys(long free_keys) {
        this.free_keys = free_keys;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGold(long gold) {
        this.gold = gold;
    }

    public void setHaunt(String haunt) {
        this.haunt = haunt;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setKeys(long keys) {
        this.keys = keys;
    }

    public void setLastedit(String lastedit) {
        this.lastedit = lastedit;
    }

    public void setLastip(String lastip) {
        this.lastip = lastip;
    }

    public void setLastvisit(String lastvisit) {
        this.lastvisit = lastvisit;
    }

    public void setLastvisit2(String lastvisit2) {
        this.lastvisit2 = lastvisit2;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLive_role_id(int live_role_id) {
        this.live_role_id = live_role_id;
    }

    public void setLng(float lng) {
        this.lng = lng;
    }

    public void setLogins(int logins) {
        this.logins = logins;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setMessageIcon(String messageIcon) {
        this.messageIcon = messageIcon;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Stores the reference as given, so later changes made through that nested object show up
     * through getMost_dealing.
     */
    public void setMost_dealing(UserInfo most_dealing) {
        this.most_dealing = most_dealing;
    }

    public void setNetease_token(String netease_token) {
        this.netease_token = netease_token;
    }

    public void setNext(int next) {
        this.next = next;
    }

    /**
     * Like the other setters, this stores whatever it is given, including null, which replaces the
     * empty-string default so the matching getter can then return null.
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotify(Boolean notify) {
        this.notify = notify;
    }

    public void setParent_uid(String parent_uid) {
        this.parent_uid = parent_uid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQuans(int quans) {
        this.quans = quans;
    }

    public void setQuery_token(String query_token) {
        this.query_token = query_token;
    }

    public void setRegdate(String regdate) {
        this.regdate = regdate;
    }

    public void setRegip(String regip) {
        this.regip = regip;
    }

    public void setRmb(double rmb) {
        this.rmb = rmb;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSum_credits(long sum_credits) {
        this.sum_credits = sum_credits;
    }

    public void setSum_fans(int sum_fans) {
        this.sum_fans = sum_fans;
    }

    public void setSum_follow(int sum_follow) {
        this.sum_follow = sum_follow;
    }

    public void setSum_gold(long sum_gold) {
        this.sum_gold = sum_gold;
    }

    public void setSum_keys(long sum_keys) {
        this.sum_keys = sum_keys;
    }

    /**
     * A non-empty token makes login return false; storing the empty string makes it return true
     * again.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setTromba_gold(int tromba_gold) {
        this.tromba_gold = tromba_gold;
    }

    public void setTrumba_user(int trumba_user) {
        this.trumba_user = trumba_user;
    }

    /**
     * Changing uid also changes what getJid returns, because that getter reads uid.
     */
    public void setUid(int uid) {
        this.uid = uid;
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

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
