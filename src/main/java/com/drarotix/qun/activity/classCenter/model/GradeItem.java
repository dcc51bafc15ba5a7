package com.drarotix.qun.activity.classCenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 年级; type 0 is a parent header, 1 a selectable grade.
 */
public final class GradeItem implements Parcelable {
    private int id;
    private String name;
    private int type;

    public GradeItem() {
    }

    public GradeItem(JSONObject json) {
        id = json.optInt("id", 0);
        name = json.optString("level", "");
        type = 1;
    }

    protected GradeItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
    }

    public static final Creator<GradeItem> CREATOR = new Creator<GradeItem>() {
        @Override
        public GradeItem createFromParcel(Parcel in) {
            return new GradeItem(in);
        }

        @Override
        public GradeItem[] newArray(int size) {
            return new GradeItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(type);
    }
}
