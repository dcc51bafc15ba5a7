package com.drarotix.qun.activity.messageservice.servicefill.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * The school group that an SMS service belongs to: its id and name.
 */
public final class Qun implements Parcelable {
    private long id;
    private String name;

    /**
     * A null object gives id 0 and an empty name.
     */
    public Qun(JSONObject json) {
        if (json != null) {
            id = json.optLong("id");
            name = json.optString("name");
        } else {
            name = "";
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
    }

    protected Qun(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
    }

    public static final Creator<Qun> CREATOR = new Creator<Qun>() {
        @Override
        public Qun createFromParcel(Parcel source) {
            return new Qun(source);
        }

        @Override
        public Qun[] newArray(int size) {
            return new Qun[size];
        }
    };
}
