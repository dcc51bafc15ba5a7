/*
 * Carries a single intro text string and lets it travel in an Android Parcel, writing and reading
 * just that one value.
 */
package com.drarotix.qun.activity.live.detail.fragment.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class Intro implements Parcelable {

    private String content;

    public Intro() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
    }

    /**
     * Reads back the one string written by writeToParcel; a null written there comes back as null.
     */
    protected Intro(Parcel in) {
        this.content = in.readString();
    }

    /**
     * Required by Parcelable so the platform can rebuild Intro objects and arrays from a parcel.
     */
    public static final Creator<Intro> CREATOR = new Creator<Intro>() {
        @Override
        public Intro createFromParcel(Parcel source) {
            return new Intro(source);
        }

        @Override
        public Intro[] newArray(int size) {
            return new Intro[size];
        }
    };
}
