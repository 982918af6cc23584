/*
 * Wraps a list of DataBean region records that hold every value as a String, including id,
 * parent_id, level, lng and lat, so callers must parse numbers themselves. The field set matches
 * CityCodeEntity except for the types, the meerger_name spelling and that class's extra province
 * field.
 */
package com.oblezo.meifeng.entity;

import java.io.Serializable;
import java.util.List;

public class DisctrictEntity extends Entity {

    /**
     * Null until setData runs; getData returns this same list, not a copy.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Implements Serializable on its own because, as a static nested class, it does not extend
     * Entity. Serializing the outer entity writes each list element, and that throws
     * NotSerializableException for any element that is not Serializable.
     */
    public static class DataBean implements Serializable {

        /**
         * id and parent_id are strings, so comparing two ids needs equals rather than ==.
         */
        private String id;
        private String parent_id;
        private String name;
        private String short_name;
        private String level;
        private String zip_code;
        private String code;
        private String meerger_name;
        /**
         * lng and lat are text, so converting them with Double.parseDouble throws on null or
         * non-numeric values.
         */
        private String lng;
        private String lat;
        private String pinyin;
        private String first_char;

        public String getCode() {
            return code;
        }

        public String getFirst_char() {
            return first_char;
        }

        public String getId() {
            return id;
        }

        public String getLat() {
            return lat;
        }

        public String getLevel() {
            return level;
        }

        public String getLng() {
            return lng;
        }

        public String getMeerger_name() {
            return meerger_name;
        }

        public String getName() {
            return name;
        }

        public String getParent_id() {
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

        public void setCode(String code) {
            this.code = code;
        }

        public void setFirst_char(String first_char) {
            this.first_char = first_char;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setMeerger_name(String meerger_name) {
            this.meerger_name = meerger_name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setParent_id(String parent_id) {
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
    }
}
