package com.drarotix.qun.activity.classCenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The class ("class" object) of a course in the course centre lists: its id and the price shown.
 */
public final class LessonBase implements Parcelable {

    private final String id;
    private final float showPrice;

    /** A null json gives an empty id and price 0; a price that is not a number counts as 0. */
    public LessonBase(@Nullable JSONObject json) {
        id = json == null ? "" : json.optString("id", "");
        float price = 0;
        if (json != null) {
            try {
                price = Float.parseFloat(json.optString("price", "0"));
            } catch (NumberFormatException e) {
                price = 0;
            }
        }
        showPrice = price;
    }

    protected LessonBase(Parcel in) {
        id = in.readString();
        showPrice = in.readFloat();
    }

    public String getId() {
        return id;
    }

    public float getShowPrice() {
        return showPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeFloat(showPrice);
    }

    public static final Creator<LessonBase> CREATOR = new Creator<LessonBase>() {
        @Override
        public LessonBase createFromParcel(Parcel in) {
            return new LessonBase(in);
        }

        @Override
        public LessonBase[] newArray(int size) {
            return new LessonBase[size];
        }
    };
}
