/*
 * Parcelable holder for a name, a subtitle and a list of TagData tags. Only these three fields go
 * into a parcel. A copy read back from a parcel always has type at its default of 2.
 */
package com.drarotix.qun.activity.search.globalsearch.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import me.gujun.android.model.TagData;

public final class GradeItemData implements Parcelable {
    public String name;
    public String subtitle;
    /**
     * Not parcelled, so it is 2 in every instance built by either constructor.
     */
    public int type = 2;
    public ArrayList<TagData> tags = new ArrayList<>();

    public GradeItemData() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.subtitle);
        // The write order is name, subtitle, tags, and the Parcel constructor must read in that
        // same order.
        dest.writeList(this.tags);
    }

    protected GradeItemData(Parcel in) {
        this.name = in.readString();
        this.subtitle = in.readString();
        this.tags = new ArrayList();
        // The list is read with TagData's class loader so its elements can be unmarshalled.
        in.readList(this.tags, TagData.class.getClassLoader());
    }

    public static final Creator<GradeItemData> CREATOR = new Creator<GradeItemData>() {
        @Override
        public GradeItemData createFromParcel(Parcel source) {
            return new GradeItemData(source);
        }

        @Override
        public GradeItemData[] newArray(int size) {
            return new GradeItemData[size];
        }
    };
}
