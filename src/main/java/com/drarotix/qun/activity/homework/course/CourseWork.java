package com.drarotix.qun.activity.homework.course;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One homework of a course, as CourseWorkListActivity parses it from "homework_list"; handed to
 * CourseWorkDetailsActivity as the Parcelable extra "course_work".
 */
public final class CourseWork implements Parcelable {

    private String id;
    private String name;
    private String content;
    private String attention;
    private String commitDeadline;
    /** Milliseconds. */
    private long deadline;
    /** 1 pictures, otherwise video. */
    private int commitFormat;
    private int status;
    private int published;

    public CourseWork() {
    }

    private CourseWork(Parcel in) {
        id = in.readString();
        name = in.readString();
        content = in.readString();
        attention = in.readString();
        commitDeadline = in.readString();
        deadline = in.readLong();
        commitFormat = in.readInt();
        status = in.readInt();
        published = in.readInt();
    }

    public static final Creator<CourseWork> CREATOR = new Creator<CourseWork>() {
        @Override
        public CourseWork createFromParcel(Parcel in) {
            return new CourseWork(in);
        }

        @Override
        public CourseWork[] newArray(int size) {
            return new CourseWork[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(content);
        dest.writeString(attention);
        dest.writeString(commitDeadline);
        dest.writeLong(deadline);
        dest.writeInt(commitFormat);
        dest.writeInt(status);
        dest.writeInt(published);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAttention() {
        return attention;
    }

    public void setAttention(String attention) {
        this.attention = attention;
    }

    public String getCommitDeadline() {
        return commitDeadline;
    }

    public void setCommitDeadline(String commitDeadline) {
        this.commitDeadline = commitDeadline;
    }

    public long getDeadline() {
        return deadline;
    }

    public void setDeadline(long deadline) {
        this.deadline = deadline;
    }

    public int getCommitFormat() {
        return commitFormat;
    }

    public void setCommitFormat(int commitFormat) {
        this.commitFormat = commitFormat;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }
}
