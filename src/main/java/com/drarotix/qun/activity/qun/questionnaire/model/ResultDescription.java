/*
 * Holds one rating level of a result and can be passed through a Parcel. It carries texts, a
 * count, a selection flag, a score, an index and a list of labels. Accessor names differ from
 * field names: getName and setName use the level string, while getLevel and setLevel use the int
 * rank. writeToParcel and the Parcel constructor handle all nine fields in the same order, with
 * labels last.
 */
package com.drarotix.qun.activity.qun.questionnaire.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.datadefine.QunLabelData;

import java.util.ArrayList;

/**
 * 结果评级描述类<br/>
 */
@SuppressWarnings("unused")
public final class ResultDescription implements Parcelable {

    private String level;
    private String summary;
    private String detail;
    private int count;
    private boolean selected;
    // 用于标识测评选择的相应选项信息
    private int score;
    /**
     * Starts at -1, so getIndex reports -1 rather than 0 until setIndex is called.
     */
    private int index = -1;
    private int rank;
    // 问卷标签
    private ArrayList<QunLabelData> labels;

    public static final Creator<ResultDescription> CREATOR = new Creator<ResultDescription>() {
        public ResultDescription createFromParcel(Parcel in) {
            return new ResultDescription(in);
        }

        public ResultDescription[] newArray(int size) {
            return new ResultDescription[size];
        }
    };

    /**
     * Returns the int rank field, not the level string; the string is read through getName.
     */
    public int getLevel() {
        return rank;
    }

    public String getSummary() {
        return summary;
    }

    public int getScore() {
        return score;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ArrayList<QunLabelData> getLabels() {
        return labels;
    }

    public String getName() {
        return level;
    }

    public int getCount() {
        return count;
    }

    public String getDetail() {
        return detail;
    }

    public void setLevel(int level) {
        this.rank = level;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public void setScore(final int score) {
        this.score = score;
    }

    public void setIndex(final int index) {
        this.index = index;
    }

    public void setLabels(final ArrayList<QunLabelData> labels) {
        this.labels = labels;
    }

    public void setName(final String name) {
        this.level = name;
    }

    public void setCount(final int count) {
        this.count = count;
    }

    public void setDetail(final String detail) {
        this.detail = detail;
    }

    public ResultDescription() {
    }

    /**
     * The write order here must match the Parcel constructor; labels go last through writeList, so
     * the constructor reads them with readList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(level);
        dest.writeString(summary);
        dest.writeString(detail);
        dest.writeInt(count);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(score);
        dest.writeInt(index);
        dest.writeInt(rank);
        dest.writeList(labels);
    }

    protected ResultDescription(Parcel in) {
        level = in.readString();
        summary = in.readString();
        detail = in.readString();
        count = in.readInt();
        selected = in.readByte() != 0;
        score = in.readInt();
        index = in.readInt();
        rank = in.readInt();
        // A new list is created before readList fills it, so labels on an unparceled object is
        // never null.
        labels = new ArrayList<>();
        in.readList(labels, QunLabelData.class.getClassLoader());
    }
}
