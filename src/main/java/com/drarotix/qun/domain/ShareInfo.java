package com.drarotix.qun.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What is shared out of the app: link, title, description, an image (URL or thumbnail bytes) and,
 * for a file share, the local file path.
 */
public class ShareInfo implements Parcelable {
    private String url;
    private String title;
    private String description;
    private String icon;
    private String imageUrl;
    private byte[] thumbData;
    private String filePath;

    public ShareInfo() {
    }

    public ShareInfo(String url, String title, String description) {
        this.url = url;
        this.title = title;
        this.description = description;
    }

    public ShareInfo(String url, String title, String description, byte[] thumbData) {
        this(url, title, description);
        this.thumbData = thumbData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDesc() {
        return description;
    }

    public void setDesc(String desc) {
        this.description = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /** The image to load the thumbnail from: the one set, else the icon. */
    public String getImageUrl() {
        return imageUrl != null ? imageUrl : getIcon();
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    protected ShareInfo(Parcel in) {
        url = in.readString();
        title = in.readString();
        description = in.readString();
        icon = in.readString();
        imageUrl = in.readString();
        thumbData = in.createByteArray();
        filePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(icon);
        dest.writeString(imageUrl);
        dest.writeByteArray(thumbData);
        dest.writeString(filePath);
    }

    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
