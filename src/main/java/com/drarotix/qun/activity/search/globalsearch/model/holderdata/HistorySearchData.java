/*
 * Holds a keyword and a list of history entries under type 4. The list is untyped but is read back
 * with TagData's class loader, and HostSearchData reuses the same fields and parcel layout.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

import java.util.ArrayList;

import me.gujun.android.model.TagData;

public class HistorySearchData extends BaseSearchData {
    public HistorySearchData() {
        type = 4;
    }

    public String keyword;
    /**
     * Starts empty, not null, for instances made by the no-arg constructor.
     */
    public ArrayList history = new ArrayList();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.keyword);
        dest.writeList(this.history);
    }

    protected HistorySearchData(Parcel in) {
        super(in);
        this.keyword = in.readString();
        // A fresh list is created before readList, which appends into the list it is given.
        this.history = new ArrayList();
        in.readList(this.history, TagData.class.getClassLoader());
    }

    public static final Creator<HistorySearchData> CREATOR = new Creator<HistorySearchData>() {
        @Override
        public HistorySearchData createFromParcel(Parcel source) {
            return new HistorySearchData(source);
        }

        @Override
        public HistorySearchData[] newArray(int size) {
            return new HistorySearchData[size];
        }
    };
}
