/*
 * Carries one start time across Android Parcel boundaries. writeToParcel and the Parcel
 * constructor must read and write the same fields in the same order, here just one long.
 */
package com.drarotix.qun.activity.live.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class LiveSceneData implements Parcelable {
    public long startTime;

    public LiveSceneData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.startTime);
    }

    /**
     * Reads the long in the order writeToParcel wrote it; adding a field means changing both sides
     * together.
     */
    protected LiveSceneData(Parcel in) {
        this.startTime = in.readLong();
    }

    public static final Creator<LiveSceneData> CREATOR = new Creator<LiveSceneData>() {
        @Override
        public LiveSceneData createFromParcel(Parcel source) {
            return new LiveSceneData(source);
        }

        @Override
        public LiveSceneData[] newArray(int size) {
            return new LiveSceneData[size];
        }
    };
}
