/*
 * Read-only row with journey_id, type and status codes, an avatar and nickname, and distance,
 * price, content and timing fields, all set by parsing. Int fields read 0 and strings read null
 * when the server omits them, so a status of 0 cannot be told apart from a missing one.
 */
package com.oblezo.meifeng.one2one.entity;

import com.oblezo.meifeng.entity.Entity;

public class TourismStateListEntity extends Entity {

    private int journey_id;
    private int type;
    private int status;
    private String avatar;
    private String nickname;
    private String distance;
    private int price;
    private String content;
    /**
     * time and use_time are both strings, kept as sent, with no date parsing here.
     */
    private String time;
    private String use_time;
    private int use_honey;

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getDistance() {
        return distance;
    }

    public int getJourney_id() {
        return journey_id;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPrice() {
        return price;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public int getUse_honey() {
        return use_honey;
    }

    public String getUse_time() {
        return use_time;
    }
}
