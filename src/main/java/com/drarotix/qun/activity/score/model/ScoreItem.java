/*
 * Parcelable record of one course score for one student: ids, course name, a score_type that holds
 * the total, the current score text and the score from before editing. getTypeName turns
 * score_type into a display label, and writeToParcel and the Parcel constructor copy the six
 * fields in one shared order.
 */
package com.drarotix.qun.activity.score.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.R;

/**
 * 单科成绩对象
 */
public final class ScoreItem implements Parcelable {

    /**
     * 成绩id
     */
    private String id;

    /**
     * 课程类型id
     */
    private String course_tid;

    /**
     * 课程名称
     */
    private String name;

    /**
     * 总分
     */
    private int score_type;

    /**
     * 学生成绩
     */
    private String score;

    /**
     * 老分数，修改成绩时用于记录修改前的成绩
     */
    private String oldScore;

    public ScoreItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCourse_tid() {
        return course_tid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getOldScore() {
        return oldScore;
    }

    public String getScore() {
        return score;
    }

    public int getScore_type() {
        return score_type;
    }

    /**
     * Picks a label from score_type: 5 gives the wfz_str text and 0 gives null_str. Any other
     * value, negatives included, is printed as a number followed by fz_str, so 100 becomes "100"
     * plus that suffix.
     */
    public String getTypeName(Context ctx) {
        if (getScore_type() == 5) {
            return ctx.getString(R.string.wfz_str);
        } else if (getScore_type() == 0) {
            return ctx.getString(R.string.null_str);
        } else {
            return getScore_type() + ctx.getString(R.string.fz_str);
        }
    }

    public void setCourse_tid(String course_tid) {
        this.course_tid = course_tid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOldScore(String oldScore) {
        this.oldScore = oldScore;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setScore_type(int score_type) {
        this.score_type = score_type;
    }

    /**
     * Writes id, course_tid, name, score_type, score and oldScore in that order; the Parcel
     * constructor below must read them in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.course_tid);
        dest.writeString(this.name);
        dest.writeInt(this.score_type);
        dest.writeString(this.score);
        dest.writeString(this.oldScore);
    }

    protected ScoreItem(Parcel in) {
        this.id = in.readString();
        this.course_tid = in.readString();
        this.name = in.readString();
        this.score_type = in.readInt();
        this.score = in.readString();
        this.oldScore = in.readString();
    }

    public static final Creator<ScoreItem> CREATOR = new Creator<ScoreItem>() {
        @Override
        public ScoreItem createFromParcel(Parcel source) {
            return new ScoreItem(source);
        }

        @Override
        public ScoreItem[] newArray(int size) {
            return new ScoreItem[size];
        }
    };
}
