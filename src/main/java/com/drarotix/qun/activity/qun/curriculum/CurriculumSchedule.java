package com.drarotix.qun.activity.qun.curriculum;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One school term of the group's curriculum: id, year ("2019-2020"), term number and its dates; selected marks a term the user edited.
 */
public final class CurriculumSchedule implements Parcelable {

    private int id;
    private String year;
    private int term;
    private long startTime;
    private long endTime;
    private boolean selected;

    public CurriculumSchedule() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.year);
        dest.writeInt(this.term);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }

    protected CurriculumSchedule(Parcel in) {
        this.id = in.readInt();
        this.year = in.readString();
        this.term = in.readInt();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.selected = in.readByte() != 0;
    }

    public static final Creator<CurriculumSchedule> CREATOR = new Creator<CurriculumSchedule>() {
        @Override
        public CurriculumSchedule createFromParcel(Parcel source) {
            return new CurriculumSchedule(source);
        }

        @Override
        public CurriculumSchedule[] newArray(int size) {
            return new CurriculumSchedule[size];
        }
    };
}
