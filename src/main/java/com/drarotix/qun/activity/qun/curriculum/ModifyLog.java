/*
 * Holds one change record for a lesson plan (its id and name, a change type, the old and new
 * values and a time) and carries it between Android components as a Parcelable. The private Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.os.Parcel;
import android.os.Parcelable;

public final class ModifyLog implements Parcelable {

    /**
     * Required by the Parcelable contract; rebuilds records through the private Parcel
     * constructor.
     */
    public static final Creator<ModifyLog> CREATOR = new Creator<ModifyLog>() {

        @Override
        public ModifyLog createFromParcel(Parcel source) {
            return new ModifyLog(source);
        }


        @Override
        public ModifyLog[] newArray(int size) {
            return new ModifyLog[size];
        }
    };


    private long modifyTime;
    private int modifyType;
    /** 修改教案id **/
    private String courseId;
    /** 修改教案名称 **/
    private String courseName;
    /** 旧数据 **/
    private String oldValue;
    /** 新数据 **/
    private String newValue;


    public ModifyLog() {

    }


    /**
     * Reads courseId, courseName, modifyType, oldValue, newValue, then modifyTime; reordering here
     * without the same change in writeToParcel would shift every value into the wrong field.
     */
    private ModifyLog(Parcel in) {
        courseId = in.readString();
        courseName = in.readString();
        modifyType = in.readInt();
        oldValue = in.readString();
        newValue = in.readString();
        modifyTime = in.readLong();
    }


    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }


    public void setNewValue(String newValue) {
        this.newValue = newValue;
    }


    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }


    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    public void setOldValue(String oldValue) {
        this.oldValue = oldValue;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeInt(modifyType);
        dest.writeString(oldValue);
        dest.writeString(newValue);
        dest.writeLong(modifyTime);
    }
}
