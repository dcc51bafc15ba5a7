/*
 * Holds one exam's record and carries it two ways: parseJSON fills it from a JSON object, using
 * the same keys that the SerializedName annotations give for Gson, and the Parcelable methods
 * flatten it into a Parcel and rebuild it so it can pass between Android components. The submit
 * flag is kept as the integer the server sends. DatumUtil.isLearnedItem reads isSubmit() to decide
 * whether an exam item counts as learned.
 */
package com.drarotix.qun.activity.classCenter.courseDetail.chapter;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.utils.NotProguard;

import org.json.JSONObject;

@NotProguard
public class ExamInfo implements Parcelable {
    private String id;
    private String name;
    @SerializedName("submit_count")
    private int submitCount; //提交的答卷数
    /**
     * is_submit is stored as an int rather than a boolean; only the value 1 reads as submitted, so
     * any other number, such as 2 or -1, counts as not submitted.
     */
    @SerializedName("is_submit")
    private int isSubmit; //是否已提交（1是，0否）
    @SerializedName("have_subjective")
    private boolean haveSubjective; //是否存在主观题
    @SerializedName("answer_time")
    private long answerTime;//考试时长
    @SerializedName("rest_time")
    private long restTime;//考试剩余时间
    @SerializedName("exam_status")
    private int examStatus;

    public ExamInfo() {
    }

    /**
     * Each missing key falls back to a default: empty strings for id and name, 0 for the numbers
     * and false for have_subjective, so a bare {} yields an exam that is not submitted. The
     * isSubmit field is assigned directly, because setSubmit takes a boolean and can only store 1
     * or 0.
     */
    public static ExamInfo parseJSON(@NonNull JSONObject json) {
        ExamInfo exam = new ExamInfo();
        exam.setId(json.optString("id", ""));
        exam.setName(json.optString("name", ""));
        exam.setSubmitCount(json.optInt("submit_count", 0));
        exam.isSubmit = json.optInt("is_submit", 0);
        exam.setHaveSubjective(json.optBoolean("have_subjective", false));
        exam.setAnswerTime(json.optLong("answer_time", 0));
        exam.setRestTime(json.optLong("rest_time", 0));
        exam.setExamStatus(json.optInt("exam_status", 0));
        return exam;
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

    public int getSubmitCount() {
        return submitCount;
    }

    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    public boolean isHaveSubjective() {
        return haveSubjective;
    }

    public void setHaveSubjective(boolean haveSubjective) {
        this.haveSubjective = haveSubjective;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public long getRestTime() {
        return restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    /**
     * True only when the stored value equals 1; setSubmit writes back 1 or 0.
     */
    public boolean isSubmit() {
        return isSubmit == 1;
    }

    public void setSubmit(boolean submit) {
        isSubmit = submit ? 1 : 0;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in a fixed order that the Parcel constructor below reads back one for
     * one. Adding or reordering a field means changing both places together; otherwise every later
     * field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.submitCount);
        dest.writeInt(this.isSubmit);
        // The boolean is written as a single byte, 1 or 0, and the constructor reads any non-zero
        // byte as true.
        dest.writeByte(this.haveSubjective ? (byte) 1 : (byte) 0);
        dest.writeLong(this.answerTime);
        dest.writeLong(this.restTime);
        dest.writeInt(this.examStatus);
    }

    protected ExamInfo(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.submitCount = in.readInt();
        this.isSubmit = in.readInt();
        this.haveSubjective = in.readByte() != 0;
        this.answerTime = in.readLong();
        this.restTime = in.readLong();
        this.examStatus = in.readInt();
    }

    /**
     * Android looks up this field to rebuild ExamInfo objects and arrays from a Parcel, so it must
     * stay public, static, final and named CREATOR.
     */
    public static final Creator<ExamInfo> CREATOR = new Creator<ExamInfo>() {
        @Override
        public ExamInfo createFromParcel(Parcel source) {
            return new ExamInfo(source);
        }

        @Override
        public ExamInfo[] newArray(int size) {
            return new ExamInfo[size];
        }
    };
}
