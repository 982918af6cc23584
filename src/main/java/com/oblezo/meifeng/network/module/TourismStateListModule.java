/*
 * Holds a list of TourismStateListEntity rows under data. Unlike TourismListEntity, those rows are
 * not Parcelable, and they carry status and usage fields.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.one2one.entity.TourismStateListEntity;

import java.util.List;

public class TourismStateListModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TourismStateListEntity> list;

        public List<TourismStateListEntity> getList() {
            return list;
        }
    }
}
