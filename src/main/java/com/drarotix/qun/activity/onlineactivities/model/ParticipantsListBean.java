/*
 * Holds a participant's id and name read from a JSON object with optString, which gives an empty
 * string for a missing key. The class is Parcelable, so instances can be passed between Android
 * components.
 */
package com.drarotix.qun.activity.onlineactivities.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public final class ParticipantsListBean implements Parcelable {

    public String id;
    public String name;

    public ParticipantsListBean(@NonNull JSONObject obj) {
        id = obj.optString("id");
        name = obj.optString("name");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads id and then name back in
        // the same order.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected ParticipantsListBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Creator<ParticipantsListBean> CREATOR = new Creator<ParticipantsListBean>() {
        @Override
        public ParticipantsListBean createFromParcel(Parcel source) {
            return new ParticipantsListBean(source);
        }

        @Override
        public ParticipantsListBean[] newArray(int size) {
            return new ParticipantsListBean[size];
        }
    };
}
