/*
 * Response whose data wraps a list of GuideListItemEntity rows. data and list are null when the
 * response leaves them out.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.GuideListItemEntity;

import java.util.List;

public class GuildeListModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<GuideListItemEntity> list;

        public List<GuideListItemEntity> getList() {
            return list;
        }
    }
}
