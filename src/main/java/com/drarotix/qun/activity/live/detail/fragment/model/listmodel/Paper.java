package com.drarotix.qun.activity.live.detail.fragment.model.listmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable test paper. All of its fields are private and have no accessors.
 */
public final class Paper implements Parcelable  {

    private int questionCount;
    private int totalScore;
    private int timeLimit;
    private String name;
    private String subject;
    private String description;
    private double difficulty;
    private long startTime;
    private long endTime;
    private int submitCount;
    private int maxSubmits;
    private String cover;
    private int status;
    private long createTime;
    private long updateTime;
    private boolean published;
    private boolean shuffled;
    private boolean timed;
    private int grade;
    private long deadline;
    private int attemptCount;
    private boolean anonymous;
    private int passingScore;
    private int rank;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.questionCount);
        dest.writeInt(this.totalScore);
        dest.writeInt(this.timeLimit);
        dest.writeString(this.name);
        dest.writeString(this.subject);
        dest.writeString(this.description);
        dest.writeDouble(this.difficulty);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.submitCount);
        dest.writeInt(this.maxSubmits);
        dest.writeString(this.cover);
        dest.writeInt(this.status);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeByte(this.published ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shuffled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.timed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.grade);
        dest.writeLong(this.deadline);
        dest.writeInt(this.attemptCount);
        dest.writeByte(this.anonymous ? (byte) 1 : (byte) 0);
        dest.writeInt(this.passingScore);
        dest.writeInt(this.rank);
    }

    protected Paper(Parcel in) {
        this.questionCount = in.readInt();
        this.totalScore = in.readInt();
        this.timeLimit = in.readInt();
        this.name = in.readString();
        this.subject = in.readString();
        this.description = in.readString();
        this.difficulty = in.readDouble();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.submitCount = in.readInt();
        this.maxSubmits = in.readInt();
        this.cover = in.readString();
        this.status = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        // Any non-zero byte is read as true. writeToParcel only ever writes 0 or 1.
        this.published = in.readByte() != 0;
        this.shuffled = in.readByte() != 0;
        this.timed = in.readByte() != 0;
        this.grade = in.readInt();
        this.deadline = in.readLong();
        this.attemptCount = in.readInt();
        this.anonymous = in.readByte() != 0;
        this.passingScore = in.readInt();
        this.rank = in.readInt();
    }

    /**
     * Android requires this CREATOR field to rebuild a Paper from a Parcel, for example when
     * Lesson reads its paper list.
     */
    public static final Creator<Paper> CREATOR = new Creator<Paper>() {
        @Override
        public Paper createFromParcel(Parcel source) {
            return new Paper(source);
        }

        @Override
        public Paper[] newArray(int size) {
            return new Paper[size];
        }
    };
}
