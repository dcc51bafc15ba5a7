package com.drarotix.qun.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a member's latest photos (the user card shows them in a row): only its url, which
 * QunMemberParseUtil takes from each "latest_photo" entry. Parcelable, so the card's bean can
 * carry a list of them.
 */
public class Photo implements Parcelable {
    private String url;

    public Photo() {
    }

    protected Photo(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
