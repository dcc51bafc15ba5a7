package com.drarotix.qun.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Written from its one user, BlogItem (the tree has no file for it): marks that a post carries a
 * "vote_info" object. Like AttachInfo it holds no fields; BlogItem parcels it, so it is Parcelable.
 */
public final class VoteInfo implements Parcelable {

    public VoteInfo() {
    }

    private VoteInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<VoteInfo> CREATOR = new Creator<VoteInfo>() {
        @Override
        public VoteInfo createFromParcel(Parcel source) {
            return new VoteInfo(source);
        }

        @Override
        public VoteInfo[] newArray(int size) {
            return new VoteInfo[size];
        }
    };
}
