/*
 * Holds the summary of one paper or exam as read by JsonObjectParser.parsePaperDescription, and
 * carries it between Android components as a Parcelable. QuestionJumpMgr reads its exam status to
 * pick the report or answer screen, passes the whole object to the report screen and hands
 * restTime to the answer screen. writeToParcel and the Parcel constructor must keep exactly the
 * same field order, or every later field is read into the wrong place.
 */
package com.drarotix.qun.activity.live.question.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PaperDescription implements Parcelable {

    /**
     * exam_name : 考试名称
     * exam_status : 考试状态
     */

    private String examName;
    /**
     * Compared with 3 and 5 in QuestionJumpMgr.jump to choose which screen opens.
     */
    private int examStatus;
    private String name;
    private long answerTime;
    /**
     * Read from rest_time and passed to the answer screen by QuestionJumpMgr.
     */
    private long restTime;
    /**
     * Kept as text, because the parser reads score with SJ.getString.
     */
    private String score;
    private long choseCount;
    private long unchoseCount;
    private long startTime;
    private long endTime;
    private int type;

    public PaperDescription() {
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public long getRestTime() {
        return restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public long getChoseCount() {
        return choseCount;
    }

    public void setChoseCount(long choseCount) {
        this.choseCount = choseCount;
    }

    public long getUnchoseCount() {
        return unchoseCount;
    }

    public void setUnchoseCount(long unchoseCount) {
        this.unchoseCount = unchoseCount;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and longs go out in this exact sequence, ending with type and then examStatus;
        // the Parcel constructor reads them back in the same sequence.
        dest.writeString(this.examName);
        dest.writeString(this.name);
        dest.writeLong(this.answerTime);
        dest.writeLong(this.restTime);
        dest.writeString(this.score);
        dest.writeLong(this.choseCount);
        dest.writeLong(this.unchoseCount);
        dest.writeLong(this.startTime);
        dest.writeLong(this.endTime);
        dest.writeInt(this.type);
        dest.writeInt(this.examStatus);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a new field must be added at the
     * same position in both.
     */
    protected PaperDescription(Parcel in) {
        this.examName = in.readString();
        this.name = in.readString();
        this.answerTime = in.readLong();
        this.restTime = in.readLong();
        this.score = in.readString();
        this.choseCount = in.readLong();
        this.unchoseCount = in.readLong();
        this.startTime = in.readLong();
        this.endTime = in.readLong();
        this.type = in.readInt();
        this.examStatus = in.readInt();
    }

    /**
     * Used by Parcel readers to rebuild single instances and typed arrays.
     */
    public static final Creator<PaperDescription> CREATOR = new Creator<PaperDescription>() {
        @Override
        public PaperDescription createFromParcel(Parcel in) {
            return new PaperDescription(in);
        }

        @Override
        public PaperDescription[] newArray(int size) {
            return new PaperDescription[size];
        }
    };
}
