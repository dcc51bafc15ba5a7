/*
 * Carries one attendance summary: counts of late, leave, absent, attended and total students for
 * one attendDate, plus subject, type, a notify flag, timestamps and a nested UserBean. Gson fills
 * it from the JSON keys named in SerializedName through the public no-arg constructor, and
 * Parcelable moves it between Android components. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order and with the same types. A new field has to go into
 * both at the same position.
 */
package com.drarotix.qun.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * @description 考勤，老师查看自己班级或课程的考勤结果类
 */
public final class AttendanceBean implements Parcelable {

    public AttendanceBean() {
    }

    @SerializedName("id")
    private long id;
    @SerializedName("a_date")
    private String attendDate = "";
    @SerializedName("late_total")
    private int lateTotal;
    @SerializedName("leave_total")
    private int leaveTotal;
    @SerializedName("absent_total")
    private int absentTotal;
    @SerializedName("student_total")
    private int studentTotal;
    @SerializedName("attend_total")
    private int attendTotal;
    @SerializedName("ctime")
    private long ctime;
    @SerializedName("utime")
    private long utime;
    @SerializedName("type")
    private int type;
    @SerializedName("subject_name")
    private String subjectName = "";
    @SerializedName("subject_tid")
    private long subjectTid;
    @SerializedName("has_notify_parent")
    private int hasNotifyParent;

    /**
     * It has no SerializedName, so Gson matches it to the JSON key user by the field name.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public int getAbsentTotal() {
        return absentTotal;
    }

    public void setAbsentTotal(int absentTotal) {
        this.absentTotal = absentTotal;
    }

    public String getAttendDate() {
        return attendDate;
    }

    public void setAttendDate(String attendDate) {
        this.attendDate = attendDate;
    }

    public int getLeaveTotal() {
        return leaveTotal;
    }

    public void setLeaveTotal(int leaveTotal) {
        this.leaveTotal = leaveTotal;
    }

    public int getAttendTotal() {
        return attendTotal;
    }

    public void setAttendTotal(int attendTotal) {
        this.attendTotal = attendTotal;
    }

    public int getLateTotal() {
        return lateTotal;
    }

    public void setLateTotal(int lateTotal) {
        this.lateTotal = lateTotal;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getStudentTotal() {
        return studentTotal;
    }

    public void setStudentTotal(int studentTotal) {
        this.studentTotal = studentTotal;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getUtime() {
        return utime;
    }

    public void setUtime(long utime) {
        this.utime = utime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subject_name) {
        this.subjectName = subject_name;
    }

    public long getSubjectTid() {
        return subjectTid;
    }

    public void setSubjectTid(long subject_tid) {
        this.subjectTid = subject_tid;
    }

    public int getHasNotifyParent() {
        return hasNotifyParent;
    }

    public void setHasNotifyParent(int has_notify_parent) {
        this.hasNotifyParent = has_notify_parent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.attendDate);
        dest.writeInt(this.lateTotal);
        dest.writeInt(this.leaveTotal);
        dest.writeInt(this.absentTotal);
        dest.writeInt(this.studentTotal);
        dest.writeInt(this.attendTotal);
        dest.writeLong(this.ctime);
        dest.writeLong(this.utime);
        dest.writeInt(this.type);
        dest.writeString(this.subjectName);
        dest.writeLong(this.subjectTid);
        dest.writeInt(this.hasNotifyParent);
        // flags are passed through to the nested write, and a null user is written as a null
        // marker.
        dest.writeParcelable(this.user, flags);

    }

    protected AttendanceBean(Parcel in) {
        this.id = in.readLong();
        // readString returns null when null was written, so the empty default does not survive a
        // null attendDate.
        this.attendDate = in.readString();
        this.lateTotal = in.readInt();
        this.leaveTotal = in. readInt();
        this.absentTotal = in. readInt();
        this.studentTotal = in.readInt();
        this.attendTotal = in. readInt();
        this.ctime = in.readLong();
        this.utime = in. readLong();
        this.type = in. readInt();
        this.subjectName = in. readString();
        this.subjectTid = in.readLong();
        this.hasNotifyParent = in. readInt();
        // The UserBean class loader resolves the nested class while reading; a null written above
        // comes back as null.
        this.user = in.readParcelable(UserBean.class.getClassLoader());

    }

    /**
     * Android rebuilds instances and arrays from a Parcel through this static CREATOR.
     */
    public static final Parcelable.Creator<AttendanceBean> CREATOR = new Parcelable.Creator<AttendanceBean>() {
        @Override
        public AttendanceBean createFromParcel(Parcel source) {
            return new AttendanceBean(source);
        }

        @Override
        public AttendanceBean[] newArray(int size) {
            return new AttendanceBean[size];
        }
    };
}
