package com.drarotix.qun.activity.classCenter.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 上课时间 (one class time: date, start and end).
 */
public final class AttendanceTime implements Parcelable {
    private String date;
    private String startTime;
    private String endTime;

    public AttendanceTime() {
    }

    protected AttendanceTime(Parcel in) {
        date = in.readString();
        startTime = in.readString();
        endTime = in.readString();
    }

    public static final Creator<AttendanceTime> CREATOR = new Creator<AttendanceTime>() {
        @Override
        public AttendanceTime createFromParcel(Parcel in) {
            return new AttendanceTime(in);
        }

        @Override
        public AttendanceTime[] newArray(int size) {
            return new AttendanceTime[size];
        }
    };

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(startTime);
        dest.writeString(endTime);
    }
}
