/*
 * Carries an integer code, a title and a content string, and can travel in a Parcel. The
 * constructors set code, title, both or neither, and content stays null until setContent runs;
 * writeToParcel and the Parcel constructor move code, title and content in that order.
 */
package com.oblezo.meifeng.entity;

import android.os.Parcel;
import android.os.Parcelable;


public class UserSettingEntity extends Entity implements Parcelable {

    private String title;
    private String Content;

    public UserSettingEntity(){

    }

    public UserSettingEntity(String title){
        this.title = title;
    }

    public UserSettingEntity(int code){
        this.code = code;
    }

    public UserSettingEntity(int code,String title){
        this.code = code;
        this.title = title;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * It sits below its accessors; the no-argument and title-only constructors leave it 0.
     */
    private int code;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    protected UserSettingEntity(Parcel in) {
        // Reads code, title and Content in the order writeToParcel writes them; both methods must
        // change together.
        code = in.readInt();
        title = in.readString();
        Content = in.readString();
    }

    public static final Creator<UserSettingEntity> CREATOR = new Creator<UserSettingEntity>() {
        @Override
        public UserSettingEntity createFromParcel(Parcel in) {
            return new UserSettingEntity(in);
        }

        @Override
        public UserSettingEntity[] newArray(int size) {
            return new UserSettingEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(title);
        dest.writeString(Content);
    }
}
