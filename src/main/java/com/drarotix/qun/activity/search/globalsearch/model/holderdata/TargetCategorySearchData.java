package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

import java.util.ArrayList;

/**
 * Row of category entries under a title, type 3. Each entry's type is the page that
 * ActivityStartUtil.startByType opens for it.
 */
public final class TargetCategorySearchData extends BaseSearchData {
    public String title;
    public ArrayList categories = new ArrayList();

    public TargetCategorySearchData() {
        type = 3;
    }

    public static final class Category {
        public int type;
        public String name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entries are not written to the parcel; only the type and the title are.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
    }

    protected TargetCategorySearchData(Parcel in) {
        super(in);
        this.title = in.readString();
    }

    public static final Creator<TargetCategorySearchData> CREATOR = new Creator<TargetCategorySearchData>() {
        @Override
        public TargetCategorySearchData createFromParcel(Parcel source) {
            return new TargetCategorySearchData(source);
        }

        @Override
        public TargetCategorySearchData[] newArray(int size) {
            return new TargetCategorySearchData[size];
        }
    };
}
