/*
 * Holds a named group with a string id and passes it between Android components as a Parcelable.
 * writeToParcel writes the name and then the id, and the protected Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.drarotix.qun.activity.userinfo.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class FriendGroup implements Parcelable{
    private String name;
    private String id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The name goes first and the id second, and the Parcel constructor reads them in this
        // order, so swapping either side alone would swap the two values on arrival.
        dest.writeString(this.name);
        dest.writeString(this.id);
    }

    public FriendGroup() {
    }

    protected FriendGroup(Parcel in) {
        this.name = in.readString();
        this.id = in.readString();
    }

    public static final Creator<FriendGroup> CREATOR = new Creator<FriendGroup>() {
        @Override
        public FriendGroup createFromParcel(Parcel source) {
            return new FriendGroup(source);
        }

        @Override
        public FriendGroup[] newArray(int size) {
            return new FriendGroup[size];
        }
    };
}
