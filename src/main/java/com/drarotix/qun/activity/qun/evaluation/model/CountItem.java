package com.drarotix.qun.activity.qun.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable count of one score type inside a ScoreDetail.
 */
public final class CountItem implements Parcelable {

    private int type;
    private int count;

    public CountItem() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.count);
    }

    protected CountItem(Parcel in) {
        this.type = in.readInt();
        this.count = in.readInt();
    }

    public static final Creator<CountItem> CREATOR = new Creator<CountItem>() {
        @Override
        public CountItem createFromParcel(Parcel source) {
            return new CountItem(source);
        }

        @Override
        public CountItem[] newArray(int size) {
            return new CountItem[size];
        }
    };
}
