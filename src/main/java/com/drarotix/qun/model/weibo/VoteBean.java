package com.drarotix.qun.model.weibo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The vote of a post ("vote_info"). Nothing reads its fields yet, so it only travels with its post.
 */
public class VoteBean implements Parcelable {

    public VoteBean() {
    }

    protected VoteBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<VoteBean> CREATOR = new Creator<VoteBean>() {
        @Override
        public VoteBean createFromParcel(Parcel source) {
            return new VoteBean(source);
        }

        @Override
        public VoteBean[] newArray(int size) {
            return new VoteBean[size];
        }
    };
}
