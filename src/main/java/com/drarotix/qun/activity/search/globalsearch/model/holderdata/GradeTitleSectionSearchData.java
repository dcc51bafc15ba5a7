/*
 * Grade section header that reuses every TitleSectionSearchData field and parcel step unchanged.
 * Only the type differs: it is set to 7 after the parent constructor has set it to 1.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

public final class GradeTitleSectionSearchData extends TitleSectionSearchData {

    public GradeTitleSectionSearchData() {
        type = 7;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected GradeTitleSectionSearchData(Parcel in) {
        // The parent constructors restore type from the parcel, so the 7 from the no-arg
        // constructor is not re-applied here and the parcelled value wins.
        super(in);
    }

    public static final Creator<GradeTitleSectionSearchData> CREATOR = new Creator<GradeTitleSectionSearchData>() {
        @Override
        public GradeTitleSectionSearchData createFromParcel(Parcel source) {
            return new GradeTitleSectionSearchData(source);
        }

        @Override
        public GradeTitleSectionSearchData[] newArray(int size) {
            return new GradeTitleSectionSearchData[size];
        }
    };
}
