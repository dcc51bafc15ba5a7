package com.drarotix.qun.activity.messageservice.servicefill.bean.school;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.messageservice.servicefill.bean.Qun;

import org.json.JSONObject;

/**
 * One entry of the "school_list" that a user may buy the SMS service for: the school's group.
 */
public final class School implements Parcelable {
    private final Qun qun;

    public School(JSONObject json) {
        qun = new Qun(json);
    }

    public Qun getQun() {
        return qun;
    }

    public String getName() {
        return qun.getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.qun, flags);
    }

    protected School(Parcel in) {
        this.qun = in.readParcelable(Qun.class.getClassLoader());
    }

    public static final Creator<School> CREATOR = new Creator<School>() {
        @Override
        public School createFromParcel(Parcel source) {
            return new School(source);
        }

        @Override
        public School[] newArray(int size) {
            return new School[size];
        }
    };
}
