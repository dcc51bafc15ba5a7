package com.drarotix.qun.activity.classCenter.model.video;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

/**
 * A course video: play urls, file name and cover picture.
 */
public final class Video implements Parcelable {

    private String url;
    private String url720p;
    private String fileName;
    private String picId;
    private String title;

    public Video() {
    }

    /**
     * Reads url, the original 720p url from the url_720p object, filename (or video_name) and the
     * cover picture pic1 (or thumb).
     */
    public Video(JSONObject json) {
        this.url = SJ.getString(json, "url");
        this.url720p = SJ.getString(SJ.getJSONObject(json, "url_720p"), "url_orig");
        this.fileName = SJ.getStringByKeys(json, "filename", "video_name");
        this.picId = SJ.getStringByKeys(json, "pic1", "thumb");
        this.title = SJ.getString(json, "title");
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl720p() {
        return url720p;
    }

    public void setUrl720p(String url720p) {
        this.url720p = url720p;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeString(this.url720p);
        dest.writeString(this.fileName);
        dest.writeString(this.picId);
        dest.writeString(this.title);
    }

    protected Video(Parcel in) {
        this.url = in.readString();
        this.url720p = in.readString();
        this.fileName = in.readString();
        this.picId = in.readString();
        this.title = in.readString();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
