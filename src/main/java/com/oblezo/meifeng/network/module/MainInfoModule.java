/*
 * Gson model for the main info response that also serves as a multi-type list item. data holds ad,
 * guide and service lists plus a guide total. type tells a MultiItemEntity adapter which row
 * layout to use. type is set through setType, or by Gson if the JSON has a "type" key, and
 * getItemType hands it to the adapter.
 */
package com.oblezo.meifeng.network.module;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.oblezo.meifeng.entity.AdListEntity;
import com.oblezo.meifeng.entity.GuideListEntity;
import com.oblezo.meifeng.entity.ServiceListEntity;

import java.util.List;

public class MainInfoModule extends BaseModule implements MultiItemEntity {

    /**
     * Values for type. An item whose type is never set reports 0, which matches none of these.
     */
    public static final int TITLE_LOCAL = 1;
    public static final int TITLE_BANNER = 2;
    public static final int TITLE_GUIDE_TITLE = 3;
    public static final int TITLE_GUIDE = 4;
    public static final int TITLE_REC_TITLE = 5;
    public static final int TITLE_RECOMMEND = 6;

    private DataBean data;
    private int type;

    public DataBean getData() {
        return data;
    }

    /**
     * Required by MultiItemEntity; it returns the same value as getType.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    public static class DataBean {

        /**
         * Count of guides, read separately from guide_list rather than derived from its size.
         */
        private int total_guide;
        private List<AdListEntity> ad_list;
        private List<GuideListEntity> guide_list;
        private List<ServiceListEntity> service_list;

        public List<AdListEntity> getAd_list() {
            return ad_list;
        }

        public List<GuideListEntity> getGuide_list() {
            return guide_list;
        }

        public List<ServiceListEntity> getService_list() {
            return service_list;
        }

        public int getTotal_guide() {
            return total_guide;
        }

        public void setAd_list(List<AdListEntity> ad_list) {
            this.ad_list = ad_list;
        }

        public void setGuide_list(List<GuideListEntity> guide_list) {
            this.guide_list = guide_list;
        }

        public void setService_list(List<ServiceListEntity> service_list) {
            this.service_list = service_list;
        }

        public void setTotal_guide(int total_guide) {
            this.total_guide = total_guide;
        }


    }
}
