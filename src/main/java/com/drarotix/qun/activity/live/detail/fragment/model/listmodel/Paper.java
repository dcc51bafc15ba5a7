/*
 * Models an exam paper attached to a lesson: its descriptive fields, timing, submission counts and
 * review state. It is Parcelable so that Lesson can parcel its papers list. The no-argument
 * constructor sets paperId, examId, fileId, url and score to empty strings and available to true,
 * while every other field takes Java's defaults. Only some fields have accessors; the rest are
 * carried only through the parcel, and writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.drarotix.qun.activity.live.detail.fragment.model.listmodel;

import android.os.Parcel;
import android.os.Parcelable;

public final class Paper implements Parcelable  {

    /**
     * Several fields here, such as questionCount, subject and rank, have no accessor, so only the
     * Parcel constructor can fill them.
     */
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

    // The exam of a lesson as the lesson lists and the chapter screens fill it in.
    private int id;
    /**
     * Stored as text even when set from a number through the int overload.
     */
    private String paperId = "";
    private String examId = "";
    /**
     * courseId has a getter but no setter, so outside a parcel it stays 0.
     */
    private long qid;
    private long courseId;
    private int chapterId;
    private int type;
    private int timeType;
    private int phase;
    private String fileId = "";
    private double fileSize;
    private String url = "";
    private boolean submitted;
    private boolean teacher;
    private boolean owner;
    private boolean pendingReview;
    /**
     * Starts true, unlike the other flags, and has no setter; only the Parcel constructor can
     * change it.
     */
    private boolean available = true;
    private int handoutStatus;
    private int reviewState;
    private int limitTime;
    /**
     * Stored as a string with an empty default, so a new Paper returns an empty string rather than
     * null until a parcel supplies another value.
     */
    private String score = "";

    public Paper() {
    }


    public int getId() { return id; }

    public void setId(int id) { this.id = id; }

    public String getPaperId() { return paperId; }

    public void setPaperId(String paperId) { this.paperId = paperId; }

    /**
     * Converts with String.valueOf, so 42 is stored as "42" and -7 as "-7", with no check on the
     * sign.
     */
    public void setPaperId(int paperId) { this.paperId = String.valueOf(paperId); }

    public String getExamId() { return examId; }

    public void setExamId(String examId) { this.examId = examId; }

    public long getQid() { return qid; }

    public void setQid(long qid) { this.qid = qid; }

    public long getCourseId() { return courseId; }

    public int getChapterId() { return chapterId; }

    public void setChapterId(int chapterId) { this.chapterId = chapterId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public int getType() { return type; }

    public int getTimeType() { return timeType; }

    public void setTimeType(int timeType) { this.timeType = timeType; }

    public int getPhase() { return phase; }

    public void setPhase(int phase) { this.phase = phase; }

    public String getFileId() { return fileId; }

    public void setFileId(String fileId) { this.fileId = fileId; }

    public double getFileSize() { return fileSize; }

    public void setFileSize(double fileSize) { this.fileSize = fileSize; }

    public int getStatus() { return status; }

    public void setStatus(int status) { this.status = status; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

    public boolean isSubmitted() { return submitted; }

    public void setSubmitted(boolean submitted) { this.submitted = submitted; }

    /**
     * Sets the same submitted flag as setSubmitted, so either name can be used.
     */
    public void setSubmit(boolean submitted) { this.submitted = submitted; }

    public boolean isTeacher() { return teacher; }

    public void setTeacher(boolean teacher) { this.teacher = teacher; }

    public boolean isOwner() { return owner; }

    public boolean isPendingReview() { return pendingReview; }

    public void setPendingReview(boolean pendingReview) { this.pendingReview = pendingReview; }

    public boolean isAvailable() { return available; }

    public int getSubmitCount() { return submitCount; }

    public void setSubmitCount(int submitCount) { this.submitCount = submitCount; }

    public int getHandoutStatus() { return handoutStatus; }

    public void setHandoutStatus(int handoutStatus) { this.handoutStatus = handoutStatus; }

    public int getReviewState() { return reviewState; }

    public int getLimitTime() { return limitTime; }

    public String getScore() { return score; }

    public long getStartTime() { return startTime; }

    public void setStartTime(long startTime) { this.startTime = startTime; }

    public long getEndTime() { return endTime; }

    public void setEndTime(long endTime) { this.endTime = endTime; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every declared field in declaration order. Strings go through writeString, so null
     * survives as null, and doubles keep full precision. The Parcel constructor reads in the same
     * order, so a new field must be added at the same position in both.
     */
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
        // Booleans become one byte, 1 for true and 0 for false.
        dest.writeByte(this.published ? (byte) 1 : (byte) 0);
        dest.writeByte(this.shuffled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.timed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.grade);
        dest.writeLong(this.deadline);
        dest.writeInt(this.attemptCount);
        dest.writeByte(this.anonymous ? (byte) 1 : (byte) 0);
        dest.writeInt(this.passingScore);
        dest.writeInt(this.rank);
        dest.writeInt(this.id);
        dest.writeString(this.paperId);
        dest.writeString(this.examId);
        dest.writeLong(this.qid);
        dest.writeLong(this.courseId);
        dest.writeInt(this.chapterId);
        dest.writeInt(this.type);
        dest.writeInt(this.timeType);
        dest.writeInt(this.phase);
        dest.writeString(this.fileId);
        dest.writeDouble(this.fileSize);
        dest.writeString(this.url);
        dest.writeByte(this.submitted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.teacher ? (byte) 1 : (byte) 0);
        dest.writeByte(this.owner ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pendingReview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.available ? (byte) 1 : (byte) 0);
        dest.writeInt(this.handoutStatus);
        dest.writeInt(this.reviewState);
        dest.writeInt(this.limitTime);
        dest.writeString(this.score);
    }

    /**
     * Field initializers such as available = true and paperId = "" still run first, but the parcel
     * values then overwrite them. A string written as null therefore comes back as null, not as an
     * empty string, and any non-zero byte reads as true.
     */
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
        this.published = in.readByte() != 0;
        this.shuffled = in.readByte() != 0;
        this.timed = in.readByte() != 0;
        this.grade = in.readInt();
        this.deadline = in.readLong();
        this.attemptCount = in.readInt();
        this.anonymous = in.readByte() != 0;
        this.passingScore = in.readInt();
        this.rank = in.readInt();
        this.id = in.readInt();
        this.paperId = in.readString();
        this.examId = in.readString();
        this.qid = in.readLong();
        this.courseId = in.readLong();
        this.chapterId = in.readInt();
        this.type = in.readInt();
        this.timeType = in.readInt();
        this.phase = in.readInt();
        this.fileId = in.readString();
        this.fileSize = in.readDouble();
        this.url = in.readString();
        this.submitted = in.readByte() != 0;
        this.teacher = in.readByte() != 0;
        this.owner = in.readByte() != 0;
        this.pendingReview = in.readByte() != 0;
        this.available = in.readByte() != 0;
        this.handoutStatus = in.readInt();
        this.reviewState = in.readInt();
        this.limitTime = in.readInt();
        this.score = in.readString();
    }

    /**
     * Used by Lesson when it reads its papers list with createTypedArrayList, and by the platform
     * to build arrays through newArray.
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
