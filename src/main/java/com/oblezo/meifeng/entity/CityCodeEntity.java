/*
 * Flat bean for one region record, holding the ids, names, codes, coordinates and spellings
 * described beside each field, plus a province string. It mirrors DisctrictEntity.DataBean but
 * holds id, parent_id and level as int and lng and lat as double, where that class uses strings.
 * It also spells merger_name with one e and adds province.
 */
package com.oblezo.meifeng.entity;

public class CityCodeEntity extends Entity{
    /**
     * id and parent_id default to 0 when unset, so a missing parent cannot be told apart from a
     * parent whose id is 0.
     */
    private int id;            //城市ID
    private int parent_id;        //上级区域id
    private String name;        //名称
    private String short_name;    //简称
    private int level;            //层级
    /**
     * zip_code and code are strings, so leading zeros in them stay intact.
     */
    private String zip_code;    //邮编
    private String code;        //区号
    private String merger_name;    //完整名称
    /**
     * Both coordinates default to 0.0, so an unset position reads as latitude 0, longitude 0.
     */
    private double lng;            //经度
    private double lat;            //纬度
    private String pinyin;        //拼音
    private String first_char;    //首字母
    /**
     * Has no counterpart in DisctrictEntity.DataBean.
     */
    private String province;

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
}
