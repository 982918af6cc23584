/*
 * Holds a name, sort letters, ids, a level, several codes, pinyin and a coordinate pair, and lets
 * Android pass the object between components as a Parcel. writeToParcel flattens the fourteen
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two sequences must stay aligned field by field. The getters and setters
 * give plain access with no checks or conversions.
 */
package com.oblezo.meifeng.entity;

import android.os.Parcel;
import android.os.Parcelable;


public class SortEntity extends Entity implements Parcelable {

    private String name;
    private String letters;

    public SortEntity() {

    }

    /**
     * Rebuilds an instance by reading strings, ints and doubles in exactly the order writeToParcel
     * wrote them; a Parcel carries no field names, so swapping two reads, such as id and
     * parent_id, would silently swap their values.
     */
    protected SortEntity(Parcel in) {
        name = in.readString();
        letters = in.readString();
        id = in.readInt();
        parent_id = in.readInt();
        short_name = in.readString();
        merger_name = in.readString();
        level = in.readInt();
        code = in.readString();
        zip_code = in.readString();
        pinyin = in.readString();
        first_char = in.readString();
        province = in.readString();
        lng = in.readDouble();
        lat = in.readDouble();
    }

    /**
     * Parcelable needs this public static CREATOR: Android calls createFromParcel to unmarshal one
     * instance and newArray to allocate a typed array of the given size whose slots start null.
     */
    public static final Creator<SortEntity> CREATOR = new Creator<SortEntity>() {
        @Override
        public SortEntity createFromParcel(Parcel in) {
            return new SortEntity(in);
        }

        @Override
        public SortEntity[] newArray(int size) {
            return new SortEntity[size];

        }
    };

    public String getCode() {
        return code;
    }

    public String getFirst_char() {
        return first_char;
    }

    public int getId() {
        return id;
    }

    public double getLat() {
        return lat;
    }

    public String getLetters() {
        return letters;
    }

    public int getLevel() {
        return level;
    }

    public double getLng() {
        return lng;
    }

    public String getMerger_name() {
        return merger_name;
    }

    public String getName() {
        return name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getProvince() {
        return province;
    }

    public String getShort_name() {
        return short_name;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFirst_char(String first_char) {
        this.first_char = first_char;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setMerger_name(String merger_name) {
        this.merger_name = merger_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads; a new field must go in at
        // the same position in both, and lng is written before lat.
        dest.writeString(name);
        dest.writeString(letters);
        dest.writeInt(id);
        dest.writeInt(parent_id);
        dest.writeString(short_name);
        dest.writeString(merger_name);
        dest.writeInt(level);
        dest.writeString(code);
        dest.writeString(zip_code);
        dest.writeString(pinyin);
        dest.writeString(first_char);
        dest.writeString(province);
        dest.writeDouble(lng);
        dest.writeDouble(lat);
    }

    /**
     * These fields sit below the methods, but where a field is declared has no effect on the
     * Parcel layout; only the read and write calls define it.
     */
    private int id;
    private int parent_id;
    private String short_name;
    private String merger_name;
    private int level;
    private String code;
    private String zip_code;
    private String pinyin;
    private String first_char;
    private String province;

    private double lng;
    private double lat;


}
