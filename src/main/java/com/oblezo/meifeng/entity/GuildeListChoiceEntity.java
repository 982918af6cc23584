/*
 * Pairs a title with an int type and carries gender, cityCode and star ints; the TYPE_ constants
 * give the type values 1 to 4.
 */
package com.oblezo.meifeng.entity;

public class GuildeListChoiceEntity extends Entity {

    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_GENDER = 2;
    public static final int TYPE_STAR = 3;
    public static final int TYPE_ORDER = 4;

    private String title;
    private int type;
    private int gender;
    /**
     * cityCode is an int, whereas CityCodeEntity keeps its code field as a String.
     */
    private int cityCode;
    private int star;

    /**
     * Leaves title null and type 0, which matches none of the TYPE_ constants.
     */
    public GuildeListChoiceEntity() {

    }

    /**
     * Sets only title and type; gender, cityCode and star stay 0 until their setters run.
     */
    public GuildeListChoiceEntity(String title, int type) {
        this.title = title;
        this.type = type;
    }

    public int getCityCode() {
        return cityCode;
    }

    public int getGender() {
        return gender;
    }

    public int getStar() {
        return star;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
