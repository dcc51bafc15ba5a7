/*
 * Section header item with type 1 that inherits title, order and visibility and their parcel
 * layout; GradeTitleSectionSearchData extends it.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

public class TitleSectionSearchData extends BaseSectionSearchData {
    public TitleSectionSearchData() {
        // Subclass constructors run after this one and may replace the 1.
        type = 1;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TitleSectionSearchData(Parcel in) {
        super(in);
    }

    public static final Creator<TitleSectionSearchData> CREATOR = new Creator<TitleSectionSearchData>() {
        @Override
        public TitleSectionSearchData createFromParcel(Parcel source) {
            return new TitleSectionSearchData(source);
        }

        @Override
        public TitleSectionSearchData[] newArray(int size) {
            return new TitleSectionSearchData[size];
        }
    };
}
