/*
 * Holds five strings, three image references plus realName and idCard, and moves them across
 * Android Parcels. writeToParcel writes them in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two sequences must change together.
 */
package com.oblezo.meifeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RealDataEntity extends Entity implements Parcelable {

    /**
     * Leaves all five fields null until the setters fill them.
     */
    public RealDataEntity() {

    }

    /**
     * Reads in exactly the order writeToParcel wrote. Swapping two reads would, for example, put
     * imgTop's value into imgHandle.
     */
    protected RealDataEntity(Parcel in) {
        imgHandle = in.readString();
        imgTop = in.readString();
        imgBottom = in.readString();
        realName = in.readString();
        idCard = in.readString();
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR to rebuild instances.
     * newArray returns an array of the given size filled with nulls.
     */
    public static final Creator<RealDataEntity> CREATOR = new Creator<RealDataEntity>() {
        @Override
        public RealDataEntity createFromParcel(Parcel in) {
            return new RealDataEntity(in);
        }

        @Override
        public RealDataEntity[] newArray(int size) {
            return new RealDataEntity[size];
        }
    };

    private String imgHandle;
    private String imgTop;
    private String imgBottom;
    private String realName;
    private String idCard;

    public String getIdCard() {
        return idCard;
    }

    public String getImgBottom() {
        return imgBottom;
    }

    public String getImgHandle() {
        return imgHandle;
    }

    public String getImgTop() {
        return imgTop;
    }

    public String getRealName() {
        return realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setImgBottom(String imgBottom) {
        this.imgBottom = imgBottom;
    }

    public void setImgHandle(String imgHandle) {
        this.imgHandle = imgHandle;
    }

    public void setImgTop(String imgTop) {
        this.imgTop = imgTop;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public int describeContents() {
        // 0 means no special objects such as file descriptors are flattened into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field is written as a null string and comes back as null from readString.
        dest.writeString(imgHandle);
        dest.writeString(imgTop);
        dest.writeString(imgBottom);
        dest.writeString(realName);
        dest.writeString(idCard);
    }
}
