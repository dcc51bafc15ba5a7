/*
 * Parcelable record of one student's name, uid and list of ScoreItem entries. isFull checks
 * whether every entry has a score. writeToParcel and the Parcel constructor copy uid, name and the
 * list in that order, with the list nested through ScoreItem.CREATOR.
 */
package com.drarotix.qun.activity.score.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

/**
 * 学生成绩对象
 */
public final class StudentScore implements Parcelable {

    /**
     * 该学生的所有成绩
     */
    private List<ScoreItem> score_list;

    /**
     * 学生名字
     */
    private String name;

    /**
     * 学生id
     */
    private String uid;

    public StudentScore() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public List<ScoreItem> getScore_list() {
        return score_list;
    }

    public String getUid() {
        return uid;
    }

    /**
     * True when the list is null or empty, or when every item's score is non-empty. One null or
     * empty score makes it false, so scores "90" and "" give false.
     */
    public boolean isFull() {
        if (score_list == null) return true;
        for (int i = 0; i < score_list.size(); i++) {
            if (TextUtils.isEmpty(score_list.get(i).getScore())) {
                return false;
            }
        }
        return true;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore_list(List<ScoreItem> score_list) {
        this.score_list = score_list;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the field declarations but matches the Parcel constructor, which
        // is the order that counts.
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeTypedList(this.score_list);
    }

    protected StudentScore(Parcel in) {
        this.uid = in.readString();
        this.name = in.readString();
        this.score_list = in.createTypedArrayList(ScoreItem.CREATOR);
    }

    public static final Creator<StudentScore> CREATOR = new Creator<StudentScore>() {
        @Override
        public StudentScore createFromParcel(Parcel source) {
            return new StudentScore(source);
        }

        @Override
        public StudentScore[] newArray(int size) {
            return new StudentScore[size];
        }
    };
}
