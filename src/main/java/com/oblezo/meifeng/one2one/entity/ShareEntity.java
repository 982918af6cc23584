/*
 * Mutable share payload that can travel in a Parcel between Android components. Callers build it
 * with the empty constructor and the setters. writeToParcel and the Parcel constructor move the
 * five fields in one fixed order, and CREATOR lets the framework rebuild the object.
 */
package com.oblezo.meifeng.one2one.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容：type 0 为微信好友，1 为朋友圈；url、title、description 为网页信息，avatar 为分享图片。
 */
public class ShareEntity implements Parcelable {

    private int type;
    private String url;
    private String title;
    private String description;
    private String avatar;

    public ShareEntity() {
    }

    /**
     * Reads in the exact order that writeToParcel writes: type, url, title, description, avatar.
     * Reordering either side would shift every later field into the wrong slot.
     */
    protected ShareEntity(Parcel in) {
        type = in.readInt();
        url = in.readString();
        title = in.readString();
        description = in.readString();
        avatar = in.readString();
    }

    public static final Creator<ShareEntity> CREATOR = new Creator<ShareEntity>() {
        @Override
        public ShareEntity createFromParcel(Parcel in) {
            return new ShareEntity(in);
        }

        @Override
        public ShareEntity[] newArray(int size) {
            return new ShareEntity[size];
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so no special content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written and read back as null, so fields that were never set survive
        // the round trip.
        dest.writeInt(type);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(avatar);
    }
}
