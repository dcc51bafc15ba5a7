/*
 * Evaluation values for one record that can be copied, compared and sent through an Android
 * Parcel. CREATOR rebuilds an instance through the Parcel constructor, which reads back what
 * writeToParcel wrote. A new instance has a zero score and empty comment and remark.
 */
package com.drarotix.qun.activity.qun.classroom.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class EvaluateData implements Parcelable, Cloneable {

    /** 平时分 */
    public String scores = "[]";
    /** 标签 */
    public String tags = "[]";
    /** 总分 */
    public int score = 0;
    /** 评语 */
    public String comment = "";
    /** 评价备注 **/
    public String evaluateRemark = "";

    /**
     * Object.clone copies each field, and the copy shares the String references, which cannot
     * change in place, so setting a field on one instance does not touch the other. If cloning is
     * refused, a default-valued instance is returned instead of the copied data.
     */
    @Override
    public Object clone() {
        EvaluateData newEvaluateData;
        try {
            newEvaluateData = (EvaluateData) super.clone();
        } catch (CloneNotSupportedException exception) {
            newEvaluateData = new EvaluateData();
        }
        return newEvaluateData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two instances are equal when score, scores, tags and evaluateRemark match, and two nulls
     * count as a match. The comment is not compared, so two objects with score 80 and equal
     * strings but different comments are equal. Any other argument, null included, goes to
     * Object.equals, which gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof EvaluateData) {
            EvaluateData evaluate = (EvaluateData) o;
            boolean flag_score = false;
            boolean flag_scores = false;
            boolean flag_tags = false;
            boolean flag_evaluate = false;
            if (evaluate.score == score) {
                flag_score = true;
            }
            if (evaluate.scores == null && scores == null) {
                flag_scores = true;
            } else if (evaluate.scores != null && evaluate.scores.equals(scores)
                    ) {
                flag_scores = true;
            }
            if (evaluate.tags == null && tags == null) {
                flag_tags = true;
            } else if (evaluate.tags != null && evaluate.tags.equals(tags)
                    ) {
                flag_tags = true;
            }
            if (evaluate.evaluateRemark == null && evaluateRemark == null) {
                flag_evaluate = true;
            } else if (evaluate.evaluateRemark != null && evaluate.evaluateRemark.equals(evaluateRemark)) {
                flag_evaluate = true;
            }
            return flag_score && flag_scores && flag_tags && flag_evaluate;
        }

        return super.equals(o);
    }

    public EvaluateData() {
    }

    /**
     * The five fields are written in a fixed order that the Parcel constructor reads back in the
     * same order, so adding a field means changing both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.scores);
        dest.writeString(this.tags);
        dest.writeInt(this.score);
        dest.writeString(this.comment);
        dest.writeString(this.evaluateRemark);
    }

    protected EvaluateData(Parcel in) {
        this.scores = in.readString();
        this.tags = in.readString();
        this.score = in.readInt();
        this.comment = in.readString();
        this.evaluateRemark = in.readString();
    }

    public static final Creator<EvaluateData> CREATOR = new Creator<EvaluateData>() {
        @Override
        public EvaluateData createFromParcel(Parcel source) {
            return new EvaluateData(source);
        }

        @Override
        public EvaluateData[] newArray(int size) {
            return new EvaluateData[size];
        }
    };
}
