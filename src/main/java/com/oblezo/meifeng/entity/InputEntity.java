/*
 * Carries one media entry: a TYPE_* code, an optional PublishContent, a picked LocalMedia and a
 * path. It can be written to a Parcel, but only type, path and the LocalMedia are written, so the
 * copy that createFromParcel builds has a null PublishContent.
 */
package com.oblezo.meifeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.luck.picture.lib.entity.LocalMedia;

public class InputEntity extends Entity implements Parcelable {
    public static final int TYPE_IMG = 1;
    public static final int TYPE_VIDEO = 2;
    /**
     * Codes 3 to 5 sit beside the media codes 1 and 2; the no-arg constructor leaves type at 0,
     * which matches none of them.
     */
    public static final int TYPE_ADD_MEDIA = 3;

    public static final int TYPE_ADD_IMG = 4;
    public static final int TYPE_ADD_VIDEO = 5;

    private int type;
    private PublishContent character;
    private LocalMedia mLocalMedia;
    private String path;

    public InputEntity() {
    }

    public InputEntity(int type) {
        this.type = type;
    }

    public PublishContent getCharacter() {
        return character;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public LocalMedia getmLocalMedia() {
        return mLocalMedia;
    }

    public void setCharacter(PublishContent character) {
        this.character = character;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setmLocalMedia(LocalMedia mLocalMedia) {
        this.mLocalMedia = mLocalMedia;
    }

    /**
     * Reads an int, a String and then a Parcelable, in the order writeToParcel writes them;
     * changing one side alone shifts every later read.
     */
    protected InputEntity(Parcel in) {
        type = in.readInt();
        path = in.readString();
        // LocalMedia's own class loader lets the Parcel find that class when it rebuilds the
        // object.
        mLocalMedia = in.readParcelable(LocalMedia.class.getClassLoader());
    }

    public static final Creator<InputEntity> CREATOR = new Creator<InputEntity>() {
        @Override
        public InputEntity createFromParcel(Parcel in) {
            return new InputEntity(in);
        }

        @Override
        public InputEntity[] newArray(int size) {
            return new InputEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(path);
        dest.writeParcelable(mLocalMedia, flags);
    }
}
