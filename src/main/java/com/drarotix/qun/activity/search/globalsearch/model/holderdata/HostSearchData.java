/*
 * Variant of the history holder with type 5 that keeps the keyword and list fields and their
 * parcel layout unchanged.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

public final class HostSearchData extends HistorySearchData {
    public HostSearchData() {
        // Overrides the 4 set by HistorySearchData's constructor, which runs first.
        type = 5;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected HostSearchData(Parcel in) {
        super(in);
    }
    public static final Creator<HostSearchData> CREATOR = new Creator<HostSearchData>() {
        @Override
        public HostSearchData createFromParcel(Parcel source) {
            return new HostSearchData(source);
        }

        @Override
        public HostSearchData[] newArray(int size) {
            return new HostSearchData[size];
        }
    };
}
