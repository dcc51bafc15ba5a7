/*
 * Describes how a piece of work is graded: a score type, a maximum score and an optional list of
 * Level entries. An instance is built from a JSON object or restored from a Parcel.
 */
package com.drarotix.qun.activity.qun.evaluation.remark;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EvaluateStandard implements Parcelable {
    public int scoreType;
    public int maxScore;
    public List<Level> levels;

    /**
     * Absent score_type or max_score become 0; levels stays null unless level_list holds an array.
     */
    public EvaluateStandard(@NonNull JSONObject json) {
        scoreType = json.optInt("score_type", 0);
        maxScore = json.optInt("max_score", 0);
        // A level_list entry that is not an object throws JSONException, which is only printed.
        // levels then keeps the entries read before the failure, so [{...}, 5] gives a one-item
        // list.
        try {
            if (json.has("level_list")) {
                JSONArray array = json.getJSONArray("level_list");
                levels = new ArrayList<>();
                for (int i = 0; i < array.length(); ++i) {
                    levels.add(new Level(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.scoreType);
        dest.writeInt(this.maxScore);
        dest.writeTypedList(this.levels);
    }

    /**
     * Mirrors writeToParcel: scoreType, then maxScore, then levels rebuilt through Level.CREATOR.
     */
    protected EvaluateStandard(Parcel in) {
        this.scoreType = in.readInt();
        this.maxScore = in.readInt();
        this.levels = in.createTypedArrayList(Level.CREATOR);
    }

    public static final Creator<EvaluateStandard> CREATOR = new Creator<EvaluateStandard>() {
        @Override
        public EvaluateStandard createFromParcel(Parcel source) {
            return new EvaluateStandard(source);
        }

        @Override
        public EvaluateStandard[] newArray(int size) {
            return new EvaluateStandard[size];
        }
    };
}
