/*
 * A homework post that adds a course, a deadline and signed, need_commit and need_remind ints to
 * MyWeiboBean's fields. Gson fills it from JSON, and it is passed between components as a
 * Parcelable. Its parcel data comes after everything MyWeiboBean writes, so the write and read
 * sequences must stay in the same order.
 */
package com.drarotix.qun.model.weibo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class HomeworkBean extends MyWeiboBean {
    private String course;
    @SerializedName("deadline")
    private long deadLine;
    /* 是否签收 */
    private int signed;
    @SerializedName("need_commit")
    private int needCommit;
    @SerializedName("need_remind")
    private int needRemind;

    /**
     * Gson uses this no-arg constructor when one exists, so JSON without a course key leaves ""
     * here instead of null.
     */
    public HomeworkBean() {
        course = "";
    }

    public String getCourse() {
        return course;
    }

    public long getDeadLine() {
        return deadLine;
    }

    public int getNeedCommit() {
        return needCommit;
    }

    public int getNeedRemind() {
        return needRemind;
    }

    public int getSigned() {
        return signed;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public void setDeadLine(long deadLine) {
        this.deadLine = deadLine;
    }

    public void setNeedCommit(int needCommit) {
        this.needCommit = needCommit;
    }

    public void setNeedRemind(int needRemind) {
        this.needRemind = needRemind;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeString accepts null and readString returns it, so a null course also survives the
        // round trip.
        dest.writeString(this.course);
        // Values are written as course, deadLine, signed, needCommit, needRemind;
        // HomeworkBean(Parcel) reads them back in the same order.
        dest.writeLong(this.deadLine);
        dest.writeInt(this.signed);
        dest.writeInt(this.needCommit);
        dest.writeInt(this.needRemind);
    }

    protected HomeworkBean(Parcel in) {
        super(in);
        this.course = in.readString();
        this.deadLine = in.readLong();
        this.signed = in.readInt();
        this.needCommit = in.readInt();
        this.needRemind = in.readInt();
    }

    /**
     * Android looks up this CREATOR by name to rebuild HomeworkBean with its extra homework
     * fields.
     */
    public static final Parcelable.Creator<HomeworkBean> CREATOR = new Parcelable.Creator<HomeworkBean>() {
        @Override
        public HomeworkBean createFromParcel(Parcel source) {
            return new HomeworkBean(source);
        }

        @Override
        public HomeworkBean[] newArray(int size) {
            return new HomeworkBean[size];
        }
    };


}
