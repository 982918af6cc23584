/*
 * Holds one city record: numeric ids and level, coordinates, several name forms and codes, plus
 * two boolean flags, isMyDesnation and isChecked. Plain getters and setters expose each value. The
 * Parcelable methods copy all fourteen fields, so a record can be rebuilt from a Parcel. The
 * two-argument constructor builds a record with only the flag and the short name set.
 */
package com.oblezo.meifeng.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OpenCityEntity extends Entity implements Parcelable {

    private int id;
    private int parent_id;
    private int level;
    private double lat;
    private double lng;
    private String name;
    private String short_name;
    private int code;
    private String zip_code;
    private String merger_name;
    private String pinyin;
    private String first_char;

    /**
     * Set by the two-argument constructor or by setMyDesnation and false otherwise; it goes into
     * the Parcel as one byte.
     */
    private boolean isMyDesnation;

    /**
     * Starts false; setChecked changes it, and it is carried through the Parcel like the other
     * flag.
     */
    private boolean isChecked;

    public OpenCityEntity() {
    }

    public int getCode() {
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

    public String getShort_name() {
        return short_name;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setCode(int code) {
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

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    /**
     * Must read in the same order and with the same types as writeToParcel: three ints, two
     * doubles, two strings, an int, four strings and two bytes. A mismatch misreads every later
     * field.
     */
    protected OpenCityEntity(Parcel in) {
        id = in.readInt();
        parent_id = in.readInt();
        level = in.readInt();
        lat = in.readDouble();
        lng = in.readDouble();
        name = in.readString();
        short_name = in.readString();
        code = in.readInt();
        zip_code = in.readString();
        merger_name = in.readString();
        pinyin = in.readString();
        first_char = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        isMyDesnation = in.readByte() != 0;
        isChecked = in.readByte() != 0;
    }

    /**
     * Android uses CREATOR to rebuild instances; newArray just allocates an empty array of the
     * requested size.
     */
    public static final Creator<OpenCityEntity> CREATOR = new Creator<OpenCityEntity>() {
        @Override
        public OpenCityEntity createFromParcel(Parcel in) {
            return new OpenCityEntity(in);
        }

        @Override
        public OpenCityEntity[] newArray(int size) {
            return new OpenCityEntity[size];
        }
    };

    /**
     * Sets only the flag and the short name; ids, level and code stay 0, the coordinates stay 0.0
     * and the other strings stay null.
     */
    public OpenCityEntity(boolean isMyDesnation, String short_name) {
        this.isMyDesnation = isMyDesnation;
        this.short_name = short_name;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isMyDesnation() {
        return isMyDesnation;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setMyDesnation(boolean myDesnation) {
        isMyDesnation = myDesnation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here defines the Parcel layout that the Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parent_id);
        dest.writeInt(level);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(name);
        dest.writeString(short_name);
        dest.writeInt(code);
        dest.writeString(zip_code);
        dest.writeString(merger_name);
        dest.writeString(pinyin);
        dest.writeString(first_char);
        // Booleans go out as bytes: true becomes 1 and false becomes 0.
        dest.writeByte((byte) (isMyDesnation ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
}
