package com.drarotix.qun.activity.live.model.pull;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

/**
 * The payload of a push: its JSON as it came. ChatPayload and ControlPayload read their fields
 * from it.
 */
public class Payload implements Parcelable {

    @NonNull
    private String json;

    public Payload(@NonNull JSONObject result) {
        json = result.toString();
    }

    protected Payload(Parcel in) {
        String value = in.readString();
        json = value != null ? value : "";
    }

    @NonNull
    public String getJson() {
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Payload> CREATOR = new Creator<Payload>() {
        @Override
        public Payload createFromParcel(Parcel source) {
            return new Payload(source);
        }

        @Override
        public Payload[] newArray(int size) {
            return new Payload[size];
        }
    };
}
