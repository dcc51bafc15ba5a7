/*
 * Fallback result with type 0 that carries one content string, written after the inherited type
 * and read back in the same order.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

public final class UnknownSearchData extends BaseSearchData {
    public UnknownSearchData() {
        type = 0;
    }

    public String content;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // content follows type in the parcel, and the Parcel constructor reads it in that same
        // position.
        dest.writeString(this.content);
    }

    protected UnknownSearchData(Parcel in) {
        super(in);
        this.content = in.readString();
    }

    public static final Creator<UnknownSearchData> CREATOR = new Creator<UnknownSearchData>() {
        @Override
        public UnknownSearchData createFromParcel(Parcel source) {
            return new UnknownSearchData(source);
        }

        @Override
        public UnknownSearchData[] newArray(int size) {
            return new UnknownSearchData[size];
        }
    };
}
