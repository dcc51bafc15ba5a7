package com.drarotix.qun.activity.live.detail.fragment.model.listmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.utils.CdnFileIdUtil;

/**
 * A material file of a lesson (课件资料), as the lesson list gives it; its url is the CDN download
 * url of its file id.
 */
public final class Document implements Parcelable {
    private int id;
    private String name = "";
    private String type = "";
    private int phase;
    private int examId;
    private String fileId = "";
    private long fileSize;
    private int status;
    private int chapterId;

    public Document() {
    }

    /** The lesson that holds it is handed on as a Parcelable, so its files travel with it. */
    private Document(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
        phase = in.readInt();
        examId = in.readInt();
        fileId = in.readString();
        fileSize = in.readLong();
        status = in.readInt();
        chapterId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(phase);
        dest.writeInt(examId);
        dest.writeString(fileId);
        dest.writeLong(fileSize);
        dest.writeInt(status);
        dest.writeInt(chapterId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel source) {
            return new Document(source);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPhase() {
        return phase;
    }

    public void setPhase(int phase) {
        this.phase = phase;
    }

    public int getExamId() {
        return examId;
    }

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public long getSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    /** The CDN url that downloads this file under its name. */
    public String getUrl() {
        return CdnFileIdUtil.buildFileUrl(fileId, name);
    }
}
