/*
 * Wraps one CalendarOfDayEntity together with a list position and a checked flag.
 */
package com.oblezo.meifeng.entity;

public class DayInMothEntity extends Entity {

    private CalendarOfDayEntity dayInfo;
    /**
     * position and checked have package access, so classes in this package can read or write them
     * without the accessors.
     */
    int position;
    boolean checked;


    public CalendarOfDayEntity getDayInfo() {
        return dayInfo;
    }

    public int getPosition() {
        return position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setDayInfo(CalendarOfDayEntity dayInfo) {
        this.dayInfo = dayInfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Same names and values as the constants in CalendarOfDayEntity.
     */
    public final static int DISABLE = 0;
    public final static int NONE = 1;
    public final static int FULL = 2;
}
