package com.brasavel.bletemp.model;

import java.util.List;

/**
 * The readings of one day, as DateFormatUtil.getDay numbers it.
 */
public class TempDayGroup {
    private int day;
    private List records;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public List getRecords() {
        return records;
    }

    public void setRecords(List records) {
        this.records = records;
    }
}
