/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity.LocalMedia, served only on JitPack): one picked
 * file with its path, its compressed path and its MIME type ("image/jpeg", "video/mp4", ...).
 */
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalMedia implements Parcelable {
    private String path;
    private String compressPath;
    private String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.compressPath = path;
        this.pictureType = pictureType;
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        compressPath = in.readString();
        pictureType = in.readString();
    }

    public String getPath() {
        return path;
    }

    /**
     * The stand-in compresses nothing: this is the file's own path.
     */
    public String getCompressPath() {
        return compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(compressPath);
        dest.writeString(pictureType);
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
