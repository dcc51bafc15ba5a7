package com.drarotix.qun.activity.qun.evaluation.remark;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One level of an evaluation standard: its name and the preset remarks offered for it.
 */
public class Level implements Parcelable {

    public String name;

    /** The score that choosing this level gives. */
    public int score;

    public List<String> remarkList = new ArrayList<>();

    /**
     * Reads name, score and the remark_list strings; a missing list leaves remarkList empty.
     */
    public Level(JSONObject json) {
        name = json.optString("name", "");
        score = json.optInt("score", 0);
        JSONArray array = json.optJSONArray("remark_list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                remarkList.add(array.optString(i, ""));
            }
        }
    }

    protected Level(Parcel in) {
        name = in.readString();
        score = in.readInt();
        remarkList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(score);
        dest.writeStringList(remarkList);
    }

    public static final Creator<Level> CREATOR = new Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel in) {
            return new Level(in);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };
}
