package com.drarotix.qun.activity.safe.model;

/**
 * One school attendance record: time in ms and type (0 arrived, 1 left; -1 marks a date header row).
 */
public final class SchoolRecord {
    private long date;
    private int type;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
