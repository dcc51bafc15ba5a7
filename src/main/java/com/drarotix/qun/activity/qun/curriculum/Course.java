/*
 * Parcelable course record holding a name, a teacher and teacher name, an address, a memo, start
 * and end times, a group item and an index. The time setters do not keep the given millis as they
 * are. setStartTime rounds down to local midnight of that day, and setEndTime moves to 23:59:59 of
 * that day, so times set through them cover whole days. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.model.QunItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class Course implements Parcelable {
    private String id;
    private String name;
    private Teacher teacher;
    private String teacherName;
    private String address;
    private String memo;
    private long startTime; // 开始时间
    private long endTime; // 结束时间
    private QunItem qunItem;
    private int index;

    public Course() {
    }

    /**
     * The read order must match writeToParcel field by field. A new field has to go at the same
     * position in both methods, or every later value is read into the wrong field.
     */
    protected Course(Parcel in) {
        id = in.readString();
        name = in.readString();
        teacher = in.readParcelable(Teacher.class.getClassLoader());
        teacherName = in.readString();
        address = in.readString();
        memo = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        qunItem = in.readParcelable(QunItem.class.getClassLoader());
        index = in.readInt();
    }

    /**
     * The Parcelable machinery calls this to rebuild Course objects and arrays from a Parcel.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };

    public String getAddress() {
        return address;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field carries a file descriptor.
        return 0;
    }

    public String getMemo() {
        return memo;
    }

    public String getName() {
        return name;
    }

    public QunItem getQunItem() {
        return qunItem;
    }

    public long getStartTime() {
        return startTime;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Keeps only the calendar date in the default time zone by formatting it and parsing it back
     * at midnight, then adds 86,399,000 ms (23 h 59 min 59 s). Example: a time of 14:30 on some
     * day becomes 23:59:59.000 of the same day.
     */
    public void setEndTime(long endTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(endTime);

        long time = 0;
        try {
            String format = String.format(Locale.ENGLISH, "%04d-%02d-%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
            // The pattern matches the digits that the Locale.ENGLISH format call produces, so
            // parsing reads back the same date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            calendar.setTime(sdf.parse(format));
            // 当天 23:59:59
            time = calendar.getTimeInMillis() + 86399000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing failed, 0 is stored here.
        this.endTime = time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQunItem(QunItem qunItem) {
        this.qunItem = qunItem;
    }

    @Override
    public String toString() {
        return "Course{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", teacher=" + teacher +
                ", teacherName='" + teacherName + '\'' +
                ", address='" + address + '\'' +
                ", memo='" + memo + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", qunItem=" + qunItem +
                ", index=" + index +
                '}';
    }

    /**
     * Rounds the given time down to 00:00:00.000 of the same local day, using the same
     * format-and-parse steps as setEndTime. A parse failure stores 0.
     */
    public void setStartTime(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);

        long time = 0;
        try {
            String format = String.format(Locale.ENGLISH, "%04d-%02d-%02d", calendar.get(Calendar.YEAR), (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            calendar.setTime(sdf.parse(format));
            time = calendar.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.startTime = time;
    }

    public void setTeacher(Teacher teacher) {
        this.teacher = teacher;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    /**
     * Writes the fields in the same order that the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeParcelable(teacher, flags);
        dest.writeString(teacherName);
        dest.writeString(address);
        dest.writeString(memo);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeParcelable(qunItem, flags);
        dest.writeInt(index);
    }
}
