/*
 * Carries the data of one list item: author fields, text, location, attached media, and lists of
 * comments and praises, as a bean of private fields with public getters and setters. Two static
 * nested beans describe a single comment and a single praise entry, and lists of them hang off the
 * item. Nothing here computes or validates, so values enter only through the setters. Every object
 * field stays null until its setter runs, and numeric and boolean fields start at 0, 0.0 or false.
 */
package com.oblezo.meifeng.entity;

import java.util.List;

public class QuanListItemEntity extends Entity {

    private String avatar;

    /**
     * Comment entries in the order the setter received them. The list is null until
     * setComment_list runs, so callers must check before iterating.
     */
    private List<CommentListBean> comment_list;

    /**
     * comtents is a separate int that nothing here derives from comment_list.size(). The two can
     * disagree.
     */
    private int comtents;

    private String content;

    private int id;

    private List<QuanMediaEntity> image_list;

    /**
     * is_praise and is_self are read through is_praise() and is_self(), not get- or is-prefixed
     * methods, while their setters are setIs_praise and setIs_self.
     */
    private boolean is_praise;

    private boolean is_self;

    /**
     * lat and lng default to 0.0 when never set, so a stored 0.0 cannot be told apart from a
     * missing value.
     */
    private double lat;

    private double lng;

    private String location;

    private String nickname;

    private List<PraiseListBean> praise_list;

    /**
     * praises is stored apart from praise_list. For example, a list of 3 entries may sit beside
     * whatever praises value the setter gave.
     */
    private int praises;

    private int role_id;

    private String time;

    private String time_msg;

    /**
     * A single comment. It holds reply_uid and reply_nickname beside the commenter's own uid and
     * nickname, and an unset reply_uid reads as 0.
     */
    public static class CommentListBean {

        private String avatar;

        private String content;

        private int id;

        private String nickname;

        private String reply_nickname;

        private int reply_uid;

        private String time;

        private String time_msg;

        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReply_nickname() {
            return reply_nickname;
        }

        public int getReply_uid() {
            return reply_uid;
        }

        public String getTime() {
            return time;
        }

        public String getTime_msg() {
            return time_msg;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReply_nickname(String reply_nickname) {
            this.reply_nickname = reply_nickname;
        }

        public void setReply_uid(int reply_uid) {
            this.reply_uid = reply_uid;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTime_msg(String time_msg) {
            this.time_msg = time_msg;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    /**
     * A single praise entry holding only an avatar and a uid.
     */
    public static class PraiseListBean {

        private String avatar;

        private int uid;

        public String getAvatar() {
            return avatar;
        }

        public int getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it show in this
     * entity.
     */
    public List<CommentListBean> getComment_list() {
        return comment_list;
    }

    public int getComtents() {
        return comtents;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public List<QuanMediaEntity> getImage_list() {
        return image_list;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLocation() {
        return location;
    }

    public String getNickname() {
        return nickname;
    }

    public List<PraiseListBean> getPraise_list() {
        return praise_list;
    }

    public int getPraises() {
        return praises;
    }

    public int getRole_id() {
        return role_id;
    }

    public String getTime() {
        return time;
    }

    public String getTime_msg() {
        return time_msg;
    }

    /**
     * Reads the boolean stored by setIs_praise; it is false when the setter never ran.
     */
    public boolean is_praise() {
        return is_praise;
    }

    public boolean is_self() {
        return is_self;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Keeps the caller's list reference. Later changes the caller makes to that list show through
     * getComment_list.
     */
    public void setComment_list(List<CommentListBean> comment_list) {
        this.comment_list = comment_list;
    }

    public void setComtents(int comtents) {
        this.comtents = comtents;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_list(List<QuanMediaEntity> image_list) {
        this.image_list = image_list;
    }

    public void setIs_praise(boolean is_praise) {
        this.is_praise = is_praise;
    }

    public void setIs_self(boolean is_self) {
        this.is_self = is_self;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Stores the reference as given. A null argument makes getPraise_list return null.
     */
    public void setPraise_list(List<PraiseListBean> praise_list) {
        this.praise_list = praise_list;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime_msg(String time_msg) {
        this.time_msg = time_msg;
    }
}
