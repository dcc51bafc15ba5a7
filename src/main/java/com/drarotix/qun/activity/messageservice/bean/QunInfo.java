/*
 * Parcelable type with no fields: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so CREATOR always rebuilds an empty instance, and newArray returns an array whose slots
 * are all null.
 */
package com.drarotix.qun.activity.messageservice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QunInfo implements Parcelable {
    public QunInfo() {
    }

    protected QunInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<QunInfo> CREATOR = new Creator<QunInfo>() {
        @Override
        public QunInfo createFromParcel(Parcel in) {
            return new QunInfo(in);
        }

        @Override
        public QunInfo[] newArray(int size) {
            return new QunInfo[size];
        }
    };
}
