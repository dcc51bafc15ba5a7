/*
 * Holds a lesson's start and end times as strings and passes them between components as a
 * Parcelable. The table adapter shows them as start, a dash and end on separate lines.
 * writeToParcel and the Parcel constructor must handle the two fields in the same order.
 */
package com.drarotix.qun.activity.qun.curriculum;

import android.os.Parcel;
import android.os.Parcelable;

public final class LessonInterval implements Parcelable {

    private String start;
    private String end;

    public String getEnd() {
        return end;
    }

    public String getStart() {
        return start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setStart(String start) {
        this.start = start;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Start is written before end; the Parcel constructor reads them back in this order.
        dest.writeString(start);
        dest.writeString(end);
    }


    public LessonInterval() {

    }


    protected LessonInterval(Parcel in) {
        this.start = in.readString();
        this.end = in.readString();
    }

    /**
     * Android uses this creator to rebuild single objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<LessonInterval> CREATOR = new Parcelable.Creator<LessonInterval>() {
        @Override
        public LessonInterval createFromParcel(Parcel source) {
            return new LessonInterval(source);
        }

        @Override
        public LessonInterval[] newArray(int size) {
            return new LessonInterval[size];
        }
    };
}
