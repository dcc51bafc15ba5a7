/*
 * Carries a score with a minimum, a maximum, a mark count and a list of CountItem entries, and
 * passes them across Android Parcels. It has no parsing of its own, so callers fill it through the
 * setters before it is written.
 */
package com.drarotix.qun.activity.qun.evaluation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ScoreDetail implements Parcelable{

    private int score;
    private int minScore;
    private int maxScore;
    private int markCount;
    private ArrayList<CountItem> items;

    public ScoreDetail() {
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMinScore() {
        return minScore;
    }

    public void setMinScore(int minScore) {
        this.minScore = minScore;
    }

    public int getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(int maxScore) {
        this.maxScore = maxScore;
    }

    public int getMarkCount() {
        return markCount;
    }

    public void setMarkCount(int markCount) {
        this.markCount = markCount;
    }

    public ArrayList<CountItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<CountItem> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.score);
        dest.writeInt(this.minScore);
        dest.writeInt(this.maxScore);
        dest.writeInt(this.markCount);
        dest.writeTypedList(this.items);
    }

    protected ScoreDetail(Parcel in) {
        this.score = in.readInt();
        this.minScore = in.readInt();
        this.maxScore = in.readInt();
        this.markCount = in.readInt();
        // createTypedArrayList rebuilds each CountItem through CountItem.CREATOR and yields null
        // when a null list was written.
        this.items = in.createTypedArrayList(CountItem.CREATOR);
    }

    public static final Creator<ScoreDetail> CREATOR = new Creator<ScoreDetail>() {
        @Override
        public ScoreDetail createFromParcel(Parcel source) {
            return new ScoreDetail(source);
        }

        @Override
        public ScoreDetail[] newArray(int size) {
            return new ScoreDetail[size];
        }
    };
}
