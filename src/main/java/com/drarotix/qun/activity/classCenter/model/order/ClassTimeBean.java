/*
 * Holds a class session's date and start and end times as strings, and getSchooltime joins them
 * into one display string. Instances can be passed in a Parcel.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.drarotix.qun.utils.ValueUtil;

/**
 * 上课时间
 */
public final class ClassTimeBean implements Parcelable {

    public String date;
    public String end_time;
    public String start_time;

    public ClassTimeBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Appends the date if ValueUtil.isNotEmpty accepts it, then "start--end" if
     * ValueUtil.isValidPair accepts the times. Nothing is placed between date and times, so a date
     * D with "09:00" and "10:30" gives "D09:00--10:30". It returns an empty string when neither
     * check passes.
     */
    public String getSchooltime() {
        StringBuffer schooltime = new StringBuffer();
        if (ValueUtil.isNotEmpty(date)) {
            schooltime.append(date);
        }
        if (ValueUtil.isValidPair(new Pair<>(start_time, end_time) )) {
            schooltime.append(start_time);
            schooltime.append("--");
            schooltime.append(end_time);
        }
        return schooltime.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeString(this.end_time);
        dest.writeString(this.start_time);
    }

    protected ClassTimeBean(Parcel in) {
        this.date = in.readString();
        this.end_time = in.readString();
        this.start_time = in.readString();
    }

    public static final Parcelable.Creator<ClassTimeBean> CREATOR = new Parcelable.Creator<ClassTimeBean>() {
        @Override
        public ClassTimeBean createFromParcel(Parcel source) {
            return new ClassTimeBean(source);
        }

        @Override
        public ClassTimeBean[] newArray(int size) {
            return new ClassTimeBean[size];
        }
    };
}
