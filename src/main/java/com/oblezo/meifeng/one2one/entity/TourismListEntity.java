/*
 * A list entry that is both parsed from responses and passed between Android components through a
 * Parcel. writeToParcel writes the six scalar fields and then the block list, and the Parcel
 * constructor reads them back in that same order. The nested block type follows the same pattern,
 * so the list can be written with writeTypedList and rebuilt with createTypedArrayList. There is
 * no public constructor, so instances come only from parsing or from CREATOR.
 */
package com.oblezo.meifeng.one2one.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.oblezo.meifeng.entity.Entity;

import java.util.List;

/**
 * 畅游列表的一项；price 为每小时蜂蜜数，character 为图文内容（type 1 文字，2 图片）。
 */
public class TourismListEntity extends Entity implements Parcelable {

    private int id;
    private String title;
    private String pic;
    private int price;
    private String avatar;
    private String nickname;
    private List<CharacterBean> character;

    /**
     * Protected, so only CREATOR and subclasses build instances from a Parcel. It assumes the
     * Parcel was written by writeToParcel below.
     */
    protected TourismListEntity(Parcel in) {
        id = in.readInt();
        title = in.readString();
        pic = in.readString();
        price = in.readInt();
        avatar = in.readString();
        nickname = in.readString();
        // Needs CharacterBean.CREATOR to rebuild each block. A null list written by writeTypedList
        // reads back as null.
        character = in.createTypedArrayList(CharacterBean.CREATOR);
    }

    /**
     * The framework calls this to rebuild entries and to size arrays when a list of them is
     * unparcelled.
     */
    public static final Creator<TourismListEntity> CREATOR = new Creator<TourismListEntity>() {
        @Override
        public TourismListEntity createFromParcel(Parcel in) {
            return new TourismListEntity(in);
        }

        @Override
        public TourismListEntity[] newArray(int size) {
            return new TourismListEntity[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public List<CharacterBean> getCharacter() {
        return character;
    }

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPic() {
        return pic;
    }

    public int getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order in step with the Parcel constructor above.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(pic);
        dest.writeInt(price);
        dest.writeString(avatar);
        dest.writeString(nickname);
        // Writes a length and then each block through CharacterBean.writeToParcel;
        // createTypedArrayList in the constructor undoes this step.
        dest.writeTypedList(character);
    }

    /**
     * Implements Parcelable on its own, so a list of blocks can be parcelled inside the outer
     * entry.
     */
    public static class CharacterBean extends Entity implements Parcelable {

        private int type;
        private String content;

        /**
         * Reads type and then content, matching the write order below.
         */
        protected CharacterBean(Parcel in) {
            type = in.readInt();
            content = in.readString();
        }

        public static final Creator<CharacterBean> CREATOR = new Creator<CharacterBean>() {
            @Override
            public CharacterBean createFromParcel(Parcel in) {
                return new CharacterBean(in);
            }

            @Override
            public CharacterBean[] newArray(int size) {
                return new CharacterBean[size];
            }
        };

        public String getContent() {
            return content;
        }

        public int getType() {
            return type;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(content);
        }
    }
}
