/*
 * Parcelable record of one exam group: its ids, title, exam time, type id, whether scores are sent
 * to parents, the subjects scored and each student's scores. Getters and setters hold the fields.
 * writeToParcel and the Parcel constructor, reached through CREATOR, copy them in one fixed order,
 * and the two lists are nested through ScoreSubject.CREATOR and StudentScore.CREATOR.
 */
package com.drarotix.qun.activity.score.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 考试成绩对象
 */
public final class ScoreGroup implements Parcelable {
    /**
     * 考试组id
     */
    private String id;

    private String qid;

    /**
     * 考试组名称
     */
    private String title;

    /**
     * 考试时间
     */
    private long exam_time;

    /**
     * 考试类型id
     */
    private String exam_type_tid;

    /**
     * 学生成绩是否发送给家长
     */
    private boolean is_send_parent;

    /**
     * 该考试记录成绩的科目列表
     */
    private ArrayList<ScoreSubject> subjectList;

    /**
     * 学生成绩列表
     */
    private ArrayList<StudentScore> score_data;

    public ScoreGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getExam_time() {
        return exam_time;
    }

    public String getExam_type_tid() {
        return exam_type_tid;
    }

    public String getId() {
        return id;
    }

    public String getQid() {
        return qid;
    }

    public ArrayList<StudentScore> getScore_data() {
        return score_data;
    }

    public ArrayList<ScoreSubject> getSubjectList() {
        return subjectList;
    }

    public String getTitle() {
        return title;
    }

    public boolean is_send_parent() {
        return is_send_parent;
    }

    public void setExam_time(long exam_time) {
        this.exam_time = exam_time;
    }

    public void setExam_type_tid(String exam_type_tid) {
        this.exam_type_tid = exam_type_tid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_send_parent(boolean is_send_parent) {
        this.is_send_parent = is_send_parent;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    public void setScore_data(ArrayList<StudentScore> score_data) {
        this.score_data = score_data;
    }

    public void setSubjectList(ArrayList<ScoreSubject> subjectList) {
        this.subjectList = subjectList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * A Parcel carries no field names, so this order must match the Parcel constructor exactly. A
     * new field has to be added at the same spot in both, or every later field is read from the
     * wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.qid);
        dest.writeString(this.title);
        dest.writeLong(this.exam_time);
        dest.writeString(this.exam_type_tid);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.is_send_parent ? (byte) 1 : (byte) 0);
        // A null list is written as a length of -1, which createTypedArrayList reads back as null,
        // so null survives the round trip instead of becoming an empty list.
        dest.writeTypedList(this.subjectList);
        dest.writeTypedList(this.score_data);
    }

    /**
     * Used by CREATOR; reads each field in the order writeToParcel wrote it.
     */
    protected ScoreGroup(Parcel in) {
        this.id = in.readString();
        this.qid = in.readString();
        this.title = in.readString();
        this.exam_time = in.readLong();
        this.exam_type_tid = in.readString();
        this.is_send_parent = in.readByte() != 0;
        this.subjectList = in.createTypedArrayList(ScoreSubject.CREATOR);
        this.score_data = in.createTypedArrayList(StudentScore.CREATOR);
    }

    public static final Creator<ScoreGroup> CREATOR = new Creator<ScoreGroup>() {
        @Override
        public ScoreGroup createFromParcel(Parcel source) {
            return new ScoreGroup(source);
        }

        @Override
        public ScoreGroup[] newArray(int size) {
            return new ScoreGroup[size];
        }
    };
}
