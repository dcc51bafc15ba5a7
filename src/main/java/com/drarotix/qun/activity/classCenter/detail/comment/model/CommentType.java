package com.drarotix.qun.activity.classCenter.detail.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The kind of a course comment, carried along in the comment's parcel; the comments of the course
 * screens do not set one yet.
 */
public final class CommentType implements Parcelable {

    public CommentType() {
    }

    protected CommentType(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<CommentType> CREATOR = new Creator<CommentType>() {
        @Override
        public CommentType createFromParcel(Parcel source) {
            return new CommentType(source);
        }

        @Override
        public CommentType[] newArray(int size) {
            return new CommentType[size];
        }
    };
}
