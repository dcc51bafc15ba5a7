/*
 * Parcelable model holding a numeric id and a follow-status string, with plain getters and
 * setters. writeToParcel writes the long before the string, and the Parcel constructor reads them
 * in that same order. The two must stay matched or the Parcel is misread.
 */
package com.drarotix.qun.activity.classCenter.model.qun;

import android.os.Parcel;
import android.os.Parcelable;

public final class Qun implements Parcelable {

    public static final Creator<Qun> CREATOR = new Creator<Qun>() {
        @Override
        public Qun createFromParcel(Parcel source) {
            return new Qun(source);
        }

        @Override
        public Qun[] newArray(int size) {
            return new Qun[size];
        }
    };

    private long id;
    private String followStatus;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public Qun(Parcel source) {
        id = source.readLong();
        followStatus = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(followStatus);
    }

    /**
     * Leaves id at 0 and followStatus null until set.
     */
    public Qun() {

    }
}
