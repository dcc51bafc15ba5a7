package com.drarotix.qun.activity.classCenter.model.cover;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课程封面 (the course head of the detail screen).
 */
public final class Cover implements Parcelable {

    private int id;
    private String name;
    private String cover;
    private String phone;
    private String shareUrl;
    private String averageStar;
    private String buyerTotal;
    private String commentTotal;
    private int isFav;

    public Cover() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getAverageStar() {
        return averageStar;
    }

    public void setAverageStar(String averageStar) {
        this.averageStar = averageStar;
    }

    public String getBuyerTotal() {
        return buyerTotal;
    }

    public void setBuyerTotal(String buyerTotal) {
        this.buyerTotal = buyerTotal;
    }

    public String getCommentTotal() {
        return commentTotal;
    }

    public void setCommentTotal(String commentTotal) {
        this.commentTotal = commentTotal;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.cover);
        dest.writeString(this.phone);
        dest.writeString(this.shareUrl);
        dest.writeString(this.averageStar);
        dest.writeString(this.buyerTotal);
        dest.writeString(this.commentTotal);
        dest.writeInt(this.isFav);
    }

    protected Cover(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.cover = in.readString();
        this.phone = in.readString();
        this.shareUrl = in.readString();
        this.averageStar = in.readString();
        this.buyerTotal = in.readString();
        this.commentTotal = in.readString();
        this.isFav = in.readInt();
    }

    public static final Creator<Cover> CREATOR = new Creator<Cover>() {
        @Override
        public Cover createFromParcel(Parcel source) {
            return new Cover(source);
        }

        @Override
        public Cover[] newArray(int size) {
            return new Cover[size];
        }
    };
}
