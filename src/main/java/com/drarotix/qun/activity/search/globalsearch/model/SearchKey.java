/*
 * Describes what a search asks for: scope, text, subject, index, extra and a grade. copyFrom
 * copies text, subject, index and three grade values into this key's own grade object, leaving
 * scope and extra unchanged. Parcelling writes all six fields.
 */
package com.drarotix.qun.activity.search.globalsearch.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.search.globalsearch.model.holderdata.GradeSearchData;

public final class SearchKey implements Parcelable {
    public String scope;
    public String text;
    public String subject;
    public int index;
    public String extra;
    public GradeSearchData grade = new GradeSearchData();

    public SearchKey() {}

    /**
     * Sets text to the empty string, not null; every other field stays.
     */
    public void clearText() {
        text = "";
    }

    /**
     * A null source does nothing. Otherwise both this key and the source must have a non-null
     * grade, because values are copied into the existing grade object field by field.
     */
    public void copyFrom(SearchKey source) {
        if (source != null) {
            text = source.text;
            subject = source.subject;
            index = source.index;
            grade.title = source.grade.title;
            grade.subtitle = source.grade.subtitle;
            grade.type = source.grade.type;
        }
    }

    /**
     * Sets the three main fields at once and leaves scope, extra and grade untouched.
     */
    public void set(String text, String subject, int index) {
        this.text = text;
        this.subject = subject;
        this.index = index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.scope);
        dest.writeString(this.text);
        dest.writeString(this.subject);
        dest.writeInt(this.index);
        dest.writeString(this.extra);
        dest.writeParcelable(this.grade, flags);
    }

    protected SearchKey(Parcel in) {
        this.scope = in.readString();
        this.text = in.readString();
        this.subject = in.readString();
        this.index = in.readInt();
        this.extra = in.readString();
        // The grade is read last with GradeSearchData's class loader, matching its position in
        // writeToParcel.
        this.grade = in.readParcelable(GradeSearchData.class.getClassLoader());
    }

    public static final Creator<SearchKey> CREATOR = new Creator<SearchKey>() {
        @Override
        public SearchKey createFromParcel(Parcel source) {
            return new SearchKey(source);
        }

        @Override
        public SearchKey[] newArray(int size) {
            return new SearchKey[size];
        }
    };
}
