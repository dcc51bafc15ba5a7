/*
 * Parcelable pair of two strings, name and code, with no other state.
 */
package com.drarotix.qun.activity.search.globalsearch.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class TagDataCategory implements Parcelable {
    public String name;
    public String code;

    public TagDataCategory() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name is written before code, and the Parcel constructor reads them in that order, so any
        // new field must go in the same place in both.
        dest.writeString(this.name);
        dest.writeString(this.code);
    }

    protected TagDataCategory(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
    }

    public static final Creator<TagDataCategory> CREATOR = new Creator<TagDataCategory>() {
        @Override
        public TagDataCategory createFromParcel(Parcel source) {
            return new TagDataCategory(source);
        }

        @Override
        public TagDataCategory[] newArray(int size) {
            return new TagDataCategory[size];
        }
    };
}
