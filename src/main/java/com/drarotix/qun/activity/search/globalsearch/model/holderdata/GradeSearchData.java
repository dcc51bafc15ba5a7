/*
 * Plain grade result with type 70 carrying a title and subtitle, which nothing here fills from
 * JSON. They are parcelled after the inherited type and read back in the same order.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

public final class GradeSearchData extends BaseSearchData {
    public GradeSearchData() {
        type = 70;
    }

    public String title;
    public String subtitle;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // title precedes subtitle in the parcel; changing the order on only one side would swap
        // the two strings on restore.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
    }

    protected GradeSearchData(Parcel in) {
        super(in);
        this.title = in.readString();
        this.subtitle = in.readString();
    }

    public static final Creator<GradeSearchData> CREATOR = new Creator<GradeSearchData>() {
        @Override
        public GradeSearchData createFromParcel(Parcel source) {
            return new GradeSearchData(source);
        }

        @Override
        public GradeSearchData[] newArray(int size) {
            return new GradeSearchData[size];
        }
    };
}
