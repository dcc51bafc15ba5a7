/*
 * Parcelable base that carries only the row viewType: writeToParcel writes it as one int, the
 * protected constructor reads it back, and CREATOR builds base instances from a parcel.
 */
package com.drarotix.qun.activity.punch.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneBaseItem implements Parcelable {

    public int viewType;

    public SceneBaseItem() {

    }

    /**
     * Must read exactly what writeToParcel wrote, one int, in the same order.
     */
    protected SceneBaseItem(Parcel in) {
        viewType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(viewType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SceneBaseItem> CREATOR = new Creator<SceneBaseItem>() {
        @Override
        public SceneBaseItem createFromParcel(Parcel in) {
            return new SceneBaseItem(in);
        }

        @Override
        public SceneBaseItem[] newArray(int size) {
            return new SceneBaseItem[size];
        }
    };
}
