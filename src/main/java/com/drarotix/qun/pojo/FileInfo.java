/*
 * Carries one file's names, path, checksums and cloud fields as plain values that can move between
 * Android components as a Parcelable. writeToParcel and the protected Parcel constructor must stay
 * in step: thirteen fields, twelve strings and one int, written and read in the same order.
 * Setters store values as given with no checks, and no field is kept in sync with another.
 */
package com.drarotix.qun.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public final class FileInfo implements Parcelable {
    private String content;
    /**
     * This is an int, so it cannot hold values above 2147483647. It is the only non-string field
     * in the Parcel layout.
     */
    private int file_size;
    private String file_path;
    private String orig_filename;

    /**
     * file_id and fileid are separate fields, and so are file_name and filename. Setting one
     * leaves the other unchanged.
     */
    private String file_id;
    private String file_name;

    private String file_md5;
    private String attachment_md5;

    private String filename;
    private String orig_cloud;
    private String fileid;
    private String cloud;
    private String cloud_dl;


    public String getAttachment_md5() {
        return attachment_md5;
    }

    public String getCloud() {
        return cloud;
    }

    public String getCloud_dl() {
        return cloud_dl;
    }

    public String getContent() {
        return content;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getFile_md5() {
        return file_md5;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    public int getFile_size() {
        return file_size;
    }

    public String getFileid() {
        return fileid;
    }

    public String getFilename() {
        return filename;
    }

    public String getOrig_cloud() {
        return orig_cloud;
    }

    public String getOrig_filename() {
        return orig_filename;
    }

    public void setAttachment_md5(String attachment_md5) {
        this.attachment_md5 = attachment_md5;
    }

    public void setCloud(String cloud) {
        this.cloud = cloud;
    }

    public void setCloud_dl(String cloud_dl) {
        this.cloud_dl = cloud_dl;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public void setFile_md5(String file_md5) {
        this.file_md5 = file_md5;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setOrig_cloud(String orig_cloud) {
        this.orig_cloud = orig_cloud;
    }

    public void setOrig_filename(String orig_filename) {
        this.orig_filename = orig_filename;
    }

    /**
     * Returns 0 because only strings and an int are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The int is written second, between content and file_path. The constructor must call readInt
     * at that same position, or every later string is read from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeInt(this.file_size);
        dest.writeString(this.file_path);
        dest.writeString(this.orig_filename);
        dest.writeString(this.file_id);
        dest.writeString(this.file_name);
        dest.writeString(this.file_md5);
        dest.writeString(this.attachment_md5);
        dest.writeString(this.filename);
        dest.writeString(this.orig_cloud);
        dest.writeString(this.fileid);
        dest.writeString(this.cloud);
        dest.writeString(this.cloud_dl);
    }

    public FileInfo() {
    }

    /**
     * Mirrors writeToParcel field by field; a null string written there comes back as null here.
     */
    protected FileInfo(Parcel in) {
        this.content = in.readString();
        this.file_size = in.readInt();
        this.file_path = in.readString();
        this.orig_filename = in.readString();
        this.file_id = in.readString();
        this.file_name = in.readString();
        this.file_md5 = in.readString();
        this.attachment_md5 = in.readString();
        this.filename = in.readString();
        this.orig_cloud = in.readString();
        this.fileid = in.readString();
        this.cloud = in.readString();
        this.cloud_dl = in.readString();
    }

    /**
     * Android finds this public static CREATOR by name when it reads a FileInfo from a Parcel.
     * newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
