/*
 * Holds one present receiver's profile and receive time, filled from JSON by Gson and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must keep
 * the same field order.
 */
package com.drarotix.qun.activity.classCenter.model.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class PresentReceiver implements Parcelable {

    public long id;
    /**
     * Strings default to empty, so a receiver built by the no-arg constructor, or by Gson when a
     * key is absent, has no null text fields. A null assigned later is still written and read back
     * as null.
     */
    public String nick = "";
    public String icon = "";
    public String pinyin = "";
    public String account = "";
    public String mobile = "";
    @SerializedName("receive_time")
    public long receiveTime;

    public PresentReceiver() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.nick);
        dest.writeString(this.icon);
        dest.writeString(this.pinyin);
        dest.writeString(this.account);
        dest.writeString(this.mobile);
        dest.writeLong(this.receiveTime);
    }

    protected PresentReceiver(Parcel in) {
        this.id = in.readLong();
        this.nick = in.readString();
        this.icon = in.readString();
        this.pinyin = in.readString();
        this.account = in.readString();
        this.mobile = in.readString();
        this.receiveTime = in.readLong();
    }

    public static final Creator<PresentReceiver> CREATOR = new Creator<PresentReceiver>() {
        @Override
        public PresentReceiver createFromParcel(Parcel source) {
            return new PresentReceiver(source);
        }

        @Override
        public PresentReceiver[] newArray(int size) {
            return new PresentReceiver[size];
        }
    };
}
