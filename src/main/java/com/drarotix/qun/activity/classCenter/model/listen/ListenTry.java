package com.drarotix.qun.activity.classCenter.model.listen;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 试听 (one trial lesson).
 */
public final class ListenTry implements Parcelable {

    private int id;
    private int courseId;
    private String orgId;
    private long startTime;
    private long endTime;
    private int duration;
    private String price;
    private int enlistedCount;
    private int totalCount;
    private String address;
    private String cover;

    public ListenTry() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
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

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getEnlistedCount() {
        return enlistedCount;
    }

    public void setEnlistedCount(int enlistedCount) {
        this.enlistedCount = enlistedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.courseId);
        dest.writeString(this.orgId);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.duration);
        dest.writeString(this.price);
        dest.writeInt(this.enlistedCount);
        dest.writeInt(this.totalCount);
        dest.writeString(this.address);
        dest.writeString(this.cover);
    }

    protected ListenTry(Parcel in) {
        this.id = in.readInt();
        this.courseId = in.readInt();
        this.orgId = in.readString();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.duration = in.readInt();
        this.price = in.readString();
        this.enlistedCount = in.readInt();
        this.totalCount = in.readInt();
        this.address = in.readString();
        this.cover = in.readString();
    }

    public static final Creator<ListenTry> CREATOR = new Creator<ListenTry>() {
        @Override
        public ListenTry createFromParcel(Parcel source) {
            return new ListenTry(source);
        }

        @Override
        public ListenTry[] newArray(int size) {
            return new ListenTry[size];
        }
    };
}
