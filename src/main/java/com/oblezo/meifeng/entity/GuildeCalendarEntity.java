/*
 * Bean for a date string, a list of CalendarOfDayUserEntity, an order_status int and a dayofweek
 * int.
 */
package com.oblezo.meifeng.entity;

import java.util.List;

/**
 * 代表某个导游的某一天的信息。
 */
public class GuildeCalendarEntity extends Entity {
    private String date;
    /**
     * Null until setList runs; getList returns this same list, not a copy.
     */
    private List<CalendarOfDayUserEntity> list;
    private int order_status;
    /**
     * dayofweek is stored as given and is not derived from date, so the two can disagree if they
     * are set inconsistently.
     */
    private int dayofweek;

    public String getDate() {
        return date;
    }

    public int getDayofweek() {
        return dayofweek;
    }

    public List<CalendarOfDayUserEntity> getList() {
        return list;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDayofweek(int dayofweek) {
        this.dayofweek = dayofweek;
    }

    public void setList(List<CalendarOfDayUserEntity> list) {
        this.list = list;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }
}
