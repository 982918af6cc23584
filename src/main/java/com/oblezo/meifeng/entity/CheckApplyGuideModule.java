/*
 * Nests the payload as data, then info, then a flat set of fields, so reading any value takes
 * getData().getInfo() with a null check at each level. The info level carries city, realname,
 * id_card, district_id, uid, sign, reason and the strings front, reverse and handheld. It also
 * holds two int status codes, a list of RemarkBean url/type pairs and a list of certificate
 * strings. Every class here is a plain holder, and nothing validates or converts values.
 */
package com.oblezo.meifeng.entity;

import com.oblezo.meifeng.network.module.BaseModule;

import java.util.List;

public class CheckApplyGuideModule extends BaseModule {

    /**
     * Null until setData runs, so getData() can return null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Null until setInfo runs.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        public static class InfoBean {

            private String city;
            private String handheld;
            private String reverse;
            private String front;
            /**
             * apply_status and cert_status are separate int codes; an unset one reads as 0.
             */
            private int apply_status;
            private String id_card;
            /**
             * district_id is an int, unlike the city field beside it, which is a string.
             */
            private int district_id;
            private String reason;
            /**
             * uid is an int, so values above Integer.MAX_VALUE (2147483647) cannot be stored here.
             */
            private int uid;
            private String realname;
            private int cert_status;
            private String sign;
            /**
             * Both lists stay null until set, and the getters return the stored reference, so
             * adding to a returned list changes this bean.
             */
            private List<RemarkBean> remark;
            /**
             * Each certificate entry is a bare string with no type, unlike remark entries, which
             * pair a url with an int type.
             */
            private List<String> certificate;

            public String getCity() {
                return city;
            }

            public String getHandheld() {
                return handheld;
            }

            public String getReverse() {
                return reverse;
            }

            public String getFront() {
                return front;
            }

            public int getApply_status() {
                return apply_status;
            }

            /**
             * id_card is held as a String, so leading zeros or letters in it are kept exactly as
             * given.
             */
            public String getId_card() {
                return id_card;
            }

            public int getDistrict_id() {
                return district_id;
            }

            public String getReason() {
                return reason;
            }

            public int getUid() {
                return uid;
            }

            public String getRealname() {
                return realname;
            }

            public int getCert_status() {
                return cert_status;
            }

            public String getSign() {
                return sign;
            }

            public List<RemarkBean> getRemark() {
                return remark;
            }

            public List<String> getCertificate() {
                return certificate;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setHandheld(String handheld) {
                this.handheld = handheld;
            }

            public void setReverse(String reverse) {
                this.reverse = reverse;
            }

            public void setFront(String front) {
                this.front = front;
            }

            public void setApply_status(int apply_status) {
                this.apply_status = apply_status;
            }

            public void setId_card(String id_card) {
                this.id_card = id_card;
            }

            public void setDistrict_id(int district_id) {
                this.district_id = district_id;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public void setCert_status(int cert_status) {
                this.cert_status = cert_status;
            }

            public void setSign(String sign) {
                this.sign = sign;
            }

            public void setRemark(List<RemarkBean> remark) {
                this.remark = remark;
            }

            public void setCertificate(List<String> certificate) {
                this.certificate = certificate;
            }

            /**
             * One remark entry pairing a url string with an int type; type is 0 when not set.
             */
            public static class RemarkBean {

                private String url;
                private int type;

                public String getUrl() {
                    return url;
                }

                public int getType() {
                    return type;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }
}
