/*
 * Root of the search-result holder models. A single int type, set by each subclass constructor, is
 * written to and read from a Parcel here, and subclasses write their own fields after it.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseSearchData implements Parcelable {
    /**
     * View type tag. It stays 0 unless a subclass constructor assigns it.
     */
    public int type;

    public BaseSearchData() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
    }

    protected BaseSearchData(Parcel in) {
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<BaseSearchData> CREATOR = new Parcelable.Creator<BaseSearchData>() {
        @Override
        public BaseSearchData createFromParcel(Parcel source) {
            return new BaseSearchData(source);
        }

        @Override
        public BaseSearchData[] newArray(int size) {
            return new BaseSearchData[size];
        }
    };
}
