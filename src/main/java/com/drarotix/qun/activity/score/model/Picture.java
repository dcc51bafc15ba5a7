package com.drarotix.qun.activity.score.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.protocol.PicInfo;

import org.json.JSONObject;

/**
 * One page of an exam paper, shown large in TestPictureActivity.
 */
public final class Picture implements Parcelable {

    private String urlBig;

    public Picture() {
    }

    /** The big picture of one "paper_list" entry. */
    public static Picture parseJson(JSONObject json) {
        Picture picture = new Picture();
        picture.urlBig = new PicInfo(json).getBig();
        return picture;
    }

    public String getUrlBig() {
        return urlBig;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.urlBig);
    }

    protected Picture(Parcel in) {
        this.urlBig = in.readString();
    }

    public static final Creator<Picture> CREATOR = new Creator<Picture>() {
        @Override
        public Picture createFromParcel(Parcel source) {
            return new Picture(source);
        }

        @Override
        public Picture[] newArray(int size) {
            return new Picture[size];
        }
    };
}
