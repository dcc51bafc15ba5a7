/*
 * Holds the score, maximum score, type and sort text of a question's label, and carries them
 * between components as a Parcelable. fromJson builds a label from a JSON object. writeToParcel
 * and the Parcel constructor must keep the same field order.
 */
package com.drarotix.qun.activity.live.question.answer;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.utils.SJ;

import org.json.JSONObject;

public class QuestionLabel implements Parcelable {
    private int score;
    private int maxScore;
    private String type;
    private String sort;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String _sort) {
        sort = _sort;
    }

    /**
     * The question's number, as its sort text gives it; 0 when that text is not a number.
     */
    public int getNumber() {
        try {
            // Example: a sort of " 12 " trims to 12. A null sort throws NullPointerException,
            // which is caught and gives 0.
            return Integer.parseInt(sort.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return 0;
        }
    }

    public static QuestionLabel fromJson(JSONObject json) {
        QuestionLabel label = new QuestionLabel();
        label.setSort(SJ.getString(json, "sort"));
        label.setScore(SJ.getInt(json, "score"));
        // maxScore also reads the "score" key, so after fromJson it equals score until setMaxScore
        // changes it.
        label.setMaxScore(SJ.getInt(json, "score"));
        label.setType(SJ.getString(json, "type"));
        return label;
    }

    public QuestionLabel() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is score, maxScore, type, sort, and the Parcel constructor reads in that
        // order. Any new field must be added to both at the same position.
        dest.writeInt(this.score);
        dest.writeInt(this.maxScore);
        dest.writeString(this.type);
        dest.writeString(this.sort);
    }

    protected QuestionLabel(Parcel in) {
        this.score = in.readInt();
        this.maxScore = in.readInt();
        this.type = in.readString();
        this.sort = in.readString();
    }

    /**
     * Used by Parcel and Bundle to rebuild labels, and arrays of labels, from their written form.
     */
    public static final Parcelable.Creator<QuestionLabel> CREATOR = new Parcelable.Creator<QuestionLabel>() {
        @Override
        public QuestionLabel createFromParcel(Parcel source) {
            return new QuestionLabel(source);
        }

        @Override
        public QuestionLabel[] newArray(int size) {
            return new QuestionLabel[size];
        }
    };
}
