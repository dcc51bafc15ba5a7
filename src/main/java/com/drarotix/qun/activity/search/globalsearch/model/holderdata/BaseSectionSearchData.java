/*
 * Adds section header fields (a title, an order number and a visibility flag) to the base type.
 * They are parcelled after the inherited type in a fixed sequence, and the Parcel constructor
 * reads them back in that same sequence.
 */
package com.drarotix.qun.activity.search.globalsearch.model.holderdata;

import android.os.Parcel;

public class BaseSectionSearchData extends BaseSearchData {
    public String sectionTitle;
    /**
     * The defaults 0 and true apply only to the no-arg constructor; the Parcel constructor
     * overwrites both.
     */
    public int order = 0;
    public boolean visible = true;

    public BaseSectionSearchData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.sectionTitle);
        dest.writeInt(this.order);
        // visible travels as one byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
    }

    protected BaseSectionSearchData(Parcel in) {
        super(in);
        this.sectionTitle = in.readString();
        this.order = in.readInt();
        this.visible = in.readByte() != 0;
    }

    public static final Creator<BaseSectionSearchData> CREATOR = new Creator<BaseSectionSearchData>() {
        @Override
        public BaseSectionSearchData createFromParcel(Parcel source) {
            return new BaseSectionSearchData(source);
        }

        @Override
        public BaseSectionSearchData[] newArray(int size) {
            return new BaseSectionSearchData[size];
        }
    };
}
