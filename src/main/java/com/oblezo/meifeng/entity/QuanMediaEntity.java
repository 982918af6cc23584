/*
 * Image or video reference that can be passed through Intents and Bundles as a Parcelable; the
 * pager adapters read its type to choose a page kind.
 */
package com.oblezo.meifeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片或视频：type 1 为图片，2 为视频，url 为地址。
 */
public class QuanMediaEntity extends Entity implements Parcelable {

    private int type;
    private String url;

    public QuanMediaEntity() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, type then url; changing one order
     * without the other garbles the data.
     */
    protected QuanMediaEntity(Parcel in) {
        type = in.readInt();
        url = in.readString();
    }

    /**
     * Android finds this field by name to rebuild objects, so it must stay a public static final
     * field named CREATOR.
     */
    public static final Creator<QuanMediaEntity> CREATOR = new Creator<QuanMediaEntity>() {
        @Override
        public QuanMediaEntity createFromParcel(Parcel in) {
            return new QuanMediaEntity(in);
        }

        @Override
        public QuanMediaEntity[] newArray(int size) {
            return new QuanMediaEntity[size];
        }
    };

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

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(url);
    }
}
