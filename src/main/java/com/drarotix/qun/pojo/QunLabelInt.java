/*
 * Immutable pair of an id and an integer label, whose label maps to the JSON key label_int. Both
 * fields are final, and only the Parcel constructor assigns them.
 */
package com.drarotix.qun.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class QunLabelInt implements Parcelable {
    private final String id;
    @SerializedName("label_int")
    private final int labelInt;

    protected QunLabelInt(Parcel in) {
        id = in.readString();
        labelInt = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QunLabelInt> CREATOR = new Creator<QunLabelInt>() {
        @Override
        public QunLabelInt createFromParcel(Parcel in) {
            return new QunLabelInt(in);
        }

        @Override
        public QunLabelInt[] newArray(int size) {
            return new QunLabelInt[size];
        }
    };

    public String getId() {
        return id;
    }

    public int getLabelInt() {
        return labelInt;
    }

    /**
     * Writes id and then labelInt, the order in which the Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(labelInt);
    }
}
