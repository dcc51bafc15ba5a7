/*
 * Holds one exam's details and lets them pass between Android components. An instance is filled in
 * one of three ways: parseJSON reads a JSONObject key by key, a JSON mapper that honours Gson's
 * SerializedName can fill the fields by the same keys, and the Parcel constructor rebuilds what
 * writeToParcel wrote. The submitted state is stored as a raw int and exposed as a boolean, so
 * every fill path keeps the int while callers see true or false.
 */
package com.drarotix.qun.activity.room.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.utils.NotProguard;

import org.json.JSONObject;

@NotProguard
public final class ExamInfo implements Parcelable {
    /**
     * CREATOR rebuilds each instance through the protected Parcel constructor; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<ExamInfo> CREATOR = new Creator<ExamInfo>() {
        @Override
        public ExamInfo createFromParcel(Parcel in) {
            return new ExamInfo(in);
        }

        @Override
        public ExamInfo[] newArray(int size) {
            return new ExamInfo[size];
        }
    };
    private String id;
    private String name;
    @SerializedName("submit_count")
    private int submitCount;
    /**
     * Raw submitted flag; isSubmit() treats only 1 as submitted, so 0, 2 or -1 all read as false.
     */
    @SerializedName("is_submit")
    private int isSubmit;
    @SerializedName("have_subjective")
    private boolean haveSubjective;
    @SerializedName("answer_time")
    private long answerTime;
    @SerializedName("rest_time")
    private long restTime;
    @SerializedName("exam_status")
    private int examStatus;

    public ExamInfo() {

    }

    /**
     * Missing keys fall back to defaults: an empty string for id and name, 0 for the numeric
     * fields and false for have_subjective. So an empty {} yields an unsubmitted exam with status
     * 0.
     */
    public static ExamInfo parseJSON(@NonNull JSONObject jsonObject) {
        ExamInfo examInfo = new ExamInfo();
        examInfo.setId(jsonObject.optString("id", ""));
        examInfo.setName(jsonObject.optString("name", ""));
        examInfo.setSubmitCount(jsonObject.optInt("submit_count", 0));
        // Assigned directly rather than through setSubmit, which only takes a boolean, so the raw
        // integer is kept as it came.
        examInfo.isSubmit = jsonObject.optInt("is_submit", 0);
        examInfo.setHaveSubjective(jsonObject.optBoolean("have_subjective", false));
        examInfo.setAnswerTime(jsonObject.optLong("answer_time", 0));
        examInfo.setRestTime(jsonObject.optLong("rest_time", 0));
        examInfo.setExamStatus(jsonObject.optInt("exam_status", 0));
        return examInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getAnswerTime() {
        return answerTime;
    }

    public int getExamStatus() {
        return examStatus;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getRestTime() {
        return restTime;
    }

    public int getSubmitCount() {
        return submitCount;
    }

    public boolean isHaveSubjective() {
        return haveSubjective;
    }

    public boolean isSubmit() {
        return isSubmit == 1;
    }

    public void setAnswerTime(long answerTime) {
        this.answerTime = answerTime;
    }

    public void setExamStatus(int examStatus) {
        this.examStatus = examStatus;
    }

    public void setHaveSubjective(boolean haveSubjective) {
        this.haveSubjective = haveSubjective;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    /**
     * Maps true to 1 and false to 0, so isSubmit() reads back the same boolean.
     */
    public void setSubmit(boolean submit) {
        isSubmit = submit ? 1 : 0;
    }

    public void setSubmitCount(int submitCount) {
        this.submitCount = submitCount;
    }

    /**
     * The field order here is the contract with the Parcel constructor. Adding or moving a field
     * needs the same change in both, or later reads pick up the wrong values. The boolean travels
     * as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(submitCount);
        dest.writeInt(isSubmit);
        dest.writeByte(haveSubjective ? (byte) 1 : (byte) 0);
        dest.writeLong(answerTime);
        dest.writeLong(restTime);
        dest.writeInt(examStatus);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; any nonzero byte becomes
     * true for haveSubjective.
     */
    protected ExamInfo(Parcel in) {
        id = in.readString();
        name = in.readString();
        submitCount = in.readInt();
        isSubmit = in.readInt();
        haveSubjective = in.readByte() != 0;
        answerTime = in.readLong();
        restTime = in.readLong();
        examStatus = in.readInt();
    }
}
