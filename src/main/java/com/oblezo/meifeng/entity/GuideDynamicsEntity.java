package com.oblezo.meifeng.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one record with an id, content, time and time_msg strings, a location string with lng and
 * lat, and two int counters. It also holds three child lists of ImageListBean, PraiseListBean and
 * CommentListBean. The counters and the lists are set independently, so nothing here keeps praises
 * or comtents equal to the list sizes. Every nested bean implements Serializable so that the whole
 * entity, which is Serializable through Entity, can be written together with its lists.
 */
public class GuideDynamicsEntity extends Entity {

    private int praises;
    /**
     * comtents is an int count, and getComtents and setComtents keep that spelling.
     */
    private int comtents;
    private int id;
    private String content;
    private String time;
    private String time_msg;
    private String location;
    /**
     * Both default to 0.0 when unset, so a record without coordinates reads as latitude 0,
     * longitude 0 rather than as missing.
     */
    private double lng;
    private double lat;

    /**
     * The three lists stay null until set, and the getters return the stored reference.
     */
    private List<ImageListBean> image_list;

    private List<PraiseListBean> praise_list;

    private List<CommentListBean> comment_list;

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

    public List<ImageListBean> getImage_list() {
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

    public List<PraiseListBean> getPraise_list() {
        return praise_list;
    }

    public int getPraises() {
        return praises;
    }

    public String getTime() {
        return time;
    }

    public String getTime_msg() {
        return time_msg;
    }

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

    public void setImage_list(List<ImageListBean> image_list) {
        this.image_list = image_list;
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

    public void setPraise_list(List<PraiseListBean> praise_list) {
        this.praise_list = praise_list;
    }

    public void setPraises(int praises) {
        this.praises = praises;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTime_msg(String time_msg) {
        this.time_msg = time_msg;
    }

    /**
     * One media entry made of source_url, an int source_type and an int id, each 0 or null until
     * set.
     */
    public static class ImageListBean implements Serializable {
        private String source_url;
        /**
         * source_type is a bare int, and its codes are not defined in this class.
         */
        private int source_type;
        private int id;

        public int getId() {
            return id;
        }

        public int getSource_type() {
            return source_type;
        }

        public String getSource_url() {
            return source_url;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSource_type(int source_type) {
            this.source_type = source_type;
        }

        public void setSource_url(String source_url) {
            this.source_url = source_url;
        }
    }

    /**
     * Has the same uid and avatar shape as GuideListEntity and
     * CalendarOfDayEntity.ValueBean.OrderUserBean, but it is a separate type, so values must be
     * copied field by field between them.
     */
    public static class PraiseListBean implements Serializable {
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

    /**
     * Carries two sets of user fields: uid, nickname and avatar, then reply_uid with
     * reply_nickname, which has no matching avatar field.
     */
    public static class CommentListBean implements Serializable {
        /**
         * reply_uid reads 0 when unset, which cannot be told apart from a real uid of 0.
         */
        private int reply_uid;
        private String reply_nickname;
        /**
         * time is kept as the given string, with no parsing or formatting here.
         */
        private String time;
        private String content;
        private int uid;
        private String avatar;
        /**
         * Separate from the outer record's id and from uid.
         */
        private int id;
        private String nickname;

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

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
