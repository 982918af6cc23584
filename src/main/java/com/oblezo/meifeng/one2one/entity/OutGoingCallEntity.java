/*
 * Carries the user details shown while an outgoing call waits: avatar, nickname, title, two tip
 * lines and an int gender. It implements Parcelable so it can travel in an Intent or Bundle.
 * writeToParcel writes the six fields, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order.
 */
package com.oblezo.meifeng.one2one.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblezo.meifeng.entity.Entity;

/**
 * 呼叫等待页面的用户数据实体类
 */

public class OutGoingCallEntity extends Entity implements Parcelable{

    private String userAva;
    private String nickName;
    private String title;
    private String tip;
    private String tipSub;
    private int gender;

    public OutGoingCallEntity() {
    }

    /**
     * Reads must follow writeToParcel exactly: five strings, then the int. Adding a field means
     * adding it to both methods at the same position; otherwise every value after it shifts into
     * the wrong field.
     */
    protected OutGoingCallEntity(Parcel in) {
        userAva = in.readString();
        nickName = in.readString();
        title = in.readString();
        tip = in.readString();
        tipSub = in.readString();
        gender = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name when rebuilding the object from a Parcel;
     * newArray serves array creation.
     */
    public static final Creator<OutGoingCallEntity> CREATOR = new Creator<OutGoingCallEntity>() {
        @Override
        public OutGoingCallEntity createFromParcel(Parcel in) {
            return new OutGoingCallEntity(in);
        }

        @Override
        public OutGoingCallEntity[] newArray(int size) {
            return new OutGoingCallEntity[size];
        }
    };

    public String getUserAva() {
        return userAva;
    }

    public void setUserAva(String userAva) {
        this.userAva = userAva;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTipSub() {
        return tipSub;
    }

    public void setTipSub(String tipSub) {
        this.tipSub = tipSub;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userAva);
        dest.writeString(nickName);
        dest.writeString(title);
        dest.writeString(tip);
        dest.writeString(tipSub);
        dest.writeInt(gender);
    }
}
