/*
 * Response whose data wraps a list of CalendarOfDayEntity, one per day. data and list are null
 * when the response leaves them out.
 */
package com.oblezo.meifeng.network.module;

import com.oblezo.meifeng.entity.CalendarOfDayEntity;

import java.util.List;

public class GuideCalendarModule extends BaseModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CalendarOfDayEntity> list;

        public List<CalendarOfDayEntity> getList() {
            return list;
        }
    }
}
