/*
 * Holds a list of TourismListEntity items under data. Because that type is Parcelable, the entries
 * can be handed to other Android components as they are.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.one2one.entity.TourismListEntity;

import java.util.List;

public class TourismAuditList extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TourismListEntity> list;

        public List<TourismListEntity> getList() {
            return list;
        }
    }
}
