package com.drarotix.qun.activity.classCenter.detail.comment.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture of a course comment, in its three sizes.
 */
public final class CommentPicture implements Parcelable {

    private String big;
    private String medium;
    private String small;
    private String picWxh;
    private String width;
    private String height;

    public CommentPicture() {
    }

    public String getBig() {
        return big;
    }

    public void setBig(String big) {
        this.big = big;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getPicWxh() {
        return picWxh;
    }

    public void setPicWxh(String picWxh) {
        this.picWxh = picWxh;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /** The picture's url: the big size, or the medium one when there is no big. */
    public String getPictureUrl() {
        return big != null && !big.isEmpty() ? big : medium;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.big);
        dest.writeString(this.medium);
        dest.writeString(this.small);
        dest.writeString(this.picWxh);
        dest.writeString(this.width);
        dest.writeString(this.height);
    }

    protected CommentPicture(Parcel in) {
        this.big = in.readString();
        this.medium = in.readString();
        this.small = in.readString();
        this.picWxh = in.readString();
        this.width = in.readString();
        this.height = in.readString();
    }

    public static final Creator<CommentPicture> CREATOR = new Creator<CommentPicture>() {
        @Override
        public CommentPicture createFromParcel(Parcel source) {
            return new CommentPicture(source);
        }

        @Override
        public CommentPicture[] newArray(int size) {
            return new CommentPicture[size];
        }
    };
}
